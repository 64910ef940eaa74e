/*
 * Shows one tab per game type, each holding a panel of type T built reflectively through T's
 * public constructor that takes a GameType. Panels are stored in GameType.values() order, so a
 * game type's ordinal indexes its panel, and tabs can be removed and re-added while the panel
 * objects are kept. Bulk operations loop over every stored panel, shown or hidden, and cast it to
 * GamePanel or CustomPanel, so T must be that type for the method called.
 */
package kjk.FarmReport.TabbedPane;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.swing.JPanel;

import kjk.FarmReport.CustomItem.CustomPanel;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.TabbedPane.TabComponent.GameTabComponent;
import kjk.FarmReport.TabbedPane.TabComponent.TabComponent;

public class GamesTabbedPane<T extends JPanel> extends MyTabbedPane {
	private ArrayList<T> panels = new ArrayList<T>();
	private String tooltip;

	public GamesTabbedPane(Class<T> panelClass, String tooltip) {
		this.tooltip = tooltip;

		GameType[] gameTypes = GameType.values();
		for (GameType gameType : gameTypes) {
			T panel = null;
			try {
				 Constructor<T> constructor = panelClass.getConstructor(GameType.class);
				 panel = constructor.newInstance(gameType);
			} catch(Exception e) { LogFile.displayError(e); return; }
			panels.add(panel);
			addGameTab(gameType);
		}
	}

	/**
	 * Only the tab is removed; the panel stays in the list so addGameTab can show it again.
	 */
	public void hideGameTabs() {
		for (GameType gameType : GameType.values())
			if (!gameType.isShowGameTab())
				removeGameTab(gameType);
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addGameTab(GameType gameType) {
		// A re-added tab is appended at the end, so its index is taken from the panel, not from
		// the ordinal; the title is null and the tooltip is the game name followed by this pane's
		// tooltip text.
		T panel = panels.get(gameType.ordinal());
		addTab(null, null, panel,
				gameType.getGameName() + " " + tooltip);
		// The raw cast lets GameTabComponent take this pane whatever T is.
		TabComponent tabComponent = new GameTabComponent((GamesTabbedPane<GamePanel>) (GamesTabbedPane) this, panel, gameType);
		setTabComponentAt(indexOfComponent(panel), tabComponent);
	}

	public void removeGameTab(GameType gameType) {
		T panel = panels.get(gameType.ordinal());
		remove(panel);
	}

	public T getPanel(GameType gameType) {
		return panels.get(gameType.ordinal());
	}

	@Override
	public boolean isSomethingSelected() {
		GamePanel gamePanel = (GamePanel) getSelectedComponent();
		return gamePanel.isSomethingSelected();
	}

	public void addOrRemoveColumn(boolean isAdd, ColumnHeader columnHeader) {
		for (T panel : panels) {
			GamePanel gamePanel = (GamePanel) panel;
			gamePanel.addOrRemoveColumn(isAdd, columnHeader);
		}
	}
	public void refreshFarmsTabbedPanes(int tabLayoutPolicy) {
		for (T panel : panels) {
			GamePanel gamePanel = (GamePanel) panel;
			gamePanel.refreshFarmsTabbedPane(tabLayoutPolicy);
		}
	}
	public void sortTables(String columnName) {
		for(T panel : panels) {
	      GamePanel gamePanel = (GamePanel) panel;
			gamePanel.sortTables(columnName);
		}
	}
   public void googleCalendarRetroactiveTask(GCRetroactiveTask retroactiveTask) {
      for (T panel : panels) {
         GamePanel gamePanel = (GamePanel) panel;
         gamePanel.googleCalendarRetroactiveTask(retroactiveTask);
      }
   }

	public void setSelectedComponent(GameType gameType) {
		super.setSelectedComponent(panels.get(gameType.ordinal()));
	}
	public void cancelEditing() {
		for(T panel : panels) {
	      CustomPanel customPanel = (CustomPanel) panel;
			customPanel.cancelEditing();
		}

	}
}
