/*
 * Shows three checkboxes that choose how Google Calendar should remind: popup, email or text
 * message. Each box is loaded from its own UserPreferences key. Every box reports clicks both to
 * the listener passed in, which the dialog uses to enable its buttons, and to this panel's
 * EditListener. The owning dialog calls getPreferences to revert and putPreferences to store. Both
 * act only if a box was clicked since the last call and both clear that flag, so the dialog needs
 * no knowledge of the three keys.
 */
package kjk.FarmReport.GoogleCalendar.Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

public class ReminderTypePanel extends JPanel {

    private JCheckBox emailReminderCheckBox;
    private JCheckBox popupReminderCheckBox;
    private JCheckBox textReminderCheckBox;
    /**
     * One flag for all three boxes: a click on any of them makes the whole group count as edited.
     */
    private EditListener editListener = new EditListener();
    
    protected ReminderTypePanel() {
        this(null);
    }

    /**
     * Accepts any ActionListener; the dialog passes its ButtonPanel so these clicks enable its
     * buttons.
     */
    protected ReminderTypePanel(ActionListener buttonPanel) {
        
        setBorder(new TitledBorder(null,
                                   "Reminder Type", TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.DEFAULT_POSITION, null, null));
        setLayout(new GridBagLayout());

        // Popup Reminder
        popupReminderCheckBox = new JCheckBox("Popup");
        popupReminderCheckBox.setToolTipText("Enable Google Calendar 'popup' reminders");
        popupReminderCheckBox.setSelected(UserPreferences.getPreference(PreferenceKey.GC_REMINDER_POPUP));
        GridBagConstraints gbcPopupReminderCheckBox = new GridBagConstraints();
        gbcPopupReminderCheckBox.gridx = 0;
        gbcPopupReminderCheckBox.gridy = 0;
        gbcPopupReminderCheckBox.insets = new Insets(0, 5, 0, 5);
        gbcPopupReminderCheckBox.anchor = GridBagConstraints.WEST;
        add(popupReminderCheckBox, gbcPopupReminderCheckBox);
        popupReminderCheckBox.addActionListener(buttonPanel);
        popupReminderCheckBox.addActionListener(editListener);
        
        // Email Reminder
        emailReminderCheckBox = new JCheckBox("Email");
        emailReminderCheckBox.setToolTipText("Enable Google Calendar 'email' reminders");
        emailReminderCheckBox.setSelected(UserPreferences.getPreference(PreferenceKey.GC_REMINDER_EMAIL));
        GridBagConstraints gbcEmailReminderCheckBox = new GridBagConstraints();
        gbcEmailReminderCheckBox.gridx = 0;
        gbcEmailReminderCheckBox.gridy = 1;
        gbcEmailReminderCheckBox.insets = new Insets(0, 5, 0, 5);
        gbcEmailReminderCheckBox.anchor = GridBagConstraints.WEST;
        add(emailReminderCheckBox, gbcEmailReminderCheckBox);
        emailReminderCheckBox.addActionListener(buttonPanel);
        emailReminderCheckBox.addActionListener(editListener);

        // Text Reminder
        textReminderCheckBox = new JCheckBox("Text Message");
        textReminderCheckBox.setToolTipText("Enable Google Calendar 'text message' reminders");
        textReminderCheckBox.setSelected(UserPreferences.getPreference(PreferenceKey.GC_REMINDER_TEXT));
        GridBagConstraints gbcTextReminderCheckBox = new GridBagConstraints();
        gbcTextReminderCheckBox.gridx = 0;
        gbcTextReminderCheckBox.gridy = 2;
        gbcTextReminderCheckBox.insets = new Insets(0, 5, 5, 5);
        gbcTextReminderCheckBox.anchor = GridBagConstraints.WEST;
        add(textReminderCheckBox, gbcTextReminderCheckBox);
        textReminderCheckBox.addActionListener(buttonPanel);
        textReminderCheckBox.addActionListener(editListener);
    }

    /**
     * Changes only whether the boxes can be clicked; their selected states and the stored
     * preferences stay as they are.
     */
    protected void enableComponents(boolean b) {
        popupReminderCheckBox.setEnabled(b);
        emailReminderCheckBox.setEnabled(b);
        textReminderCheckBox.setEnabled(b);
    }
    
    /**
     * These read the on-screen state, which can hold unapplied edits while the dialog is open.
     */
    public boolean isGoogleCalendarPopup() {
        return popupReminderCheckBox.isSelected();
    }
    
    public boolean isGoogleCalendarEmail() {
        return emailReminderCheckBox.isSelected();
    }

    public boolean isGoogleCalendarText() {
        return textReminderCheckBox.isSelected();
    }

    /**
     * Reverts all three boxes to the stored values, but only when one was clicked. setSelected
     * fires no ActionEvent, so the reload does not set the edit flag again.
     */
    protected void getPreferences() {
        if (editListener.isUserHasEditedField()) {
            editListener.clearUserHasEditedField();
            emailReminderCheckBox.setSelected(
                                       UserPreferences.getPreference(PreferenceKey.GC_REMINDER_EMAIL));
            popupReminderCheckBox.setSelected(
                                       UserPreferences.getPreference(PreferenceKey.GC_REMINDER_POPUP));
            textReminderCheckBox.setSelected(
                                       UserPreferences.getPreference(PreferenceKey.GC_REMINDER_TEXT));
        }
    }

    /**
     * Stores all three boxes when any was clicked, and reports whether at least one stored value
     * changed, as putPreference tells it. The non-short-circuit |= lets every store run even after
     * the first reported change. For example, a changed email box with unchanged popup and text
     * boxes gives true. With no click, the method returns false without touching preferences.
     */
    protected boolean putPreferences() {
        boolean reminderTypeChanged = false;
        if (editListener.isUserHasEditedField()) {
            editListener.clearUserHasEditedField();
            reminderTypeChanged |= UserPreferences.putPreference(PreferenceKey.GC_REMINDER_EMAIL,
                                                          emailReminderCheckBox.isSelected());
            reminderTypeChanged |= UserPreferences.putPreference(PreferenceKey.GC_REMINDER_POPUP,
                                                          popupReminderCheckBox.isSelected());
            reminderTypeChanged |= UserPreferences.putPreference(PreferenceKey.GC_REMINDER_TEXT,
                                                          textReminderCheckBox.isSelected());
        }
        return reminderTypeChanged;
    }
}
