/*
 * Serves as the shared Swing action for most menu items. Each menu item carries an action command,
 * and actionPerformed routes it by exact string match to a private handler. The handlers act on
 * the active game panel's products table, open dialogs or browsers, or save check-box state to
 * user preferences. The constructors chain into one another to set the name, command, tooltip,
 * Ctrl accelerator, mnemonic and an initial selected state read from preferences. Subclasses reuse
 * these constructors and saveState, and override actionPerformed for their own commands.
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import kjk.FarmReport.AlarmDialog.AlarmDialog;
import kjk.FarmReport.AlarmDialog.SetDefaultSnoozeTimeDialog;
import kjk.FarmReport.DataDirectory.SetDirectoryDialog;
import kjk.FarmReport.Database.User.DBAdapter.MetadataDBAdapter;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Menu.MoveToDialog;
import kjk.FarmReport.Menu.VisitDFDialog;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.ResetProductsDialog.ResetSelectedProductsDialog;
import kjk.util.Utilities;

@SuppressWarnings("serial")
public class MenuAction extends AbstractAction {

	/**
	 * Built lazily on the first request to visit that website, then reused, so the same dialog
	 * instance is shown each time.
	 */
	private VisitDFDialog visitDFDialog;

	/**
	 * Base constructor that every other one chains to. No icon is passed, and the command is
	 * stored apart from the label so the two can differ.
	 */
	public MenuAction(String name, String actionCommand, String ttip) {
		super(name, null);
		this.putValue(Action.ACTION_COMMAND_KEY, actionCommand);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, ttip);
	}
	/**
	 * Uses the display name as the action command too, which is why most dispatch strings below
	 * match menu labels.
	 */
	public MenuAction(String name, String ttip) {
		this(name, name, ttip);
	}
    /**
     * Seeds SELECTED_KEY from the saved preference so a check-box item starts in the state the
     * user last chose.
     */
    public MenuAction(String name, String ttip, PreferenceKey key) {
        this(name, ttip);
        this.putValue(Action.SELECTED_KEY, UserPreferences.getPreference(key));
    }

	public MenuAction(String name, String actionCommand, String ttip, PreferenceKey key) {
		this(name, actionCommand, ttip);
		this.putValue(Action.SELECTED_KEY, UserPreferences.getPreference(key));
	}

	/**
	 * The accelerator is always Ctrl plus the given key code; for example, accel 'P' gives Ctrl+P.
	 */
	public MenuAction(String name, int accel, int mnem, String ttip) {
		this(name, ttip);
		this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accel, java.awt.Event.CTRL_MASK));
		this.putValue(Action.MNEMONIC_KEY, mnem);
	}
	public MenuAction(String name, int accel, int mnem, String ttip, PreferenceKey key) {
		this(name, accel, mnem, ttip);
		this.putValue(Action.SELECTED_KEY, UserPreferences.getPreference(key));
	}

	/**
	 * The chained constructor sets the command to the name, and it is overwritten here afterwards,
	 * so the explicit command wins.
	 */
	public MenuAction(String name, String actionCommand, int accel, int mnem, String ttip,
			PreferenceKey key) {
		this(name, accel, mnem, ttip);
		this.putValue(Action.ACTION_COMMAND_KEY, actionCommand);
		this.putValue(Action.SELECTED_KEY, UserPreferences.getPreference(key));
	}

    /**
     * Commands are compared exactly and in this order, and the first match wins, so the
     * column-header test only sees commands that none of the earlier literals matched. Unknown
     * commands are reported as errors.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals("Select All")) {
        	do_selectAll_actionPerformed();
        }
        else if (actionCommand.equals("Clear Selection")) {
        	do_clearSelection_actionPerformed();
        }
        else if (actionCommand.equals("Delete")) {
        	do_delete_actionPerformed();
        }
        else if (actionCommand.equals("Reset")) {
        	do_reset_actionPerformed();
        }
        else if (actionCommand.equals("Alarm")) {
        	do_toggleDoAlarm_actionPerformed();
        }
        else if (actionCommand.equals("Move To")) {
        	do_moveTo_actionPerformed();
        }
        else if (actionCommand.equals("Close")) {
        	do_close_actionPerformed(e);
        }
        else if (actionCommand.equals("Exit") || actionCommand.equals("ExitMenu")) {
        	do_exit_actionPerformed(e);
        }
        else if (actionCommand.equals("User's Guide")) {
        	do_usersGuide_actionPerformed();
        }
        else if (actionCommand.equals("Tips & Tricks")) {
        	do_tipsAndTricks_actionPerformed();
        }
        else if (actionCommand.equals("Visit 'Farm Report' Website")) {
        	do_visit_FR_actionPerformed();
        }
        else if (actionCommand.equals("Visit 'The Dirt Farmer' Website")) {
        	do_visit_DF_actionPerformed();
        }
        else if (actionCommand.equals("Contact Us")) {
        	do_contactUs_actionPerformed();
        }
        else if (actionCommand.equals("Update Stock Items...")) {
        	do_updateStockItems_actionPerformed(e);
        }
        else if (actionCommand.equals("Check for Farm Report update...")) {
        	do_checkForFRUpdate_actionPerformed(e);
        }
        else if (actionCommand.equals("Auto update 'stock items'")) {
        	do_autoUpdateStockItems_actionPerformed(e);
        }
        else if (actionCommand.equals("Auto update Farm Report check")) {
        	do_autoUpdateCheck_actionPerformed(e);
        }
        else if (actionCommand.equals("Show Windows 7/8 Icon Notice")) {
        	do_showWin7IconNotice_actionPerformed(e);
        }
        else if (actionCommand.equals("About")) {
        	do_about_actionPerformed(e);
        }
        else if (actionCommand.equals("Show Remaining Time")) {
        	do_showRemainingTime_actionPeformed(e);
        }
        else if (actionCommand.equals("Use 24 Hour Format")) {
        	do_use24HourFormat_actionPerformed(e);
        }
        else if (ColumnHeader.isShowColumnAction(actionCommand)) {
        	do_showColumn_actionPerformed(e);
        }
        else if (actionCommand.equals("Play Alarm Sound")) {
        	do_playAlarmSound_actionPerformed(e);
        }
        else if (actionCommand.equals("Always On Top")) {
        	do_alwaysOnTop_actionPerformed(e);
        }
        else if (actionCommand.equals("Start in background")) {
        	do_startInBackground_actionPerformed(e);
        }
        else if (actionCommand.equals("Set Directory...")) {
        	do_setDirectory_actionPerformed();
        }
        else if (actionCommand.equals("Set Default Snooze Time...")) {
        	do_setDefaultSnoozeTime_actionPerformed();
        }
        else {
            LogFile.displayError("Unexpected actionCommand: " + actionCommand.toString());           
        }
    }

//****************************************************************************
//													Select All
//****************************************************************************
    private void do_selectAll_actionPerformed() {
    	// With no active game panel the request is silently dropped.
    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
    	if (gamePanel != null) {
        	gamePanel.getActiveProductsTable().selectAll();
    	}
    }

//****************************************************************************
//													Clear Selection
//****************************************************************************
    private void do_clearSelection_actionPerformed() {
    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
    	if (gamePanel != null) {
	    	gamePanel.getActiveProductsTable().clearSelection();
    	}
    }

//****************************************************************************
//													Delete
//****************************************************************************
    private void do_delete_actionPerformed() {

    	// The confirmation is skipped entirely when no game is active, so a dialog never asks
    	// about a null game.
    	GameType gameType = FarmReport.getActiveGameType();
    	if (gameType == null) {
    		return;
    	}
		
    	String gameName = gameType.getGameName();

		int response = JOptionPane.showConfirmDialog(null,
				FarmReport.getProgramName() + "\n" +
				"Delete all selected products for " + gameName + "?",
				"Confirm Delete",
				JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
	    	// The panel is fetched only after a Yes answer. If it is null by then, nothing is
	    	// deleted even though the user agreed.
	    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
	    	if (gamePanel != null) {
	    		gamePanel.getActiveProductsTable().deleteSelectedProducts();
	    	}
		}
    }

//****************************************************************************
//													Reset
//****************************************************************************
    private void do_reset_actionPerformed() {
		// The active game type and farm tab id are passed as they are, whatever their value; the
		// dialog decides how to handle them.
		ResetSelectedProductsDialog.showDialog(FarmReport.getActiveGameType(),
				FarmReport.getActiveFarmTabId());
    }

//****************************************************************************
//													Toggle Alarm
//****************************************************************************
    private void do_toggleDoAlarm_actionPerformed() {
    	
    	// This follows the same guard and confirm-then-act pattern as Delete.
    	GameType gameType = FarmReport.getActiveGameType();
    	if (gameType == null) {
    		return;
    	}
		
    	String gameName = gameType.getGameName();

		int response = JOptionPane.showConfirmDialog(null,
				FarmReport.getProgramName() + "\n" +
				"Toggle the 'Alarm' setting for all selected products for " + gameName + "?",
				"Confirm Toggle 'Alarm'",
				JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
	    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
	    	if (gamePanel != null) {
	    		gamePanel.getActiveProductsTable().toggleDoAlarmSelectedProducts();
	    	}
		}
    }

    
//****************************************************************************
//													Move To
//****************************************************************************
    private void do_moveTo_actionPerformed() {
		// A new dialog is built per use and disposed once setVisible returns.
		MoveToDialog dialog = new MoveToDialog();
		dialog.setVisible(true);
		dialog.dispose();
	}

//****************************************************************************
//													Close
//****************************************************************************
    private void do_close_actionPerformed(ActionEvent e) {
        // The window from the event must be the main frame, or the cast fails. A WINDOW_CLOSING
        // event is posted, not dispatched, so the frame's window listeners handle it later on the
        // event thread, as if the close box had been clicked. Minimizing follows only when that
        // setting is on.
        FarmReport frame = (FarmReport) Utilities.getWindow(e);
		WindowEvent windowEvent = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
		frame.getToolkit().getSystemEventQueue().postEvent(windowEvent);
        if (FarmReport.isMinimizeOnClose()) {
        	frame.minimizeFrame();
        }
	}

//****************************************************************************
//													Exit
//****************************************************************************
    private void do_exit_actionPerformed(ActionEvent e) {
        JFrame frame = null;
        // The system-tray exit has no window behind it, so frame stays null and the confirmation
        // gets no parent window.
        boolean fromSystemTray = e.getActionCommand().equals("ExitMenu");
        if (!fromSystemTray) {
        	frame = (JFrame) Utilities.getWindow(e);
        }

        int response = JOptionPane.showConfirmDialog(frame,
        		FarmReport.getProgramName() + "\n" +
                "Really exit? (alarms will be canceled)",
			"Confirm Exit",
			JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, cancels the exit.
        if (response != JOptionPane.YES_OPTION) {
            return;
        }
        // Only a real frame can be hidden; on the tray path frame is null and this step is
        // skipped.
        if (!fromSystemTray) {
	        frame.setVisible(false);
        }
        // Alarm dialogs are hidden and worker threads finished before the JVM is stopped with
        // status 0.
        AlarmDialog.hideAlarmDialogs();
        FarmReport.finishThreads();
        System.exit(0);		
	}

    /**
     * Any failure to open the browser is shown to the user through the error display rather than
     * thrown to the caller.
     */
    public void launchBrowser(String urlString) {
		try {
			Utilities.launchBrowser(urlString);
		}
		catch (Exception e) {
			LogFile.displayError(e);
		}
	}

//****************************************************************************
//													User's Guide
//****************************************************************************
    private void do_usersGuide_actionPerformed() {
    	launchBrowser(FarmReport.getUsersGuideURLString());
	}

//****************************************************************************
//													Tips & Tricks
//****************************************************************************
    private void do_tipsAndTricks_actionPerformed() {
    	launchBrowser(FarmReport.getTipsAndTricksURLString());
	}

//****************************************************************************
//													Visit FR website
//****************************************************************************
    private void do_visit_FR_actionPerformed() {
    	launchBrowser(FarmReport.getWebsiteURLString());
	}

//****************************************************************************
//													Visit DF website
//****************************************************************************
    private void do_visit_DF_actionPerformed() {
		// The lazy creation keeps a single instance, built with this action as its argument.
		if (visitDFDialog == null) {
			visitDFDialog = new VisitDFDialog(this);
		}
		visitDFDialog.setVisible(true);
	}

//****************************************************************************
//													Email
//****************************************************************************
    private void do_contactUs_actionPerformed() {
		// Failures to open the mail tool are reported the same way as browser failures.
		try {
			Utilities.launchMailTool(FarmReport.getEmailAddress());
		}
		catch (Exception e) {
			LogFile.displayError(e);
		}
	}

//****************************************************************************
//													Update Stock Items... & Check for Farm Report Update
//****************************************************************************
    private void do_updateStockItems_actionPerformed(ActionEvent event) {
    	// The window from the event is handed to the updater along with the flag; the Farm Report
    	// update check below follows the same pattern.
    	FarmReport.getUpdateStockItems().doIt(true, Utilities.getWindow(event));
	}

    private void do_checkForFRUpdate_actionPerformed(ActionEvent event) {
    	FarmReport.getUpdateFR().doIt(true, Utilities.getWindow(event));
	}

//****************************************************************************
//													Auto Update Stock Items
//****************************************************************************
    private void do_autoUpdateStockItems_actionPerformed(ActionEvent e) {
        // Like the next two handlers, this one only records the check-box state; nothing else
        // changes here.
        saveState(e, PreferenceKey.AUTO_UPDATE_STOCK_ITEMS);
    }

//****************************************************************************
//													Auto Update Check
//****************************************************************************
    private void do_autoUpdateCheck_actionPerformed(ActionEvent e) {
        saveState(e, PreferenceKey.AUTO_UPDATE_CHECK);
    }

//****************************************************************************
//													Show Windows 7/8 Icon Notice
//****************************************************************************
    private void do_showWin7IconNotice_actionPerformed(ActionEvent e) {
        saveState(e, PreferenceKey.SHOW_WIN7_ICON_NOTICE);
    }

//****************************************************************************
//													About
//****************************************************************************
    private void do_about_actionPerformed(ActionEvent e) {

		// The version number, date code and master stock-item database details are built into one
		// multi-line message for an information dialog.
		String message = "Version: " + FarmReport.getVersion().getNumber() + "\nDateCode: " +
			FarmReport.getVersion().getDateCode() + 
				"\nStock Items fetched: " + MetadataDBAdapter.getAboutMasterDb().toString() + "\n";

		message += "\nFarmVille 'stock items' provided courtesy of 'The Dirt Farmer'.\n";

		message = message + "\nFarm Report \u00a9 2009-2014 Sample Works";
		message = message + "\nFarmVille \u00a9 Zynga Game Network Inc.";
		message = message + "\nFarm Town \u00a9 SlashKey.com";
		message = message + "\nDirt Farmer \u00a9 farmvilledirt.com";
		message = message + "\nAll other trademarks and logos belong to their respective owners.\n";

		JOptionPane.showMessageDialog(Utilities.getWindow(e),
			message,
			"About " + FarmReport.getProgramName(), JOptionPane.INFORMATION_MESSAGE);
	}

//****************************************************************************
//													Show Remaining Time
//****************************************************************************
    private void do_showRemainingTime_actionPeformed(ActionEvent e) {
    	// The preference is saved before the active table is refreshed. With no active panel, only
    	// the preference changes.
    	saveState(e, PreferenceKey.SHOW_REMAINING_TIME);
    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
    	if (gamePanel != null) {
        	gamePanel.getActiveProductsTable().refreshTable();
    	}
	}

//****************************************************************************
//													Use 24 Hour Format
//****************************************************************************
    private void do_use24HourFormat_actionPerformed(ActionEvent e) {
    	// Same order as Show Remaining Time: save the preference, then redraw the active table if
    	// there is one.
    	saveState(e, PreferenceKey.USE_24_HOUR_FORMAT);
    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
    	if (gamePanel != null) {
        	gamePanel.getActiveProductsTable().refreshTable();
    	}
	}

//****************************************************************************
//													Show Column
//****************************************************************************
    private void do_showColumn_actionPerformed(ActionEvent e) {
        // The command already passed isShowColumnAction, but a null header is still reported and
        // stops before any preference is written.
        String actionCommand = e.getActionCommand();
        ColumnHeader columnHeader = ColumnHeader.getColumnHeader(actionCommand);
        if (columnHeader == null) {
            LogFile.displayError("Unexpected actionCommand: " + actionCommand.toString());           
            return;
        }
        // The column's own preference key is saved first. The column is then added or removed
        // according to the same check-box state.
        saveState(e, ColumnHeader.getShowColumnPreferenceKey(columnHeader));
        FarmReport.addOrRemoveColumn(isCheckBoxSelected(e), columnHeader);
	}

//****************************************************************************
//													Play Alarm Sound
//****************************************************************************
    private void do_playAlarmSound_actionPerformed(ActionEvent e) {
        // The new state is both persisted and applied at once to alarm sounds.
        saveState(e, PreferenceKey.PLAY_ALARM_SOUND);
        FarmReport.setEnabled_alarmSounds(isCheckBoxSelected(e));
	}

//****************************************************************************
//													Always On Top
//****************************************************************************
    private void do_alwaysOnTop_actionPerformed(ActionEvent e) {
        // This setting is only persisted; nothing is changed immediately here.
        saveState(e, PreferenceKey.PRODUCT_READY_ALARM_ALWAYS_ON_TOP);
	}

//****************************************************************************
//													Start in background
//****************************************************************************
    private void do_startInBackground_actionPerformed(ActionEvent e) {
        // This one too is only persisted, as it matters at start-up.
        saveState(e, PreferenceKey.START_IN_BACKGROUND);
	}

//****************************************************************************
//													Set Directory
//****************************************************************************
    private void do_setDirectory_actionPerformed() {
    	// The whole directory change is left to the dialog's static helper; the snooze-time
    	// handler below does the same with its dialog.
    	SetDirectoryDialog.showDialog();
	}

//****************************************************************************
//													Set Default Snooze Time
//****************************************************************************
    private void do_setDefaultSnoozeTime_actionPerformed() {
    	SetDefaultSnoozeTimeDialog.showDialog();
	}

	/**
	 * Reads the clicked button's state, writes it into SELECTED_KEY so every component bound to
	 * this action shows the same check, and persists it under the given key. The source must be a
	 * button.
	 */
	protected void saveState(ActionEvent e, PreferenceKey key) {
		boolean isSelected = isCheckBoxSelected(e);
		this.putValue(Action.SELECTED_KEY, isSelected);
		UserPreferences.putPreference(key, isSelected);
	}

	/**
	 * The event source is cast to AbstractButton, so this works only for events fired by buttons
	 * or menu items.
	 */
	private boolean isCheckBoxSelected(ActionEvent e) {
		AbstractButton checkBox = (AbstractButton) e.getSource();
		return checkBox.isSelected();
	}
}
