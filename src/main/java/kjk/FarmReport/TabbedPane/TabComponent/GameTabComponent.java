/*
 * Tab header for a game tab: a label with the game's name and icon, plus a close button and a
 * popup item that both run the action of that game's show-tab check box.
 */
package kjk.FarmReport.TabbedPane.TabComponent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.GamesTabbedPane;
import kjk.FarmReport.TabbedPane.TabComponent.TabButton.CloseTab_TabButton;

// game tab component for gamesTabbedPane tab
public class GameTabComponent extends TabComponentWithMouseListener
{
	
	public GameTabComponent (GamesTabbedPane<GamePanel> gamesTabbedPane, JPanel tabPanel, GameType gameType)
	{
		super (gamesTabbedPane, tabPanel);
		
		JLabel label = new JLabel (gameType.getGameName());
		label.setIcon (gameType.getGameTabIcon());
		add (label);
		label.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 5));
		
		Action showGameTabAction = gameType.getShowGameTabCheckBox().getAction();
		// The close button fires the show-tab check box's action rather than removing the tab
		// directly.
		add (new CloseTab_TabButton (showGameTabAction));
		
		// menu item text is taken from the action's tool tip
		JMenuItem hideGameTabMenuItem = new JMenuItem (showGameTabAction);
		hideGameTabMenuItem.setText (hideGameTabMenuItem.getToolTipText());
		popupMenu.add (hideGameTabMenuItem);
	}

}
