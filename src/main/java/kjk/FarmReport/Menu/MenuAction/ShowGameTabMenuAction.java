/*
 * A toggle menu action that shows or hides the tabs of one game. The constructor reads a stored
 * boolean preference to set the initial check state and tooltip. Each click maps the event's
 * action command to a game type and hands the matching show-preference key to saveState. It then
 * adds or removes that game's tabs and swaps the tooltip according to gameType.isShowGameTab().
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

@SuppressWarnings("serial")
public class ShowGameTabMenuAction extends MenuAction {
	/**
	 * Tooltip shown while the tabs are visible; falseTooltip is shown while they are hidden.
	 */
	private String trueTooltip;
	private String falseTooltip;

	public ShowGameTabMenuAction(String name, String trueTooltip, String falseTooltip, PreferenceKey key)
	{
		super(name, null);

		this.trueTooltip = trueTooltip;
		this.falseTooltip = falseTooltip;

		boolean b = UserPreferences.getPreference(key);
		this.putValue(Action.SHORT_DESCRIPTION, b ? trueTooltip : falseTooltip);
		this.putValue(Action.SELECTED_KEY, b);
	}

	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// The command text must equal one of the three menu labels exactly; any other text is only
		// logged and nothing changes.
		if (actionCommand.equals("Farm Town")) {
			do_showGameTab_actionPerformed(GameType.FARMTOWN, e);
		} else if (actionCommand.equals("FarmVille")) {
			do_showGameTab_actionPerformed(GameType.FARMVILLE, e);
		} else if (actionCommand.equals("Personal")) {
			do_showGameTab_actionPerformed(GameType.PERSONAL, e);
		} else {
			LogFile.displayError("Unexpected actionCommand: " + actionCommand.toString());
		}
	}

	private void do_showGameTab_actionPerformed(GameType gameType, ActionEvent e) {
		{
			PreferenceKey preferenceKey = null;
			if (gameType == GameType.FARMTOWN) {
				preferenceKey = PreferenceKey.SHOW_FARMTOWN;
			} else if (gameType == GameType.FARMVILLE) {
				preferenceKey = PreferenceKey.SHOW_FARMVILLE;
			} else if (gameType == GameType.PERSONAL) {
				preferenceKey = PreferenceKey.SHOW_PERSONAL;
			} else {
				LogFile.displayError("Unexpected gameType: " + gameType);
				return;
			}
			saveState(e, preferenceKey);
		}
		
		if (gameType.isShowGameTab()) {
			this.putValue(Action.SHORT_DESCRIPTION, trueTooltip);
			FarmReport.addGameTabs(gameType);
		} else {
			this.putValue(Action.SHORT_DESCRIPTION, falseTooltip);
			FarmReport.removeGameTabs(gameType);
		}
	}
}
