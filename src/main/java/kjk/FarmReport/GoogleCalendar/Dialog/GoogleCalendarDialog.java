/*
 * Shows a modal settings dialog for adding 'Product Ready' reminders to Google Calendar. One
 * checkbox turns the feature on, a ReminderTypePanel picks popup, email or text reminders, and a
 * link revokes the Google authorization. Edits stay in the controls until Apply writes them to
 * UserPreferences, opens the calendar connection and, when the on/off setting changed, queues a
 * retroactive add or delete of reminders. Reset and Cancel reload the controls from the stored
 * preferences instead. The checkbox and the reminder panel each have their own EditListener, so
 * only a group the user touched is stored or reloaded.
 */
package kjk.FarmReport.GoogleCalendar.Dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GoogleCalendar.Communication.GoogleCalendarConnection;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Menu.MenuAction.GoogleCalendarMenuAction;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.WindowBlindsFix;

public class GoogleCalendarDialog extends JDialog {

    private JCheckBox addToGoogleCalendarCheckBox;
    private JLabel forgetGCLabel;
    private ReminderTypePanel reminderTypePanel;
    /**
     * Created during field initialization with this dialog as owner, before the constructor body
     * runs, so it already exists when setupMainPanel registers it on the checkboxes.
     */
    private ButtonPanel buttonPanel = new ButtonPanel(this);
    /**
     * Tracks edits to the Add checkbox only; the reminder type checkboxes are tracked by the
     * ReminderTypePanel's own EditListener.
     */
    private EditListener editListener = new EditListener();
    private static final int DESC_WIDTH  = 375;
    private static final int DESC1_HEIGHT = 72;
    /**
     * Sizes of the two description text areas in pixels; the scroll pane around them is sized from
     * these.
     */
    private static final int DESC2_HEIGHT = 55;
    private GoogleCalendarMenuAction menuAction;
    
    public GoogleCalendarDialog(GoogleCalendarMenuAction menuAction) {
        this.menuAction = menuAction;
        setTitle("Google Calendar");
        setModal(true);
        setResizable(false);
        setIconImage(Images.getFarmReportIconImage());
        getContentPane().add(setupMainPanel(), BorderLayout.CENTER);

        // Closing the window goes through the Cancel path, so unapplied edits are reverted just as
        // with the Cancel button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                do_cancelButton_actionPerformed();
            }
        });
        pack();
        setLocationRelativeTo(null);
        // Skips creating the calendar connection when a GUI builder instantiates the dialog at
        // design time. At run time the task producer gets a connection that holds this dialog.
        if (!Beans.isDesignTime()) {
            FarmReport.getGoogleCalendarTaskProducer()
                                         .setConnection(new GoogleCalendarConnection(this));
        }
    }

    private JPanel setupMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
        // Description
        JScrollPane scrollPane = new JScrollPane(setupDescriptionPanel());
        // Width 375+10 = 385 and height 72+55+10 = 137, leaving room around the two stacked text
        // areas.
        scrollPane.setPreferredSize(new Dimension(DESC_WIDTH+10, DESC1_HEIGHT+DESC2_HEIGHT+10));
        WindowBlindsFix.setMinimumSize(scrollPane);
        GridBagConstraints gbcScrollPane = new GridBagConstraints();
        gbcScrollPane.insets = new Insets(10, 5,5, 5);
        gbcScrollPane.gridwidth = 2;
        gbcScrollPane.gridx = 0;
        gbcScrollPane.gridy = 0;
        panel.add(scrollPane, gbcScrollPane);
        
        // Add To Google Calendar Checkbox
        addToGoogleCalendarCheckBox = new JCheckBox("Add to Google Calendar");
        addToGoogleCalendarCheckBox.setToolTipText("Add 'Product Ready' reminders to Google Calendar");
        addToGoogleCalendarCheckBox.setSelected(
                                  UserPreferences.getPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR));
        GridBagConstraints gbcAddToGoogleCalendarCheckBox = new GridBagConstraints();
        gbcAddToGoogleCalendarCheckBox.gridx = 0;
        gbcAddToGoogleCalendarCheckBox.gridy = 1;
        gbcAddToGoogleCalendarCheckBox.anchor = GridBagConstraints.NORTHWEST;
        gbcAddToGoogleCalendarCheckBox.insets = new Insets(5, 15, 0, 5);
        panel.add(addToGoogleCalendarCheckBox, gbcAddToGoogleCalendarCheckBox);
        // One click reaches three listeners: this one greys or ungreys the reminder types, the
        // ButtonPanel enables the buttons, and the EditListener marks the checkbox as edited for
        // Apply and Reset.
        addToGoogleCalendarCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_addToGoogleCalendarCheckBox_actionPerformed();
            }
        });
        addToGoogleCalendarCheckBox.addActionListener(buttonPanel);
        addToGoogleCalendarCheckBox.addActionListener(editListener);
        
        // Forget Google Account
        forgetGCLabel = new JLabel("Forget Google account");
        // Styled as a blue link. It reacts to mouse clicks rather than action events, and changes
        // nothing until the user confirms in the prompt.
        forgetGCLabel.setForeground(new Color(0, 0, 255));
        forgetGCLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        forgetGCLabel.setToolTipText("Revoke authorization to access your Google Calendar");
        GridBagConstraints gbcForgetGCLabel = new GridBagConstraints();
        gbcForgetGCLabel.gridx = 0;
        gbcForgetGCLabel.gridy = 2;
        gbcForgetGCLabel.insets = new Insets(5, 40, 5, 5);
        gbcForgetGCLabel.anchor = GridBagConstraints.NORTHWEST;
        panel.add(forgetGCLabel, gbcForgetGCLabel);
        forgetGCLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                do_forgetGCLabel_mouseClicked();
            }
        });

        // Reminder Type Panel
        GridBagConstraints gbcReminderTypePanel = new GridBagConstraints();
        gbcReminderTypePanel.anchor = GridBagConstraints.NORTH;
        gbcReminderTypePanel.gridheight = 2;
        gbcReminderTypePanel.gridx = 1;
        gbcReminderTypePanel.gridy = 1;
        gbcReminderTypePanel.insets = new Insets(5, 5, 5, 5);
        // Gets the ButtonPanel as its ActionListener, so reminder type edits also enable the
        // buttons.
        reminderTypePanel = new ReminderTypePanel(buttonPanel);
        // Must follow the checkbox's initial setSelected, because the reminder checkboxes are
        // clickable only while adding to Google Calendar is on.
        reminderTypePanel.enableComponents(addToGoogleCalendarCheckBox.isSelected());
        panel.add(reminderTypePanel, gbcReminderTypePanel);
        
        // Button Panel
        GridBagConstraints gbcButtonPanel = new GridBagConstraints();
        gbcButtonPanel.insets = new Insets(10, 0, 0, 0);
        gbcButtonPanel.gridwidth = 2;
        gbcButtonPanel.gridx = 0;
        gbcButtonPanel.gridy = 3;
        panel.add(buttonPanel, gbcButtonPanel);
        return panel;
    }
    
    private JPanel setupDescriptionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        String programName = FarmReport.getProgramName();

        // Add To Google Calendar Description
        String text1 =
                   programName+" can add 'Product Ready' reminders "+
                   "to your Google Calendar. "+
                   "Google Calendar will then notify you (via 'popup', 'email', "+
                   "or 'text message') when your products are ready.";
        // Both text areas are read-only, transparent and word-wrapped with a fixed preferred size,
        // so they read like multi-line labels.
        JTextArea description1 = new JTextArea(text1);
        description1.setPreferredSize(new Dimension(DESC_WIDTH, DESC1_HEIGHT));
        description1.setMargin(new Insets(5,5,5,5));
        description1.setOpaque(false);      
        description1.setEditable(false);        
        description1.setLineWrap(true);        
        description1.setWrapStyleWord(true);
        GridBagConstraints gbcDescription1 = new GridBagConstraints();
        gbcDescription1.insets = new Insets(0, 0, 0, 0);
        gbcDescription1.gridx = 0;
        gbcDescription1.gridy = 0;
        panel.add(description1, gbcDescription1);

        // Google Calendar Warning
        String text2 =
                   "Please note: The Google Calendar reminders are in addition to "+
                   programName+ "'s 'Product Ready' alarms, and "+
                   "will 'go off' even if "+
                   programName+ " is not running.";
        JTextArea description2 = new JTextArea(text2);
        description2.setPreferredSize(new Dimension(DESC_WIDTH, DESC2_HEIGHT));
        description2.setMargin(new Insets(5,5,5,5));
        description2.setOpaque(false);      
        description2.setEditable(false);        
        description2.setLineWrap(true);        
        description2.setWrapStyleWord(true);
        GridBagConstraints gbcDescription2 = new GridBagConstraints();
        gbcDescription2.insets = new Insets(0, 0, 0, 0);
        gbcDescription2.gridx = 0;
        gbcDescription2.gridy = 1;
        panel.add(description2, gbcDescription2);
        return panel;
    }

    /**
     * When showing, the buttons are disabled because nothing has been edited yet, and the forget
     * link is offered only if the connection is already authorized. Both steps must come before
     * setVisible, which for a modal dialog blocks until it is hidden.
     */
    public void setDialogVisible(boolean makeVisible) {
        if (makeVisible) {
            buttonPanel.enableAllButtons(false);
            forgetGCLabel.setVisible(FarmReport.getGoogleCalendarTaskProducer().getConnection().isAuthorized());
        }
        setVisible(makeVisible);
    }

    public boolean isAddToGoogleCalendar() {
        return addToGoogleCalendarCheckBox.isSelected();
    }
    
    /**
     * Brings the menu icon, forget link, checkbox and reminder panel in line with the
     * authorization result. It stores the result directly as the preference, bypassing the
     * EditListener and Apply.
     */
    public void accessGranted(boolean isGranted) {
        menuAction.updateIcon(isGranted);
        forgetGCLabel.setVisible(isGranted);
        addToGoogleCalendarCheckBox.setSelected(isGranted);
        // setSelected does not fire an ActionEvent, so the handler is called by hand to enable or
        // disable the reminder types.
        do_addToGoogleCalendarCheckBox_actionPerformed();
        UserPreferences.putPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR, isGranted);
    }
    
    /**
     * Enabling follows the checkbox; turning it off greys the reminder types but keeps their
     * ticks.
     */
    private void do_addToGoogleCalendarCheckBox_actionPerformed() {
        boolean isSelected = addToGoogleCalendarCheckBox.isSelected();
        reminderTypePanel.enableComponents(isSelected);
    }

    private void do_forgetGCLabel_mouseClicked() {
        String message =
            "You have authorized "+FarmReport.getProgramName()+" to access your Google Calendar.\n\n"+
            "Do you want to revoke this authorization?\n\n";
        String[] buttons = { "Yes", "No" };
        // response is the index of the chosen entry in buttons, so 0 is "Yes". "No" and closing
        // the prompt fall to default and change nothing.
        int response =
            JOptionPane.showOptionDialog(this, message,
                                         "Forget Google Account?",
                                         JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.QUESTION_MESSAGE, null, buttons, "No");
        switch (response) {
        case 0:
            if (isAddToGoogleCalendar()) {
                // The retroactive delete is requested only when reminders are being added, and
                // before the credentials are cleared.
                FarmReport.googleCalendarRetroactiveTask(GCRetroactiveTask.DELETE);
            }
            FarmReport.getGoogleCalendarTaskProducer().getConnection().clearCredentials();
            // Unticks the checkbox, disables the reminder types, hides the link and stores false.
            accessGranted(false);
            break;
        default:
            break;
        }
    }

    /**
     * The checkbox is reloaded only if it was edited. Either way the reminder panel reverts its
     * own edits, and the buttons are disabled since no unapplied change remains.
     */
    protected void do_resetButton_actionPerformed() {
        if (editListener.isUserHasEditedField()) {
            addToGoogleCalendarCheckBox.setSelected(
                                 UserPreferences.getPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR));
            editListener.clearUserHasEditedField();
            // Resyncs the reminder types' enabled state with the reloaded checkbox, which
            // setSelected alone does not do.
            do_addToGoogleCalendarCheckBox_actionPerformed();
        }
        reminderTypePanel.getPreferences();
        buttonPanel.enableAllButtons(false);
    }

    protected void do_cancelButton_actionPerformed() {
        do_resetButton_actionPerformed(); // reset everything
        setDialogVisible(false);
    }

    /**
     * Only the checkbox's own store sets addToGCChanged, taken from putPreference's result.
     * Example: stored true, the user unticks and applies, a change is reported and a retroactive
     * DELETE is queued. If the user ticks and then unticks before Apply, the edit flag is set but
     * the same value is stored, and no retroactive task runs when putPreference reports no change.
     */
    protected void do_applyButton_actionPerformed() {
        boolean addToGCChanged = false;
        if (editListener.isUserHasEditedField()) {
            // Store preferences
            editListener.clearUserHasEditedField();
            addToGCChanged = UserPreferences.putPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR,
                                                   addToGoogleCalendarCheckBox.isSelected());
        }
        reminderTypePanel.putPreferences();
        // The connection is set up whenever the feature is on at Apply, even if nothing was
        // edited; otherwise only the menu icon is switched off.
        if (isAddToGoogleCalendar()) {
            FarmReport.getGoogleCalendarTaskProducer().getConnection().establishConnection();            
        } else {
            menuAction.updateIcon(false);
        }
        
        if (addToGCChanged) {
            if (isAddToGoogleCalendar()) {
                FarmReport.googleCalendarRetroactiveTask(GCRetroactiveTask.ADD);            
            } else {
                FarmReport.googleCalendarRetroactiveTask(GCRetroactiveTask.DELETE);            
            }
        }
        setDialogVisible(false);
    }

    /**
     * The three reminder getters read the live checkboxes, which match the stored preferences once
     * Apply, Reset or Cancel has run.
     */
    public boolean isPopupReminder() {
        return reminderTypePanel.isGoogleCalendarPopup();        
    }

    public boolean isEmailReminder() {
        return reminderTypePanel.isGoogleCalendarEmail();        
    }
    
    public boolean isTextReminder() {
        return reminderTypePanel.isGoogleCalendarText();        
    }
}
