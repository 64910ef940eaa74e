/*
 * Holds one dirty flag that any action event from a registered component sets, and that the owner
 * reads and clears when it stores or reverts its fields.
 */
package kjk.FarmReport.GoogleCalendar.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EditListener implements ActionListener {

    private boolean userHasEditedField;

    public EditListener() {
        userHasEditedField = false;
    }

    protected boolean isUserHasEditedField() {
        return userHasEditedField;
    }

    protected void clearUserHasEditedField() {
        userHasEditedField = false;
    }

    public void actionPerformed(ActionEvent e) {
        userHasEditedField = true;
    }
}
