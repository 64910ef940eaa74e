/*
 * Hooks the stock-item refresh into the Update base class by supplying the preference key
 * UPDATE_STOCK_ITEMS_DATE and the auto-update setting, then handing the work to UserData.
 */
package kjk.FarmReport.Update.UpdateStockItems;

import java.awt.Component;

import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Update.Update;

public class UpdateStockItems extends Update {
	@Override
	protected PreferenceKey getPreferenceKey() {
		return PreferenceKey.UPDATE_STOCK_ITEMS_DATE;
	}

	@Override
	protected boolean isAutoUpdate() {
		return FarmReport.isAutoUpdateStockItems();
	}

	@Override
	public void doIt(boolean isManual,Component parent) {
		// Passes itself so UserData receives this Update object along with the manual flag and
		// parent component.
		UserData.updateStockItems(isManual,parent,this);
	}	

}
