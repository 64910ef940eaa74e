/*
 * Builds a row of three buttons, Reset, Cancel and Apply, and forwards their clicks to the owning
 * GoogleCalendarDialog, which holds the revert, close and store logic. The panel is also an
 * ActionListener on the dialog's editable checkboxes, so any user edit turns all three buttons on.
 * The dialog turns them off again when it is shown and after a reset.
 */
package kjk.FarmReport.GoogleCalendar.Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel
                            implements ActionListener {

    private JButton resetButton;
    private JButton cancelButton;
    private JButton applyButton;
    /**
     * Read when a button is pressed, not at construction, so each click handler calls whatever
     * dialog the constructor stored here.
     */
    private GoogleCalendarDialog dialog;

    protected ButtonPanel() {
        this(null);
    }

    protected ButtonPanel(GoogleCalendarDialog d) {
        dialog = d;
        setLayout(new GridBagLayout());

        // Reset Button
        resetButton = new JButton("Reset");
        resetButton.setToolTipText("Revert to previous settings");
        GridBagConstraints gbcResetButton = new GridBagConstraints();
        gbcResetButton.insets = new Insets(5, 5, 5, 5);
        gbcResetButton.gridy = 0;
        gbcResetButton.gridx = 0;
        // All three buttons share grid row 0, in columns 0 to 2 from left to right, each with a
        // 5-pixel margin on every side.
        add(resetButton, gbcResetButton);
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dialog.do_resetButton_actionPerformed();
            }
        });

        // Cancel Button
        cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Revert to previous settings and close dialog");
        GridBagConstraints gbcCancelButton = new GridBagConstraints();
        gbcCancelButton.insets = new Insets(5, 5, 5, 5);
        gbcCancelButton.gridy = 0;
        gbcCancelButton.gridx = 1;
        add(cancelButton, gbcCancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.do_cancelButton_actionPerformed();
            }
        });

        // Apply Button
        applyButton = new JButton("Apply");
        applyButton.setToolTipText("Apply current settings and close dialog");
        GridBagConstraints gbcApplyButton = new GridBagConstraints();
        gbcApplyButton.insets = new Insets(5, 5, 5, 5);
        gbcApplyButton.gridy = 0;
        gbcApplyButton.gridx = 2;
        add(applyButton, gbcApplyButton);
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.do_applyButton_actionPerformed();
            }
        });
    }

    /**
     * Switches the three buttons together. With false, Reset, Cancel and Apply stay unclickable
     * until an edit arrives through actionPerformed.
     */
    protected void enableAllButtons(boolean enable) {
        resetButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
        applyButton.setEnabled(enable);
    }

    /**
     * Called by each checkbox this panel is registered on, so the first edit after the dialog
     * opens makes the buttons clickable.
     */
    public void actionPerformed(ActionEvent ae) {
        enableAllButtons(true);
    }
}
