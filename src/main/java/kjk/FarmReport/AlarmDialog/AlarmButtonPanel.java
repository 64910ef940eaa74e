package kjk.FarmReport.AlarmDialog;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.Timer;

import kjk.FarmReport.AlarmDialog.Properties.Scope;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ResetProductsDialog.ResetAlarmedProductsDialog;
import kjk.FarmReport.ResetProductsDialog.ResetProductDialog;
import kjk.FarmReport.TabbedPane.TabId;

/**
 * A common panel for the {@link AlarmDialog AlarmDialog's} "Close" and "Snooze" buttons.
 */
public class AlarmButtonPanel extends JPanel
{
	/**
	 * Single-alarm row (row 2); the "...All" fields below stay null unless another alarm was open
	 * when this panel was built.
	 */
	private JButton closeButton;
	private JButton deleteButton;
	private JButton resetButton;
	private JButton snoozeButton;
	private JComboBox snoozeComboBox;
	private JCheckBox setAsDefaultSnoozeTimeCheckBox;
	
	private JButton closeAllButton;
	private JButton deleteAllButton;
	private JButton resetAllButton;
	private JButton snoozeAllButton;
	
	private AlarmDialog alarmDialog;
	/**
	 * Timer for the dialog that owns this panel. Snooze All stores each dialog's timer on that
	 * dialog's own panel, not on this one.
	 */
	private Timer snoozeTimer;
	
	/**
	 * Converts the combo's minutes to a Timer delay, e.g. 5 minutes is 300000 ms. The int product
	 * overflows above 35791 minutes.
	 */
	private static final int MILLS_IN_MINUTE = 60000;
	
	/**
	 * Must run before the parent dialog calls showMe(true). isMultipleAlarms() then counts only
	 * the other dialogs. The "...All" row is decided here once and is not added later when more
	 * alarms arrive.
	 */
	public AlarmButtonPanel(AlarmDialog parentAlarmDialog)
	{
		alarmDialog = parentAlarmDialog;
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[5];
		setLayout(gridBagLayout);

		closeButton = new JButton("Close");
		closeButton.setToolTipText("Cancel this alarm");
		closeButton.setMnemonic(KeyEvent.VK_C);
		// Enter triggers Close.
		alarmDialog.getRootPane().setDefaultButton(closeButton);
		
		GridBagConstraints closeButtonConstraints = new GridBagConstraints();
		closeButtonConstraints.insets = new Insets(5, 5, 5, 5);
		closeButtonConstraints.anchor = GridBagConstraints.WEST;
		closeButtonConstraints.gridx = 0;
		closeButtonConstraints.gridy = 2;
		add(closeButton, closeButtonConstraints);
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_closeButton_actionPerformed(alarmDialog);
			}
		});

		setAsDefaultSnoozeTimeCheckBox = new JCheckBox("Set as default");
		setAsDefaultSnoozeTimeCheckBox.setToolTipText("Set as default snooze time");
		// Stays disabled until the user picks from the combo, so an untouched default is never
		// written back.
		setAsDefaultSnoozeTimeCheckBox.setEnabled(false);
		setAsDefaultSnoozeTimeCheckBox.setIconTextGap(2);
		setAsDefaultSnoozeTimeCheckBox.setMargin(new Insets(0, 0, 0, 0));
		setAsDefaultSnoozeTimeCheckBox.setFont(new Font("Dialog", Font.PLAIN, 9));
		
		GridBagConstraints gbcSetAsDefaultSnoozeTime = new GridBagConstraints();
		gbcSetAsDefaultSnoozeTime.anchor = GridBagConstraints.EAST;
		gbcSetAsDefaultSnoozeTime.insets = new Insets(0, 0, 0, 5);
		gbcSetAsDefaultSnoozeTime.gridx = 3;
		gbcSetAsDefaultSnoozeTime.gridy = 0;
		add(setAsDefaultSnoozeTimeCheckBox, gbcSetAsDefaultSnoozeTime);

		snoozeComboBox = Snooze.SnoozeComboBox.makeComboBox();
		snoozeComboBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		snoozeComboBox.setToolTipText("Choose how long to snooze");
		
		GridBagConstraints snoozeComboBoxConstraints = new GridBagConstraints();
		snoozeComboBoxConstraints.anchor = GridBagConstraints.EAST;
		snoozeComboBoxConstraints.insets = new Insets(5, 5, 5, 5);
		snoozeComboBoxConstraints.gridx = 3;
		snoozeComboBoxConstraints.gridy = 1;
		add(snoozeComboBox, snoozeComboBoxConstraints);
		snoozeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// When the user selects the snooze time, enable the "Set as default" checkbox
				setAsDefaultSnoozeTimeCheckBox.setEnabled(true);
			}
		});
		
		deleteButton = new JButton("Delete");
		deleteButton.setToolTipText("Delete this product from the Products Table");
		deleteButton.setMnemonic(KeyEvent.VK_D);
		
		GridBagConstraints deleteButtonConstraints = new GridBagConstraints();
		deleteButtonConstraints.insets = new Insets(5, 0, 5, 5);
		deleteButtonConstraints.gridx = 1;
		deleteButtonConstraints.gridy = 2;
		add(deleteButton, deleteButtonConstraints);
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_deleteButton_actionPerformed(alarmDialog);
			}
		});

		resetButton = new JButton("Reset");
		resetButton.setToolTipText("Reset 'started time' for this product");
		resetButton.setMnemonic(KeyEvent.VK_R);
		
		GridBagConstraints resetButtonConstraints = new GridBagConstraints();
		resetButtonConstraints.insets = new Insets(5, 0, 5, 0);
		resetButtonConstraints.gridx = 2;
		resetButtonConstraints.gridy = 2;
		add(resetButton, resetButtonConstraints);
		resetButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_resetButton_actionPerformed(alarmDialog);
			}
		});

		snoozeButton = new JButton("Snooze");
		snoozeButton.setToolTipText("Snooze this alarm");
		snoozeButton.setMnemonic(KeyEvent.VK_S);
		
		GridBagConstraints snoozeButtonConstraints = new GridBagConstraints();
		snoozeButtonConstraints.anchor = GridBagConstraints.EAST;
		snoozeButtonConstraints.insets = new Insets(5, 5, 5, 5);
		snoozeButtonConstraints.gridx = 3;
		snoozeButtonConstraints.gridy = 2;
		add(snoozeButton, snoozeButtonConstraints);
		snoozeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_snoozeButton_actionPerformed(alarmDialog);
			}
		});
		
		// Add a row of buttons for when multiple alarms are displayed
		if (alarmDialog.isMultipleAlarms())
		{
			// The "delete all" and "reset all" scopes come from the user's preferences
			Scope deleteAllScope = UserPreferences.getPreferenceScope(PreferenceKey.PRODUCT_READY_ALARM_DELETE_ALL);
			// Read once here. The tooltips and the listener use the same values until this dialog
			// is gone.
			Scope resetAllScope = UserPreferences.getPreferenceScope(PreferenceKey.PRODUCT_READY_ALARM_RESET_ALL);

			// Each listener serves two buttons and tells them apart by event source.
			CloseAll_SnoozeAll_ActionListener closeAll_SnoozeAll_ActionListener = new CloseAll_SnoozeAll_ActionListener();
			DeleteAll_ResetAll_ActionListener deleteAll_ResetAll_ActionListener = new DeleteAll_ResetAll_ActionListener(deleteAllScope, resetAllScope);
			
			closeAllButton = new JButton("Close All");
			closeAllButton.setToolTipText("Cancel all displayed alarms");
			closeAllButton.setMnemonic(KeyEvent.VK_L);
			closeAllButton.addActionListener(closeAll_SnoozeAll_ActionListener);
			
			GridBagConstraints closeAllButtonConstraints = new GridBagConstraints();
			closeAllButtonConstraints.insets = new Insets(5, 5, 5, 5);
			closeAllButtonConstraints.anchor = GridBagConstraints.WEST;
			closeAllButtonConstraints.gridx = 0;
			closeAllButtonConstraints.gridy = 3;
			add(closeAllButton, closeAllButtonConstraints);
			
			deleteAllButton = new JButton("Delete All");
			// The tooltip names this dialog's farm and game, and the scope is matched against them
			// when clicked.
			deleteAllButton.setToolTipText(buildScopeToolTip("Delete", deleteAllScope, alarmDialog.getProduct()));
			deleteAllButton.setMnemonic(KeyEvent.VK_T);
			
			GridBagConstraints deleteAllButtonConstraints = new GridBagConstraints();
			deleteAllButtonConstraints.insets = new Insets(5, 0, 5, 5);
			deleteAllButtonConstraints.gridx = 1;
			deleteAllButtonConstraints.gridy = 3;
			add(deleteAllButton, deleteAllButtonConstraints);
			deleteAllButton.addActionListener(deleteAll_ResetAll_ActionListener);
			
			resetAllButton = new JButton("Reset All");
			resetAllButton.setToolTipText(buildScopeToolTip("Reset 'started time' for", resetAllScope, alarmDialog.getProduct()));
			resetAllButton.setMnemonic(KeyEvent.VK_E);
			
			GridBagConstraints resetAllButtonConstraints = new GridBagConstraints();
			resetAllButtonConstraints.insets = new Insets(5, 0, 5, 0);
			resetAllButtonConstraints.gridx = 2;
			resetAllButtonConstraints.gridy = 3;
			add(resetAllButton, resetAllButtonConstraints);
			resetAllButton.addActionListener(deleteAll_ResetAll_ActionListener);

			snoozeAllButton = new JButton("Snooze All");
			snoozeAllButton.setToolTipText("Snooze all displayed alarms");
			snoozeAllButton.setMnemonic(KeyEvent.VK_N);
			snoozeAllButton.addActionListener(closeAll_SnoozeAll_ActionListener);

			GridBagConstraints snoozeAllButtonConstraints = new GridBagConstraints();
			snoozeAllButtonConstraints.anchor = GridBagConstraints.EAST;
			snoozeAllButtonConstraints.insets = new Insets(5, 5, 5, 5);
			snoozeAllButtonConstraints.gridx = 3;
			snoozeAllButtonConstraints.gridy = 3;
			add(snoozeAllButton, snoozeAllButtonConstraints);
		}
	}
	
	/**
	 * Assist in setting the tooltip text for the "...All" buttons.
	 */
	private String buildScopeToolTip(String prefix, Scope scope, Product product)
	{
		String farmTabName = product.getFarmTabName();
		String gameName = product.getGameType().getGameName();

		// e.g. "Delete" + " " + the scope's tooltip text.
		return prefix + " " + scope.getDialogToolTip(farmTabName, gameName);
	}
	
	/**
	 * Handle the "Delete" button. This code is executed when the user either hits the "Delete"
	 * button, or the "Delete All" button.
	 */
	private void do_deleteButton_actionPerformed(AlarmDialog dialog)
	{
		// Dismissing first removes the dialog from the shared list before its product is deleted.
		dialog.dismiss();
		
		Product product = dialog.getProduct();
		GamePanel gamePanel = FarmReport.getGamePanel(product.getGameType());
		gamePanel.deleteProduct(product);
	}

	/**
	 * Let the user reset the started time for this product.
	 */
	private void do_resetButton_actionPerformed(AlarmDialog dialog)
	{
		// The alarm dialog stays open; only the product's started time is offered for reset.
		ResetProductDialog.showDialog(dialog.getProduct());
	}

	/**
	 * All done with this alarm, release the dialog.
	 */
	private void do_closeButton_actionPerformed(AlarmDialog dialog)
	{
		dialog.dismiss();
		// Close All calls this once per dialog, always reading this panel's checkbox and combo.
		saveDefaultSnoozeTime();
	}

	/**
	 * Set a timer to snooze the alarm (i.e., display the alarm again) in the number of minutes
	 * selected by the user.
	 */
	private void do_snoozeButton_actionPerformed(AlarmDialog dialog)
	{
		// Hides the dialog and takes it out of the shared list, without disposing it. It can be
		// shown again when the timer fires.
		dialog.showMe(false);
		
		ActionListener snoozeTimerListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// showMe(true) re-adds the dialog to the list and plays the alarm again.
				dialog.showMe(true);
				// A Swing Timer repeats by default. Stopping it here makes the snooze fire once.
				dialog.getSnoozeTimer().stop();
			}
		};
		
		// Items in the combo must be Snooze. With Snooze All, this panel's selection applies to
		// every dialog.
		int snoozeMinutes = ((Snooze)snoozeComboBox.getSelectedItem()).getMinutes();
		dialog.setSnoozeTimer(new Timer((snoozeMinutes * MILLS_IN_MINUTE), snoozeTimerListener));
		dialog.getSnoozeTimer().start();
		saveDefaultSnoozeTime();
	}

	protected void stopSnoozeTimer()
	{
		// Null until the first snooze.
		if (snoozeTimer != null)
		{
			snoozeTimer.stop();
		}
	}

	protected Timer getSnoozeTimer()
	{
		return snoozeTimer;
	}

	protected void setSnoozeTimer(Timer timer)
	{
		snoozeTimer = timer;
	}

	/**
	 * Save the currently selected snooze time in the preferences file if "set as default" was
	 * checked by the user.
	 */
	private void saveDefaultSnoozeTime()
	{
		// Writes the preference only when the box is ticked, which is possible only after a combo
		// selection.
		if (setAsDefaultSnoozeTimeCheckBox.isSelected())
		{
			int snoozeMinutes = ((Snooze)snoozeComboBox.getSelectedItem()).getMinutes();
			UserPreferences.putPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME, snoozeMinutes);
		}
	}
	
	/**
	 * Handle "Close All" and "Snooze All" button clicks.
	 */
	private class CloseAll_SnoozeAll_ActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Cycle through the list of alarm dialogs. Each time through this loop, "get" the
			// first dialog in the list. For the close/snooze operation, the dialog will be removed
			// from the list (as it is processed).
			//
			// If there are 5 dialogs (0 through 4), then we'll process dialog[0] first, then
			// dialog[0] again, ..., and finally dialog[0] five times before the list is empty.
			for (;;)
			{
				// Re-reads the live static list each pass. Taking item 0 instead of iterating
				// avoids a ConcurrentModificationException, because close and snooze both remove
				// the dialog through showMe(false). The loop ends only through that removal.
				ArrayList<AlarmDialog> alarmDialogs = alarmDialog.getAlarmDialogs();
				
				if (alarmDialogs.size() <= 0)
				{
					break;
				}
				AlarmDialog dialog = alarmDialogs.get(0);

				if (e.getSource().equals(closeAllButton))
				{
					do_closeButton_actionPerformed(dialog);
				}
				else if (e.getSource().equals(snoozeAllButton))
				{
					do_snoozeButton_actionPerformed(dialog);
				}
				else
				{
					LogFile.displayError("Unexpected source: " + e.getSource());
				}
			}
		}
	}

	/**
	 * Handle "Delete All" and "Reset All" button clicks.
	 */
	private class DeleteAll_ResetAll_ActionListener implements ActionListener
	{
		private Scope deleteAllScope;
		private Scope resetAllScope;
		private GameType gameType;
		private TabId farmTabId;
		private ArrayList<AlarmDialog> alarmDialogs;
		
		protected DeleteAll_ResetAll_ActionListener(Scope deleteAllScope, Scope resetAllScope)
		{
			this.deleteAllScope = deleteAllScope;
			this.resetAllScope = resetAllScope;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Taken fresh on each click from this panel's dialog. alarmDialogs is the live shared
			// list, not a copy.
			gameType = alarmDialog.getProduct().getGameType();
			farmTabId = alarmDialog.getProduct().getFarmTab();
			alarmDialogs = alarmDialog.getAlarmDialogs();
			
			if (e.getSource().equals(deleteAllButton))
			{
				do_deleteAllButton_actionPerformed();
			}
			else if (e.getSource().equals(resetAllButton))
			{
				do_resetAllButton_actionPerformed();
			}
			else
			{
				LogFile.displayError("Unexpected source: " + e.getSource());
			}
		}
		
		private void do_deleteAllButton_actionPerformed()
		{
			// (1) Build a list of alarm dialogs that must be processed -- by looking at each of
			// the alarmDialog's and comparing against the selected scope, and (2) delete the
			// products (using the utility method for this dialog panel, "do_deleteButton_actionPerformed()";
			// passing it one item at a time from the list).
			//
			// (1) Build list of alarm dialog's
			//
			ArrayList<AlarmDialog> alarmDialogsToDelete = new ArrayList<AlarmDialog>();
			// Collecting first is needed: do_deleteButton_actionPerformed dismisses, which removes
			// from alarmDialogs while it would be iterated.
			for (AlarmDialog aDialog : alarmDialogs)
			{
				if (isMatch(aDialog, deleteAllScope))
				{
					alarmDialogsToDelete.add(aDialog);
				}
			}
			//
			// (2) Delete products
			//
			for (AlarmDialog aDialog : alarmDialogsToDelete)
			{
				do_deleteButton_actionPerformed(aDialog);
			}
		}
		
		private void do_resetAllButton_actionPerformed()
		{
			ArrayList<Product> productsToReset = new ArrayList<Product>();
			for (AlarmDialog aDialog : alarmDialogs)
			{
				if (isMatch(aDialog, resetAllScope))
				{
					// Reset does not dismiss the matched dialogs; they stay on screen.
					productsToReset.add(aDialog.getProduct());
				}
			}
			
			// Display a confirmation dialog (if necessary), and reset the products
			ResetAlarmedProductsDialog.showDialog(gameType, farmTabId, resetAllScope, productsToReset);
		}
		
		/**
		 * @return true if the alarmDialog is in the gameType, and if needed, the farmTabId, given
		 * by the selected scope 
		 */
		private boolean isMatch(AlarmDialog dialog, Scope scope)
		{
			Product product = dialog.getProduct();
			
			// Game type and farm tab are compared by identity.
			if (product.getGameType() != gameType)
			{
				return false;
			}
			// Any scope other than SAME_FARM matches on game type alone. For example, two alarms
			// in the same game on different farms both match unless the scope is SAME_FARM.
			if ((scope == Scope.SAME_FARM) && (product.getFarmTab() != farmTabId))
			{
				return false;
			}
			
			return true;
		}
	}

}
