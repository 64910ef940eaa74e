package kjk.FarmReport.AlarmDialog.Properties;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Menu.MenuAction.MenuAction;
import kjk.FarmReport.Menu.RadioButtonMenu;
import kjk.FarmReport.Preferences.PreferenceKey;

/**
 * The ProductReadyAlarmMenu defines the menu that the user
 * selects to specify properties of the Product Ready Alarm.
 */
public class ProductReadyAlarmMenu extends JMenu
{
	/**
	 * These static fields are replaced each time a menu is constructed. The static methods below
	 * use the last one built and throw NullPointerException if none has been built yet.
	 */
	private static JMenuItem setDefaultSnoozeTimeMenuItem;
	private MenuAction setDefaultSnoozeTimeAction = new MenuAction("Set Default Snooze Time...",
			"Set the default time for the Product Alarm's 'Snooze' feature");
	
	private static JCheckBoxMenuItem alwaysOnTopCheckBoxMenuItem;
	private MenuAction alwaysOnTopAction = new MenuAction("Always On Top",
			"Display 'Product Ready Alarm' on top of all other windows",
			PreferenceKey.PRODUCT_READY_ALARM_ALWAYS_ON_TOP);
	
	private static ScopeRadioButtonMenu resetAllMenu;
	private static ScopeRadioButtonMenu deleteAllMenu;
	
	public ProductReadyAlarmMenu()
	{
		super("Product Ready Alarm");
		setToolTipText("Specify properties of Product Ready Alarm");
		
		// Set Default Snooze Time...
		setDefaultSnoozeTimeMenuItem = new JMenuItem(setDefaultSnoozeTimeAction);
		add(setDefaultSnoozeTimeMenuItem);
		
		// Always On Top
		alwaysOnTopCheckBoxMenuItem = new JCheckBoxMenuItem(alwaysOnTopAction);
		add(alwaysOnTopCheckBoxMenuItem);
				
		// Reset All submenu
		resetAllMenu = new ScopeRadioButtonMenu("Reset All", PreferenceKey.PRODUCT_READY_ALARM_RESET_ALL);
		add(resetAllMenu);
		
		// Delete All submenu
		deleteAllMenu = new ScopeRadioButtonMenu("Delete All", PreferenceKey.PRODUCT_READY_ALARM_DELETE_ALL);
		add(deleteAllMenu);
	}
	
	/********************** Get Product Ready Alarm Menu **********************/
				
	// Return the submenu that contains the radio button which is the
	// source of the specified event.
	public static RadioButtonMenu getMenu(ActionEvent e)
	{
		// Assumes the event came from a radio button item; any other source throws
		// ClassCastException.
		JRadioButtonMenuItem sourceRadioButton = (JRadioButtonMenuItem)e.getSource();
		
		if (resetAllMenu.contains(sourceRadioButton))
			return resetAllMenu;
		else if (deleteAllMenu.contains(sourceRadioButton))
			return deleteAllMenu;
		else
		{
			// Returns null when neither submenu holds the button, so callers must check for null.
			LogFile.displayError("Unexpected value: " +
					sourceRadioButton.getText());
			return null;
		}
	}
	
	/********************** Always On Top **********************/
	
	/**
	 * Return whether "Always On Top" is selected or not.
	 * @return		Whether "Always On Top" is selected or not.
	 */
	public static boolean isAlwaysOnTop()
	{
		return alwaysOnTopCheckBoxMenuItem.isSelected();
	}
}
