/*
 * Builds a small non-modal, always-on-top window that explains the browser sign-in and consent
 * steps before they happen. The constructor fills the window with a two-row GridBagLayout column:
 * a scrolled HTML description on top and a panel holding one Close button below. It then packs and
 * centres the window. Because the dialog is non-modal, showing it does not block the caller, so
 * the code that opens the browser tab can run while the instructions stay visible. Both the Close
 * button and the window frame dispose it.
 */
package kjk.FarmReport.GoogleCalendar.Communication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.WindowBlindsFix;

public class AuthorizationInstructionsDialog extends JDialog {

    /**
     * Preferred size in pixels of the HTML text area; the scroll pane around it is sized from
     * these plus 10 in each direction, giving 580 by 310.
     */
    private static final int DESC_WIDTH = 570;
    private static final int DESC_HEIGHT = 300;

    protected AuthorizationInstructionsDialog() {
        super();

        setTitle("Requesting Access To Your Google Calendar");
        // Non-modal so setVisible(true) returns at once and the caller can go on to start the
        // sign-in; always-on-top keeps the instructions above other windows while the browser
        // opens.
        setModal(false);
        setResizable(true);
        setAlwaysOnTop(true);
        setIconImage(Images.getFarmReportIconImage());

        this.getContentPane().add(setupMainPanel(), BorderLayout.CENTER);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack must follow adding the panel, since it sizes the window from the components'
        // preferred sizes; centring on the screen (null) afterwards uses that final size.
        pack();
        setLocationRelativeTo(null);
    }

    private JPanel setupMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        JScrollPane scrollPane = new JScrollPane(setupDescriptionPanel());
        scrollPane.setPreferredSize(new Dimension(DESC_WIDTH+10,DESC_HEIGHT+10));
        WindowBlindsFix.setMinimumSize(scrollPane);

        //description panel goes here
        GridBagConstraints gbcScrollPane = new GridBagConstraints();
        gbcScrollPane.insets = new Insets(10,5,5,5);
        gbcScrollPane.gridx=0;
        gbcScrollPane.gridy=0;
        panel.add(scrollPane, gbcScrollPane);

        //close button goes here
        GridBagConstraints gbcButtonPanel = new GridBagConstraints();
        gbcButtonPanel.insets = new Insets(10,0,0,0);
        gbcButtonPanel.gridx=0;
        gbcButtonPanel.gridy=1;
        panel.add(setupButtonPanel(), gbcButtonPanel);

        return panel;
    }

    private JPanel setupDescriptionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // The program name is spliced into the HTML twice; b and _b are the bold start and end
        // tags, kept short to keep the string readable.
        String programName = FarmReport.getProgramName();
        String b = "<b>";
        String _b = "</b>";
        String text =
                "A tab is going to open in your web browser. If you are not logged in to your Google account, you will be asked to log in.<br/><br/>" +
                "Once you are logged in to your Google account, you will be asked if you want to allow " + programName +
                " to have access to your Google Calendar.<br/><br/>" +
                "If you want " + programName + " to add 'Product Ready' reminders to your " +
                "Google Calendar, you must click " + b + "Accept"+ _b + " in the browser window.<br/><br/>" +
                "After clicking " + b + "Accept"+ _b + " (or " + b + "Cancel"+ _b +
                ") you can close the browser tab (by " + "clicking " + b + "X" + _b + " on the tab).<br/><br/>" +
                "<span style='color:red'>" +
                "Please do not close the browser tab before clicking " + b + "Accept" + _b + " or " + b + "Cancel" + _b + ".<br/><br/>" +
                "</span>" +
                "</p>";

        JEditorPane descr =  new JEditorPane("text/html", text);
        // With this property the HTML rendering takes its font from the component, so the 16-point
        // font set on the next line applies to the text.
        descr.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        descr.setFont(new Font(descr.getFont().getFontName(), Font.PLAIN, 16));
        descr.setPreferredSize(new Dimension(DESC_WIDTH,DESC_HEIGHT));
        descr.setMargin(new Insets(5,5,5,5));
        // Transparent and read-only, so the text reads as a label on the panel background rather
        // than as an input field.
        descr.setOpaque(false);
        descr.setEditable(false);

        GridBagConstraints gbcDescription1 = new GridBagConstraints();
        gbcDescription1.insets = new Insets(0,0,0,0);
        gbcDescription1.gridx=0;
        gbcDescription1.gridy=0;
        panel.add(descr, gbcDescription1);

        return panel;
    }

    private JPanel setupButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        JButton closeButton = new JButton("Close");
        closeButton.setToolTipText("Close this window");

        GridBagConstraints gbcCloseButton = new GridBagConstraints();
        gbcCloseButton.insets = new Insets(5,5,5,5);
        gbcCloseButton.gridy=0;
        gbcCloseButton.gridx=0;
        panel.add(closeButton, gbcCloseButton);

        // dispose releases the window, the same as closing it from its frame under
        // DISPOSE_ON_CLOSE.
        closeButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        return panel;
    }
}
