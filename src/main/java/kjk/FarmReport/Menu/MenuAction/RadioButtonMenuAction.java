/*
 * Handles radio-button menu items. Each item starts selected when its name equals the string saved
 * under its preference key. A click is routed by which value set the command belongs to: tab
 * layout policies, column headers for sorting, tristate reset defaults or alarm scopes. The choice
 * is stored as a preference, and for layout and sort the open panes or tables are refreshed at
 * once.
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.AlarmDialog.Properties.ProductReadyAlarmMenu;
import kjk.FarmReport.AlarmDialog.Properties.Scope;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Menu.RadioButtonMenu;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.ResetProductsDialog.ResetProductsDefaultsMenu;
import kjk.FarmReport.TabbedPane.TabLayoutPolicy;

@SuppressWarnings("serial")
public class RadioButtonMenuAction extends MenuAction {

    public RadioButtonMenuAction(String name, String ttip, PreferenceKey key) {
    	super(name, ttip);
    	// Only the item whose name matches the saved string is marked; the rest leave SELECTED_KEY
    	// unset, so at most one per group starts checked.
    	if (name.equals(UserPreferences.getPreferenceString(key))) {
    		this.putValue(Action.SELECTED_KEY, true);
    	}
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	String actionCommand = e.getActionCommand();

        // Categories are tested in this order and the first match wins, so a command valid in two
        // sets is handled by the earlier one.
        if (TabLayoutPolicy.isPolicy(actionCommand)) {
        	do_farmTabLayout_actionPerformed(e);
        }
        else if (ColumnHeader.isHeader(actionCommand)) {
        	do_sortBy_actionPerformed(e);
        }
        else if (TristateBoolean.isTristateValue(actionCommand)) {
        	do_actionPerformed(e, ResetProductsDefaultsMenu.getMenu(e));
        }
        else if (Scope.isScopeValue(actionCommand)) {
        	do_actionPerformed(e, ProductReadyAlarmMenu.getMenu(e));
        }
        else {
            LogFile.displayError("Unexpected actionCommand: " + actionCommand.toString());           
        }
    }

//****************************************************************************
//													Farm Tab Layout
//****************************************************************************
	private void do_farmTabLayout_actionPerformed(ActionEvent e) {
		UserPreferences.putPreference(PreferenceKey.FARM_TAB_LAYOUT_POLICY, e.getActionCommand());
		FarmReport.refreshFarmsTabbedPanes();
	}

//****************************************************************************
//													Sort By
//****************************************************************************
	private void do_sortBy_actionPerformed(ActionEvent e) {
		String columnName = e.getActionCommand();
        UserPreferences.putPreference(PreferenceKey.SORT_BY, columnName);
        // The chosen column name is saved as the sort preference and then applied to the tables
        // immediately.
        FarmReport.sortTables(columnName);
	}

//****************************************************************************
//													Do Action Performed
//****************************************************************************
	private void do_actionPerformed(ActionEvent e, RadioButtonMenu menu) {
		// If no menu is found for the event, the click is dropped without an error.
		if (menu != null) {
			menu.putPreference(e.getActionCommand());
		}		
	}

}
