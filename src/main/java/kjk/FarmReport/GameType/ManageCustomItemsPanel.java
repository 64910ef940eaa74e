/*
 * Builds the bordered side panel that explains custom items for one game and opens the
 * custom-items dialog. A single static dialog is shared by every instance. Each time the button
 * shows the dialog, its listener passes in this panel's game type, so one window serves every
 * game.
 */
package kjk.FarmReport.GameType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.CustomItem.ManageCustomItemsDialog;
import kjk.FarmReport.WindowBlindsFix;

public class ManageCustomItemsPanel extends JPanel
{
  // -------------------------------------------------------------------------
  
  private static ManageCustomItemsDialog dialog = new ManageCustomItemsDialog();

  // -------------------------------------------------------------------------

  // constructor: ManageCustomItemsPanel panel = new ManageCustomItemsPanel();
  public ManageCustomItemsPanel()
  {
    this(GameType.FARMTOWN);
  }

  // constructor: ManageCustomItemsPanel panel = new ManageCustomItemsPanel(game);
  public ManageCustomItemsPanel(final GameType gameType)
  {
    this.setLayout(new GridBagLayout());

    this.setBorder(new TitledBorder(null, "Manage Custom Items",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    
    // add 'Description' textArea
    JTextArea description = new JTextArea(gameType.getCustomItemDescr());
    description.setMargin(new Insets(0,5,0,5));
    // Made transparent and read-only, so the text reads as a label on the panel's background
    // rather than as an input field.
    description.setOpaque(false);
    description.setEditable(false);
    description.setLineWrap(true);
    // Wrapping at word boundaries keeps the text within the scroll pane's width, with no
    // horizontal scrolling.
    description.setWrapStyleWord(true);
    
    JScrollPane descriptionScrollPane = new JScrollPane(description);
    descriptionScrollPane.setBorder(new EmptyBorder(0,0,0,0));
    // Fixes the visible text box at 265 by 130 pixels; a longer description scrolls instead of
    // enlarging the panel.
    descriptionScrollPane.setPreferredSize(new Dimension(265, 130));
    WindowBlindsFix.setMinimumSize(descriptionScrollPane);
    GridBagConstraints GBC_descriptionScrollPane = new GridBagConstraints();
    GBC_descriptionScrollPane.gridx = 0; GBC_descriptionScrollPane.gridy = 0;
    GBC_descriptionScrollPane.insets = new Insets(0, 5, 0, 5);
    this.add(descriptionScrollPane, GBC_descriptionScrollPane);

      
    // add 'Manage Custom Items' button
    final JButton seedsButton = new JButton("Manage Custom Items");
    seedsButton.setToolTipText("Create and manage custom items");
    seedsButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // gameType is final so this anonymous listener can capture it; on every click, the shared
        // dialog is told which game to manage.
        dialog.setVisible(true, gameType);
      }
    });
    GridBagConstraints GBC_seedsButton = new GridBagConstraints();
    GBC_seedsButton.insets = new Insets(0, 5, 5, 5);
    GBC_seedsButton.gridx = 0; GBC_seedsButton.gridy = 1;
    this.add(seedsButton, GBC_seedsButton);
  }
  
}
