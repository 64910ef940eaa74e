package kjk.FarmReport.TabbedPane.TabComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import kjk.FarmReport.TabbedPane.MyTabbedPane;

// base for the tab components that select their tab on a click and show a popup menu
public abstract class TabComponentWithMouseListener extends TabComponent
{
	
	// filled by the subclasses
	protected final JPopupMenu popupMenu = new JPopupMenu ();
	
	private MyTabbedPane tabbedPane;
	private JPanel tabPanel;	//the panel shown by this component's tab
	
	
	public TabComponentWithMouseListener (MyTabbedPane tabbedPane, JPanel tabPanel)
	{
		this.tabbedPane = tabbedPane;
		this.tabPanel = tabPanel;
		
		// A listening tab component keeps the clicks from reaching the tabbed pane, so it selects
		// its tab itself.
		addMouseListener (mouseListener);
	}
	
	private void selectTab ()
	{
		// The index is looked up each time, because tabs are inserted and removed.
		tabbedPane.setSelectedIndex (tabbedPane.indexOfComponent (tabPanel));
	}
	
	private MouseListener mouseListener = new MouseAdapter ()
	{
		@Override
		public void mousePressed (MouseEvent e)
		{
			if (SwingUtilities.isLeftMouseButton (e))
				selectTab ();
			showPopup (e);
		}
		
		@Override
		public void mouseReleased (MouseEvent e)
		{
			// The popup trigger comes on press on some platforms and on release on others.
			showPopup (e);
		}
		
		private void showPopup (MouseEvent e)
		{
			if (e.isPopupTrigger ())
			{
				selectTab ();
				popupMenu.show (e.getComponent (), e.getX (), e.getY ());
			}
		}
	};
	
}
