package kjk.FarmReport;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;

/**
 * The start on an empty data directory and the main window's own jobs.
 */
class MainWindowTest {

	@BeforeAll
	static void startProgram() throws Exception {
		start();
	}

	@Test
	void startShowsEachGameWithItsStarterFarmTabAndPanels() throws Exception {
		JTabbedPane games = onEdt(() -> find(frame().getContentPane(), JTabbedPane.class, t -> true));
		assertEquals(List.of("Farm Town", "FarmVille", "Personal"), onEdt(() -> {
			java.util.ArrayList<String> names = new java.util.ArrayList<>();
			for (int i = 0; i < games.getTabCount(); i++)
				names.add(((GamePanel) games.getComponentAt(i)).getGameType().getGameName());
			return names;
		}));
		for (GameType gameType : new GameType[] { GameType.FARMTOWN, GameType.FARMVILLE, GameType.PERSONAL }) {
			GamePanel panel = FarmReport.getGamePanel(gameType);
			assertEquals(gameType.getDefaultTabName(), onEdt(() -> panel.getActiveProductsTable().getTabName()));
			assertNotNull(find(panel, JButton.class, b -> "Add Product".equals(b.getText())));
			assertNotNull(find(panel, JButton.class, b -> "Manage Custom Items".equals(b.getText())));
		}
		assertTrue(frame().isShowing());
		assertFalse(query("SELECT * FROM stock_items").isEmpty());
		assertEquals(4, query("SELECT * FROM farm_tabs").size());
	}
}
