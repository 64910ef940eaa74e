/*
 * Rename variant of the name dialog: it prefills and selects the tab's current name and passes the
 * TabId, so that retyping that name shows no message. On OK it renames that tab.
 */
package kjk.FarmReport.TabbedPane.FarmTabDialog;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabId;

public class RenameFarmTabDialog extends FarmTabDialog
{
	
	public RenameFarmTabDialog ()
	{
		this (new FarmsTabbedPane (GameType.FARMTOWN), new TabId (GameType.FARMTOWN));
	}
	
	public RenameFarmTabDialog (FarmsTabbedPane farmsTabbedPane, TabId tabId)
	{
		super(farmsTabbedPane, tabId, tabId.getTabName(), "Rename Tab", "Change the tab name to the specified name");
	}
	
	
	void do_it (String newTabName)
	{
		farmsTabbedPane.renameFarmTab (tabId, newTabName);
	}
	
}
