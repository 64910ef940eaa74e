/*
 * Runs the program's stock-item handling end to end against the master MySQL database and the
 * program's own user database, driving the Swing UI through the ProgramHarness helpers. Each test
 * writes rows to the master, triggers an update from the menu, a window activation or About, and
 * then compares the dialog text, the user tables and the Add Product combo lists. The master
 * helper waits until the master's clock is later than the user database's last fetch date before
 * it writes anything. An unreachable master is simulated by swapping the registered JDBC driver,
 * and the failing first start runs in a child JVM through main.
 */
package kjk.FarmReport.Database;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.AddProduct.ChooseItemType;
import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ProductsTableModel;

/**
 * Stock items from the master-database stand-in (stubs/masterdb): the first fill, "Update Stock
 * Items...", the automatic update, About, and both with the stand-in unreachable. Rows a test adds
 * to the stand-in (ids 501 to 507) are removed again after it.
 */
class StockItemsTest {
	/**
	 * Used both to connect and to look up the registered driver in stopMaster and restartMaster;
	 * StoppedMaster rewrites its "//localhost/" part, so that part must stay in this form.
	 */
	private static final String MASTER_URL = "jdbc:mysql://localhost/dbowner_FarmReportDev";
	/**
	 * The manual update, the automatic update and the unreachable case all report through a dialog
	 * with this title.
	 */
	private static final String TITLE = "Stock Items Update";

	@BeforeAll
	static void startProgram() throws Exception {
		// The program starts once for the whole class, so products, custom items and the fetch
		// date carry over from one test to the next.
		start();
	}

	@AfterEach
	void removeTestRowsFromMaster() throws Exception {
		// Cleans only the master, and through master(), so it also waits for the master clock to
		// pass the fetch date; rows copied into the user database stay there.
		master("DELETE FROM stock_items WHERE _id BETWEEN 501 AND 507", "DELETE FROM deleted_stock_items WHERE _id BETWEEN 501 AND 507");
	}

	@Test
	void firstStartFillsStockItemsMetaDataStarterTabsAndAddProductLists() throws Exception {
		// Ids below 500 are the master's own items, and the user copy must match them row for row;
		// query returns each row as its columns joined by "|".
		assertEquals(masterQuery("SELECT _id, item_name, item_type, duration, game_type FROM stock_items WHERE _id < 500 ORDER BY _id"), query("SELECT _id, item_name, item_type, duration, game_type FROM stock_items WHERE _id < 500 ORDER BY _id"));
		String metaData = query("SELECT master_db, master_db_ver, stock_items_fetch_date FROM meta_data").get(0);
		// Expects the master name devLocal, version 1 and a fetch time in the form yyyy-MM-dd
		// HH:mm:ss.
		assertTrue(metaData.matches("devLocal\\|1\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), metaData);
		assertEquals(List.of("Farm Town|Farm", "FarmVille|Farm", "Cafe World|Cafe", "Personal|Tab"),
				query("SELECT game_type, farm_tab_name FROM farm_tabs ORDER BY _id"));
		for (GameType gameType : GameType.values()) {
			// Each game panel should hold one ChooseItemType row for every item type in its game
			// details.
			List<ChooseItemType> rows = onEdt(() -> findAll(FarmReport.getGamePanel(gameType), ChooseItemType.class, c -> true));
			assertEquals(gameType.getGameDetails().getItemTypes().length, rows.size());
			for (ChooseItemType row : rows) {
				String itemType = onEdt(() -> find(row, JRadioButton.class, b -> true).getText());
				String where = " WHERE game_type = '" + gameType.getGameName() + "' AND item_type = '" + itemType + "'";
				// UNION drops duplicate names and ORDER BY sorts them, which matches comboItems,
				// since it also deduplicates and sorts.
				assertEquals(query("SELECT item_name FROM stock_items" + where + " UNION SELECT item_name FROM custom_items" + where
						+ " ORDER BY item_name"), comboItems(row), gameType + " " + itemType);
			}
		}
	}

	@Test
	void updateListsAddedAndDeletedItemsAndKeepsProductsOfDeletedOnes() throws Exception {
		// Kept so the test can show that an update with nothing new leaves the fetch date
		// unchanged.
		String fetchDate = query("SELECT stock_items_fetch_date FROM meta_data").get(0);
		clickMenuItem("Update Stock Items...");
		assertEquals("There are no updates to apply to your Stock Item lists.", dialogText(TITLE));
		click(TITLE, "Close");
		assertEquals(fetchDate, query("SELECT stock_items_fetch_date FROM meta_data").get(0));

		master("INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (501, 'Melon', 'Crop', 600, 'Farm Town')");
		clickMenuItem("Update Stock Items...");
		String text = dialogText(TITLE);
		assertTrue(text.startsWith("Your Stock Item lists have been updated.") && text.contains("Farm Town:   Added: 1")
				&& text.contains("Melon, Crop"), text);
		click(TITLE, "Close");
		assertEquals(List.of("Melon|Crop|600|Farm Town"), query("SELECT item_name, item_type, duration, game_type FROM stock_items WHERE _id = 501"));
		// A real update advances the fetch date.
		assertNotEquals(fetchDate, query("SELECT stock_items_fetch_date FROM meta_data").get(0));

		GamePanel farmTown = FarmReport.getGamePanel(GameType.FARMTOWN);
		// The Crop row is picked by the text of its radio button, because rows carry no other
		// label.
		ChooseItemType crops = onEdt(() -> find(farmTown, ChooseItemType.class, c -> "Crop".equals(find(c, JRadioButton.class, b -> true).getText())));
		assertTrue(comboItems(crops).contains("Melon"));
		onEdt(() -> {
			// The row's radio button is clicked first, and then Melon is picked by its text,
			// because its index depends on the sorted list contents.
			find(crops, JRadioButton.class, b -> true).doClick();
			JComboBox<?> combo = find(crops, JComboBox.class, c -> true);
			for (int i = 0; i < combo.getItemCount(); i++)
				if ("Melon".equals(combo.getItemAt(i).toString()))
					combo.setSelectedIndex(i);
			find(farmTown, JButton.class, b -> "Add Product".equals(b.getText())).doClick();
		});
		// Saving the product is a queued write, so it has to finish before products is read.
		waitForQueuedWrites();
		// The new product points at stock id 501 and at no custom item.
		assertEquals(List.of("501|null"), query("SELECT stock_item_id, custom_item_id FROM products"));

		// The master marks an item deleted by copying it into deleted_stock_items and then
		// removing it from stock_items; the copy must come first because the INSERT ... SELECT
		// reads that row.
		master("INSERT INTO deleted_stock_items (_id, item_name, item_type, duration, game_type) SELECT _id, item_name, item_type, duration, game_type FROM stock_items WHERE _id = 501",
				"DELETE FROM stock_items WHERE _id = 501");
		clickMenuItem("Update Stock Items...");
		text = dialogText(TITLE);
		assertTrue(text.contains("Farm Town:   Deleted: 1") && text.contains("Melon, Crop"), text);
		click(TITLE, "Close");
		waitForQueuedWrites();
		assertEquals(List.of(), query("SELECT * FROM stock_items WHERE _id = 501"));
		// A deleted item that a product still uses is kept as one custom item with the same name,
		// type, duration and game.
		List<String> custom = query("SELECT _id, item_name, item_type, duration, game_type FROM custom_items");
		assertEquals(1, custom.size());
		assertTrue(custom.get(0).endsWith("|Melon|Crop|600|Farm Town"), custom.get(0));
		// The product is moved onto the new custom item, whose id is the first field of the custom
		// row.
		assertEquals(List.of("null|" + custom.get(0).split("\\|")[0]), query("SELECT stock_item_id, custom_item_id FROM products"));
		// The product shown in the table must now hold the custom item too, not only the database
		// row.
		Item shown = onEdt(() -> ((ProductsTableModel) farmTown.getActiveProductsTable().getModel()).getProduct(0).getItem());
		assertTrue(shown.isCustom() && "Melon".equals(shown.toString()));

		// Added back under a new id, the stock item replaces the custom one in the product.
		master("INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (505, 'Melon', 'Crop', 600, 'Farm Town')");
		clickMenuItem("Update Stock Items...");
		assertTrue(dialogText(TITLE).contains("Farm Town:   Added: 1"));
		click(TITLE, "Close");
		waitForQueuedWrites();
		// Once the product points at stock id 505 again, the unused custom item is removed.
		assertEquals(List.of(), query("SELECT * FROM custom_items"));
		assertEquals(List.of("505|null"), query("SELECT stock_item_id, custom_item_id FROM products"));
	}

	@Test
	void updateAppliesDeletionsBeforeAdditionsModifiesByIdAndKeepsHiddenGamesQuiet() throws Exception {
		// Id 506 sits in both master tables. Because deletions are applied before additions, it
		// ends up present, and Farm Town reports one addition and one deletion. The Cafe World
		// addition is stored but not shown.
		master("INSERT INTO deleted_stock_items (_id, item_name, item_type, duration, game_type) VALUES (506, 'Kiwi', 'Crop', 300, 'Farm Town')",
				"INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (506, 'Kiwi', 'Crop', 300, 'Farm Town')",
				"INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (507, 'Iced Tea', 'Dish', 30, 'Cafe World')");
		clickMenuItem("Update Stock Items...");
		String text = dialogText(TITLE);
		assertTrue(text.contains("Farm Town:   Added: 1 Deleted: 1") && !text.contains("Cafe World"), text);
		click(TITLE, "Close");
		// Both rows end up in the user database, which proves the Cafe World item was applied even
		// though it was not reported.
		assertEquals(List.of("506|Kiwi", "507|Iced Tea"), query("SELECT _id, item_name FROM stock_items WHERE _id IN (506, 507) ORDER BY _id"));

		// A change to Cafe World only (its tab is never shown) is stored without telling the user.
		master("UPDATE stock_items SET duration = 45 WHERE _id = 507");
		clickMenuItem("Update Stock Items...");
		assertEquals("There are no updates to apply to your Stock Item lists.", dialogText(TITLE));
		click(TITLE, "Close");
		// The duration change reaches the existing row through its id.
		assertEquals(List.of("45"), query("SELECT duration FROM stock_items WHERE _id = 507"));
	}

	@Test
	void automaticUpdateRunsOnActivationOnlyWhenSwitchedOnAndOverSevenDaysOld() throws Exception {
		master("INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (502, 'Goat', 'Animal', 1440, 'FarmVille')");
		// The last check is backdated by 8 days, so the age condition is met and only the switch
		// decides whether an update runs.
		FarmReport.getUpdateStockItems().setLastUpdateCheckDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)));
		// The switch starts off, so the first activation must not fetch.
		assertFalse(UserPreferences.getPreference(PreferenceKey.AUTO_UPDATE_STOCK_ITEMS));
		activate();
		assertEquals(List.of(), query("SELECT * FROM stock_items WHERE _id = 502"));

		// The menu item toggles the preference, and the test waits for the change instead of
		// asserting it at once.
		clickMenuItem("Auto update 'stock items'");
		waitUntil("auto update switched on", () -> UserPreferences.getPreference(PreferenceKey.AUTO_UPDATE_STOCK_ITEMS));
		activate();
		String text = dialogText(TITLE);
		assertTrue(text.contains("FarmVille:   Added: 1") && text.contains("Goat, Animal"), text);
		click(TITLE, "Close");
		// An automatic update stores its check date, which here must lie within 5 minutes of now.
		Date checked = UserPreferences.getPreferenceDate(PreferenceKey.UPDATE_STOCK_ITEMS_DATE);
		assertTrue(System.currentTimeMillis() - checked.getTime() < TimeUnit.MINUTES.toMillis(5), checked.toString());

		// Checked just now, so the next activation does not fetch.
		master("INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (503, 'Sheep', 'Animal', 1440, 'FarmVille')");
		activate();
		assertEquals(List.of(), query("SELECT * FROM stock_items WHERE _id = 503"));
		// The switch is turned back off so that activations in later tests do not start updates.
		clickMenuItem("Auto update 'stock items'");
		waitUntil("auto update switched off", () -> !UserPreferences.getPreference(PreferenceKey.AUTO_UPDATE_STOCK_ITEMS));
	}

	@Test
	void aboutShowsTheStockItemsMetaData() throws Exception {
		// The meta_data row is split on "|" into the fetch date, the master name and the version.
		String[] metaData = query("SELECT stock_items_fetch_date, master_db, master_db_ver FROM meta_data").get(0).split("\\|");
		clickMenuItem("About Farm Report");
		JDialog about = dialog("About Farm Report");
		String message = onEdt(() -> (String) find(about, JOptionPane.class, p -> true).getMessage());
		// About shows these on a line of their own in the form "Stock Items fetched: <date>
		// (<master>, V<version>)".
		assertTrue(message.contains("\nStock Items fetched: " + metaData[0] + " (" + metaData[1] + ", V" + metaData[2] + ")\n"), message);
		click("About Farm Report", "OK");
	}

	@Test
	void updateWithTheMasterUnreachableReportsTheErrorAndKeepsTheData() throws Exception {
		// Row 504 goes in before the outage and must not reach the user database.
		master("INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES (504, 'Oats', 'Crop', 300, 'Farm Town')");
		List<String> stockItems = query("SELECT * FROM stock_items ORDER BY _id");
		List<String> metaData = query("SELECT * FROM meta_data");
		File log = DataDirectory.getLogFile();
		// The log's length is recorded here so that only text written during this test is searched
		// afterwards.
		long logLength = log.length();
		// The real driver is returned so that the finally block can restore it even when an
		// assertion fails; later tests and the after-each cleanup need the master again.
		Driver mysql = stopMaster();
		try {
			clickMenuItem("Update Stock Items...");
			// An unreachable master gives the same text as an update with nothing new; the failure
			// shows only in the log.
			assertEquals("There are no updates to apply to your Stock Item lists.", dialogText(TITLE));
			click(TITLE, "Close");
		} finally {
			restartMaster(mysql);
		}
		waitForQueuedWrites();
		assertTrue(Files.readString(log.toPath()).substring((int) logLength).contains("Communications link failure"));
		assertEquals(stockItems, query("SELECT * FROM stock_items ORDER BY _id"));
		assertEquals(metaData, query("SELECT * FROM meta_data"));
	}

	@Test
	void firstStartWithTheMasterUnreachableShowsTheFatalErrorAndLeavesNoDbFile() throws Exception {
		// A fresh home folder means the child finds no user database and no preferences, so the
		// program goes through its first start.
		File childHome = Files.createTempDirectory("farmreport-home").toFile();
		// The child JVM runs StockItemsTest.main on this test's classpath, with its standard error
		// merged into output.txt.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + childHome, "-Djava.util.prefs.userRoot=" + new File(childHome, ".prefs"),
				"-cp", System.getProperty("java.class.path"), StockItemsTest.class.getName())
				.redirectErrorStream(true).redirectOutput(new File(childHome, "output.txt")).start();
		try {
			assertTrue(child.waitFor(90, TimeUnit.SECONDS), "the program did not end");
			String output = Files.readString(new File(childHome, "output.txt").toPath());
			// The program must end with exit code 1, and the output is attached to the failure
			// message.
			assertEquals(1, child.exitValue(), output);
			assertTrue(output.contains("FATAL ERROR DIALOG: Farm Report has encountered a fatal error:"), output);
			// The failed first fill must not leave a FarmReport.db in the new home.
			assertFalse(new File(childHome, "FarmReport.db").exists());
		} finally {
			// Stops the child if it is still running, for example after the 90-second wait ran
			// out.
			child.destroy();
		}
	}

	/** The program's first start with the master unreachable, in its own JVM; run by the test above. */
	public static void main(String[] args) throws Exception {
		// Both automatic checks are switched off before the program starts.
		UserPreferences.putPreference(PreferenceKey.AUTO_UPDATE_CHECK, false);
		UserPreferences.putPreference(PreferenceKey.AUTO_UPDATE_STOCK_ITEMS, false);
		// The driver is swapped before the program starts, so the first fill of stock items fails.
		stopMaster();
		FarmReport.main(new String[] { "devLocal" });
		// The printed marker is the text the parent test searches for in output.txt.
		System.out.println("FATAL ERROR DIALOG: " + dialogText("Fatal Error"));
		click("Fatal Error", "Close");
	}

	// Helpers

	/** Fires a window activation at the main window's listeners, as the window system does. */
	private static void activate() throws Exception {
		// Calls windowActivated on every listener of the main window on the event thread instead
		// of posting a real event.
		onEdt(() -> {
			for (WindowListener listener : frame().getWindowListeners())
				listener.windowActivated(new WindowEvent(frame(), WindowEvent.WINDOW_ACTIVATED));
		});
		// Any update started by the activation writes through the queue, so the wait makes those
		// writes visible to the test.
		waitForQueuedWrites();
	}

	private static String dialogText(String title) throws Exception {
		JDialog dialog = dialog(title);
		// Waits for the dialog with this title and returns the text of the first text component in
		// it.
		return onEdt(() -> find(dialog, JTextComponent.class, t -> true).getText());
	}

	private static List<String> comboItems(ChooseItemType row) throws Exception {
		return onEdt(() -> {
			JComboBox<?> combo = find(row, JComboBox.class, c -> true);
			List<String> items = new ArrayList<>();
			// Starts at index 1, leaving out the first entry, and the TreeSet then sorts and
			// deduplicates the names like the UNION query.
			for (int i = 1; i < combo.getItemCount(); i++)
				items.add(combo.getItemAt(i).toString());
			return new ArrayList<>(new TreeSet<>(items));
		});
	}

	/**
	 * Each call opens a new connection to MASTER_URL.
	 */
	private static Connection masterConnection() throws SQLException {
		return DriverManager.getConnection(MASTER_URL, "YOUR_DB_USER", "YOUR_DB_PASSWORD");
	}

	/** Runs statements on the stand-in once its clock is past the user database's last fetch. */
	private static void master(String... sqls) throws Exception {
		// The last fetch date is read from the user database, not from the master.
		String fetchDate = query("SELECT stock_items_fetch_date FROM meta_data").get(0);
		try (Connection connection = masterConnection(); Statement statement = connection.createStatement();
				PreparedStatement later = connection.prepareStatement("SELECT now() > ?")) {
			later.setString(1, fetchDate);
			// Polls until the master's time is later than the fetch date; the SQLException is
			// wrapped because the condition cannot throw it.
			waitUntil("the master clock past " + fetchDate, () -> {
				try (ResultSet rs = later.executeQuery()) {
					return rs.next() && rs.getBoolean(1);
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			});
			// The statements run in the given order on one connection.
			for (String sql : sqls)
				statement.executeUpdate(sql);
		}
	}

	private static List<String> masterQuery(String sql) throws SQLException {
		return query(masterConnection(), sql);
	}

	/**
	 * Makes the stand-in unreachable for this JVM only (the shared server keeps running for others):
	 * the MySQL driver is swapped for one that dials a closed port on this machine.
	 */
	private static Driver stopMaster() throws SQLException {
		// Finds the driver currently registered for the master URL and replaces it with a
		// StoppedMaster that wraps it.
		Driver mysql = DriverManager.getDriver(MASTER_URL);
		DriverManager.deregisterDriver(mysql);
		DriverManager.registerDriver(new StoppedMaster(mysql));
		return mysql;
	}

	private static void restartMaster(Driver mysql) throws SQLException {
		// At this point the registered driver for the URL is the StoppedMaster, since it accepts
		// the same URLs; it is removed and the original driver is registered again.
		DriverManager.deregisterDriver(DriverManager.getDriver(MASTER_URL));
		DriverManager.registerDriver(mysql);
	}

	/**
	 * Passes every call through to the real driver, except that connect sends the master URL to
	 * port 1 on localhost.
	 */
	public static class StoppedMaster implements Driver {
		private final Driver mysql;

		StoppedMaster(Driver mysql) {
			this.mysql = mysql;
		}

		public Connection connect(String url, Properties info) throws SQLException {
			// Only a URL without a port, "//localhost/", is rewritten; every other URL passes
			// through unchanged.
			return mysql.connect(url.replace("//localhost/", "//localhost:1/"), info);
		}

		public boolean acceptsURL(String url) throws SQLException {
			return mysql.acceptsURL(url);
		}

		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
			return mysql.getPropertyInfo(url, info);
		}

		public int getMajorVersion() {
			return mysql.getMajorVersion();
		}

		public int getMinorVersion() {
			return mysql.getMinorVersion();
		}

		public boolean jdbcCompliant() {
			return mysql.jdbcCompliant();
		}

		public Logger getParentLogger() throws SQLFeatureNotSupportedException {
			return mysql.getParentLogger();
		}
	}
}
