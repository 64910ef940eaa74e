/*
 * Add-tab variant of the shared name dialog: it opens with an empty field and no TabId, and on OK
 * asks the tabbed pane to add a tab with the entered name.
 */
package kjk.FarmReport.TabbedPane.FarmTabDialog;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;

public class AddFarmTabDialog extends FarmTabDialog
{
	
	public AddFarmTabDialog ()
	{
		this (new FarmsTabbedPane (GameType.FARMTOWN));
	}
	
	public AddFarmTabDialog (FarmsTabbedPane farmsTabbedPane)
	{
		super(farmsTabbedPane, null, null, "Add Tab", "Add a tab with the specified name");
	}
	
	void do_it (String farmTabName)
	{
		farmsTabbedPane.addFarmTab (farmTabName);
	}
	
}
