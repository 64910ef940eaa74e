package kjk.FarmReport.TabbedPane.TabComponent;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class TabComponent extends JPanel
{
	
	// base panel for the buttons and labels shown in a tab
	public TabComponent ()
	{
		// Zero gaps keep the label and buttons tight together, and the 2-pixel top border moves
		// them down slightly.
		super (new FlowLayout (FlowLayout.LEFT, 0, 0));
		
		setBorder (BorderFactory.createEmptyBorder (2, 0, 0, 0));
		setOpaque (false);	//displays the background color of tab
	}
	
}
