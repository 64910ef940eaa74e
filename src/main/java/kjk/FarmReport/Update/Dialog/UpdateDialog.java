/*
 * Base for the update notice dialogs: a modal, fixed-size window with a message component above a
 * row of controls. The row holds an auto-check box, an optional Visit Website button and a Close
 * button. Subclasses pass either a ready component or a string, which the second constructor wraps
 * with setupTextArea. The window is packed and placed relative to the parent at the end of
 * construction, so callers only call setVisible.
 */
package kjk.FarmReport.Update.Dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Menu.MenuAction.MenuAction;
import kjk.util.Utilities;

public abstract class UpdateDialog extends JDialog {
  public UpdateDialog(String title, JComponent message,
      MenuAction autoCheckBoxMenuAction, boolean isIncludeVisitButton,
      Component parent) {
    setTitle(title);
    // Because the dialog is modal, setVisible(true) blocks the caller until one of the buttons
    // disposes the dialog.
    setModal(true);
    setResizable(false);
    setIconImage(Images.getFarmReportIconImage());

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    getContentPane().add(panel, BorderLayout.CENTER);

    GridBagConstraints gbcMessage = new GridBagConstraints();
    gbcMessage.insets = new Insets(5, 5, 5, 5);
    gbcMessage.gridy = 0;
    gbcMessage.gridx = 0;
    // The message goes in row 0 and the button panel in row 1 of a single column.
    panel.add(message, gbcMessage);

    GridBagConstraints gbcButtonPanel = new GridBagConstraints();
    // Horizontal fill stretches the button panel to the message's width, so the check box sits at
    // the left and the buttons at the right.
    gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
    gbcButtonPanel.insets = new Insets(5, 5, 5, 5);
    gbcButtonPanel.gridy = 1;
    gbcButtonPanel.gridx = 0;
    panel.add(setupButtonPanel(autoCheckBoxMenuAction, isIncludeVisitButton),
      gbcButtonPanel);

    // pack must come after all components are added so the size fits them. A null parent centres
    // the dialog on the screen.
    pack();
    setLocationRelativeTo(parent);
  }

  public UpdateDialog(String title, String message,
      MenuAction autoCheckBoxMenuAction, boolean isIncludeVisitButton,
      Component parent) {
    this(title, setupTextArea(message), autoCheckBoxMenuAction,
      isIncludeVisitButton, parent);
  }

  /**
   * A read-only, transparent text area looks like a label but keeps the line breaks in the message
   * strings.
   */
  protected static JTextArea setupTextArea(String message) {
    JTextArea textArea = new JTextArea();
    textArea.setMargin(new Insets(5, 5, 5, 5));
    textArea.setOpaque(false);
    textArea.setEditable(false);
    textArea.setText(message);
    return textArea;
  }

  private JPanel setupButtonPanel(MenuAction autoCheckBoxMenuAction,
      boolean isIncludeVisitButton) {
    JPanel buttonPanel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    // Three zero minimum widths, one each for the check box, the visit button and the Close
    // column.
    gridBagLayout.columnWidths = new int[3];
    buttonPanel.setLayout(gridBagLayout);

    JCheckBox autoCheckBox;
    if (Beans.isDesignTime()) {
      // use a plain check box in the GUI designer instead of the menu action
      autoCheckBox = new JCheckBox("auto placeholder");
    } else {
      // The check box is built from the menu action, so it takes its text and behaviour from the
      // same action the menu uses.
      autoCheckBox = new JCheckBox(autoCheckBoxMenuAction);
    }
    GridBagConstraints gbcAutoCheckBox = new GridBagConstraints();
    gbcAutoCheckBox.anchor = GridBagConstraints.WEST;
    // A weight of 1.0 gives all spare width to column 0, which pushes the buttons to the right
    // edge.
    gbcAutoCheckBox.weightx = 1.0;
    gbcAutoCheckBox.gridx = 0;
    gbcAutoCheckBox.gridy = 0;
    buttonPanel.add(autoCheckBox, gbcAutoCheckBox);

    if (isIncludeVisitButton) {
      JButton visitWebsiteButton = new JButton("Visit Website");
      visitWebsiteButton
          .setToolTipText("Visit Farm Report website to download new version");
      GridBagConstraints gbcVisitWebsiteButton = new GridBagConstraints();
      gbcVisitWebsiteButton.gridx = 1;
      gbcVisitWebsiteButton.gridy = 0;
      gbcVisitWebsiteButton.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(visitWebsiteButton, gbcVisitWebsiteButton);

      visitWebsiteButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            // A failure to open the browser is only shown through the log's error display, and the
            // dialog closes either way.
            Utilities.launchBrowser(FarmReport.getDownloadURLString());
          } catch (Exception ex) {
            LogFile.displayError(ex);
          }
          UpdateDialog.this.dispose();
        }
      });
    }

    JButton closeButton = new JButton("Close");
    closeButton.setToolTipText("Close this window");
    GridBagConstraints gbcCloseButton = new GridBagConstraints();
    gbcCloseButton.gridx = 2;
    gbcCloseButton.gridy = 0;
    gbcCloseButton.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(closeButton, gbcCloseButton);
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        UpdateDialog.this.dispose();
      }
    });

    return buttonPanel;
  }
}
