package kjk.FarmReport.TabbedPane.TabComponent;

import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabComponent.TabButton.AddTab_TabButton;

// the tab component for the + tab in farm tabbed pane
public class AddTabComponent extends TabComponent
{

	public AddTabComponent (FarmsTabbedPane farmsTabbedPane)
	{
		// Holds only a button, with no label and no popup menu, unlike farm tabs.
		add (new AddTab_TabButton (farmsTabbedPane));
	}

}
