/*
 * Holds the menu action that opens the Google Calendar dialog and mirrors the connection state in
 * its icon. The constructor builds the single dialog at once, and every later call (showing the
 * dialog, asking whether to add to the calendar) is handed to that one dialog instance.
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import kjk.FarmReport.GoogleCalendar.Dialog.GoogleCalendarDialog;
import kjk.FarmReport.ImageFiles.Images;

@SuppressWarnings("serial")
public class GoogleCalendarMenuAction extends MenuAction {

	/**
	 * Created once in the constructor and never replaced, so it is non-null for every later call.
	 */
	private GoogleCalendarDialog dialog;

	public GoogleCalendarMenuAction(String name, int accel, int mnem, String ttip) {
		super(name, accel, mnem, ttip);
		this.putValue(Action.SMALL_ICON, Images.getNotConnectedIcon());
		this.instantiateDialog();
	}

	/**
	 * The action is disabled and its tooltip swapped while the dialog is built, and both are
	 * restored once construction returns, so the saved tooltip must be read before the swap.
	 */
	private void instantiateDialog() {
		String savedToolTip = (String) this.getValue(AbstractAction.SHORT_DESCRIPTION);
		String actionName = (String) this.getValue(AbstractAction.NAME);

		this.setEnabled(false);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, actionName + " will be enabled shortly");
		// ----------------------------------------------------------------------------------------- Start time "sink"
		dialog = new GoogleCalendarDialog(this);
		// ----------------------------------------------------------------------------------------- End of time "sink"
		this.putValue(AbstractAction.SHORT_DESCRIPTION, savedToolTip);
		this.setEnabled(true);
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		dialog.setDialogVisible(true);
	}

	public void setDialogVisible() {
		dialog.setDialogVisible(true);
	}

	/**
	 * Picks between the two icons on each call; the not-connected icon is also the one set at
	 * construction.
	 */
	public void updateIcon(boolean isConnected) {
		this.putValue(Action.SMALL_ICON, (isConnected ? Images.getConnectedIcon() : Images.getNotConnectedIcon()));
	}

	public boolean isAddToGoogleCalendar() {
		return dialog.isAddToGoogleCalendar();
	}
}
