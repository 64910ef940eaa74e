/*
 * Menu action that opens a fresh irrigation dialog. It relies on the base two-argument
 * constructor, so the action command equals the name and only a name of "Irrigate" reaches the
 * dialog. It then adds the Ctrl accelerator and mnemonic itself.
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Irrigate.IrrigateDialog;

@SuppressWarnings("serial")
public class IrrigateMenuAction extends MenuAction {

	public IrrigateMenuAction(String name, int accel, int mnem, String ttip) {
		super(name, ttip);
		this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accel, java.awt.Event.CTRL_MASK));
		this.putValue(Action.MNEMONIC_KEY, mnem);
	}

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any command other than "Irrigate" is reported through the log file's error display
        // instead of being ignored.
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals("Irrigate")) {
            do_irrigate_actionPerformed();
        }
        else {
            LogFile.displayError("Unexpected actionCommand: " + actionCommand.toString());           
        }
    }

//****************************************************************************
//													Irrigate
//****************************************************************************
    private void do_irrigate_actionPerformed() {
		// A new dialog is built for each request, and it is disposed as soon as setVisible
		// returns, so no dialog state carries over between uses.
		IrrigateDialog dialog = new IrrigateDialog();
		dialog.setVisible(true);
		dialog.dispose();
	}
}
