/*
 * Tab header for one farm tab: a label with the tab's name, a close button, and rename and delete
 * items in the popup menu from the base class. The close button and the delete item share one
 * DeleteFarmTabAction instance, so both go through the same confirmation. The label is kept in a
 * field so that updateTabName can later refresh it from the TabId.
 */
package kjk.FarmReport.TabbedPane.TabComponent;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.Menu.MenuAction.MenuAction;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.FarmTabDialog.RenameFarmTabDialog;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabComponent.TabButton.CloseTab_TabButton;
import kjk.FarmReport.TabbedPane.TabId;

// this component is for a farm tab
public class FarmTabComponent extends TabComponentWithMouseListener
{
	
	private JLabel label;	//this is a member to update the tab name if changed
	private TabId tabId;

	
	public FarmTabComponent (FarmsTabbedPane farmsTabbedPane, JPanel tabPanel, TabId tabId)
	{
		super (farmsTabbedPane, tabPanel);
		this.tabId = tabId;
		
		label = new JLabel (tabId.getTabName());
		add (label);
		label.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 5));
		
		DeleteFarmTabAction deleteFarmTabAction = new DeleteFarmTabAction (farmsTabbedPane, tabId);
		add (new CloseTab_TabButton (deleteFarmTabAction));
		
		popupMenu.add (new JMenuItem (new RenameFarmTabAction (farmsTabbedPane, tabId)));
		popupMenu.add (new JMenuItem (deleteFarmTabAction));
	}
	
	public TabId getTabId ()
	{
		return tabId;
	}
	
	// update the tab name in the tab component
	// get called if tab name changed
	public void updateTabName ()
	{
		// Reads the name from the TabId shared with the tabbed pane; the label keeps showing the
		// old text until this is called.
		label.setText (tabId.getTabName ());
	}
	
	
	private class DeleteFarmTabAction extends MenuAction
	{
		
		private FarmsTabbedPane farmsTabbedPane;
		private TabId tabId;
		
		public DeleteFarmTabAction (FarmsTabbedPane farmsTabbedPane, TabId tabId)
		{
			super ("Delete tab", "Delete this tab (and all entries)");
			this.farmsTabbedPane = farmsTabbedPane;
			this.tabId = tabId;
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			String tabName = "'" + tabId.getTabName() + "'";
			
			int response = JOptionPane.showConfirmDialog (null, FarmReport.getProgramName() + "\n" +
															"Delete " + tabName + "?\n" +
															"(All entries in the " + tabName + " table will be deleted.)", "Confirm Delete", JOptionPane.YES_NO_OPTION);
			// Only an explicit Yes deletes. NO_OPTION, or CLOSED_OPTION when the box is closed,
			// leaves the tab and its preferences untouched.
			if (response == JOptionPane.YES_OPTION)
			{
				farmsTabbedPane.deleteFarmTab (tabId);
				// The stored preferences for this tab, kept under the active game's name, are
				// removed after the tab itself is deleted.
				UserPreferences.removePreferenceNode (FarmReport.getActiveGameName(), tabId);
			}
		}
		
	}
	
	
	private class RenameFarmTabAction extends MenuAction
	{
		
		private FarmsTabbedPane farmsTabbedPane;
		private TabId tabId;
		
		public RenameFarmTabAction (FarmsTabbedPane farmsTabbedPane, TabId tabId)
		{
			super ("Rename tab", "Rename this tab");
			this.farmsTabbedPane = farmsTabbedPane;
			this.tabId = tabId;
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			// The dialog is modal and carries out the rename itself through do_it before its
			// constructor returns, so the object is not kept.
			new RenameFarmTabDialog (farmsTabbedPane, tabId);
		}
		
	}
	
}
