/*
 * Drives the running program through its menus, tool bar and buttons, then checks the window, the
 * stored preferences and the database rows each command leaves behind. The program is started once
 * for the whole class, so every test shares one window, one preference store and one database, and
 * the tests that switch a view setting switch it back. Helpers look components up on the
 * event-dispatch thread, queue menu clicks without waiting, and then poll until the expected state
 * shows. The two tests whose commands end the JVM start a child process through child, with its
 * own home and preferences root, and then read back what it wrote.
 */
package kjk.FarmReport;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import kjk.FarmReport.AddProduct.ChooseItemPanel;
import kjk.FarmReport.CustomItem.ManageCustomItemsDialog;
import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.User.Task.UserDataTask;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.ProductsTable.ProductsTableModel;
import kjk.util.XMLUtil;

/**
 * The start on an empty data directory and the main window's own jobs. The version-file switch
 * and Exit end their JVM, so they run in a child JVM.
 */
class MainWindowTest {
	/**
	 * The games in their expected tab order, walked by the starter-tab test.
	 */
	private static final GameType[] GAMES = { GameType.FARMTOWN, GameType.FARMVILLE, GameType.PERSONAL };

	@BeforeAll
	static void startProgram() throws Exception {
		// One program serves every test in the class; the tests below rely on its shared window,
		// preferences and database.
		start();
	}

	@Test
	void startShowsEachGameWithItsStarterFarmTabAndPanels() throws Exception {
		// The names are read in tab order, so this also checks the order of the games.
		assertEquals(List.of("Farm Town", "FarmVille", "Personal"), gameTabNames());
		for (GameType gameType : GAMES) {
			GamePanel panel = FarmReport.getGamePanel(gameType);
			// Right after start, each game's active farm tab carries that game's default tab name,
			// read on the event-dispatch thread.
			assertEquals(gameType.getDefaultTabName(), onEdt(() -> panel.getActiveProductsTable().getTabName()));
			assertNotNull(find(panel, JButton.class, b -> "Add Product".equals(b.getText())));
			assertNotNull(find(panel, JButton.class, b -> "Manage Custom Items".equals(b.getText())));
		}
		assertTrue(frame().isShowing());
		// The empty data directory is filled at start: stock_items has rows and farm_tabs holds
		// exactly four.
		assertFalse(query("SELECT * FROM stock_items").isEmpty());
		assertEquals(4, query("SELECT * FROM farm_tabs").size());
	}

	@Test
	void gamesMenuHidesAndShowsAGameTab() throws Exception {
		// The menu click is only queued, so the test polls for the tab to go instead of checking
		// at once.
		clickIn("Games", "Personal");
		waitUntil("Personal tab removed", () -> !gameTabNamesNow().contains("Personal"));
		assertFalse(UserPreferences.getPreference(PreferenceKey.SHOW_PERSONAL));
		// The Manage Custom Items dialog follows the games shown: two tabs with Personal hidden,
		// three with it back; customItemsTabCount gives -1 when no such window exists.
		assertEquals(2, customItemsTabCount());

		clickIn("Games", "Personal");
		waitUntil("Personal tab back", () -> gameTabNamesNow().contains("Personal"));
		assertTrue(UserPreferences.getPreference(PreferenceKey.SHOW_PERSONAL));
		assertEquals(3, customItemsTabCount());
	}

	@Test
	void viewMenuChangesColumnsSortLayoutAndTimeFormat() throws Exception {
		clickIn("Columns", "Notes");
		waitUntil("Notes column removed", () -> !columnNames(GameType.FARMVILLE).contains("Notes"));
		assertFalse(UserPreferences.getPreference(PreferenceKey.SHOW_NOTES_COLUMN));
		// The Notes setting is global: once FarmVille has lost the column, Farm Town has lost it
		// too, with no further wait.
		assertFalse(columnNames(GameType.FARMTOWN).contains("Notes"));
		clickIn("Columns", "Notes");
		waitUntil("Notes column back", () -> columnNames(GameType.FARMVILLE).contains("Notes"));
		assertTrue(UserPreferences.getPreference(PreferenceKey.SHOW_NOTES_COLUMN));

		// sortColumn reads the first sort key; Ready Date is clicked last so the later tests sort
		// by it again.
		clickIn("Sort By", "Name");
		waitUntil("sorted by Name", () -> "Name".equals(sortColumn(GameType.PERSONAL)));
		assertEquals("Name", UserPreferences.getPreferenceString(PreferenceKey.SORT_BY));
		clickIn("Sort By", "Ready Date");
		waitUntil("sorted by Ready Date", () -> "Ready Date".equals(sortColumn(GameType.FARMTOWN)));

		// The layout is checked both on the Swing policy the farm tabs pane reports and on the
		// preference, which stores the menu text.
		clickIn("Farm Tab Layout", "Wrap Tabs");
		waitUntil("wrapped farm tabs", () -> FarmReport.getGamePanel(GameType.FARMVILLE).getFarmsTabbedPane().getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT);
		assertEquals("Wrap Tabs", UserPreferences.getPreferenceString(PreferenceKey.FARM_TAB_LAYOUT_POLICY));
		clickIn("Farm Tab Layout", "Scroll Tabs");
		waitUntil("scrolling farm tabs", () -> FarmReport.getGamePanel(GameType.FARMVILLE).getFarmsTabbedPane().getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT);

		// A product gives row 0 a Ready Date cell; its 12-hour text is kept to compare against
		// after each switch.
		ProductsTable table = addProduct(GameType.PERSONAL);
		String text12 = readyDateText(table);
		clickIn("View", "Use 24 Hour Format");
		// The 24-hour text must end in a space and two-digit HH:mm, and must differ from the
		// 12-hour text.
		waitUntil("24 hour time", () -> readyDateText(table).matches(".* \\d\\d:\\d\\d") && !text12.equals(readyDateText(table)));
		assertTrue(UserPreferences.getPreference(PreferenceKey.USE_24_HOUR_FORMAT));
		clickIn("View", "Show Remaining Time");
		// With remaining time on, the table's value for the cell becomes a RemainingTime in place
		// of a date.
		waitUntil("remaining time", () -> table.getValueAt(0, column(table, "Ready Date")) instanceof RemainingTime);
		assertTrue(UserPreferences.getPreference(PreferenceKey.SHOW_REMAINING_TIME));
		// Both toggles are turned back off, and the 12-hour text must come back exactly as it was.
		clickIn("View", "Show Remaining Time");
		clickIn("View", "Use 24 Hour Format");
		waitUntil("12 hour dates again", () -> text12.equals(readyDateText(table)));
	}

	@Test
	void selectionEnablesTheProductButtonsAndIrrigateOnlyOnFarmTown() throws Exception {
		addProduct(GameType.FARMTOWN);
		clickIn("Edit", "Select All");
		// Delete is polled first; the other buttons are then checked once, as they are expected to
		// change with it.
		waitUntil("buttons enabled", () -> toolBarButton("Delete").isEnabled());
		for (String text : new String[] { "Reset", "Toggle Alarm", "Move To...", "Irrigate" })
			assertTrue(toolBarButton(text).isEnabled(), text);
		assertTrue(menuItem("Edit", "Clear Selection").isEnabled());

		clickIn("Edit", "Clear Selection");
		waitUntil("buttons disabled", () -> !toolBarButton("Delete").isEnabled());
		for (String text : new String[] { "Reset", "Toggle Alarm", "Move To...", "Irrigate" })
			assertFalse(toolBarButton(text).isEnabled(), text);
		assertFalse(menuItem("Edit", "Clear Selection").isEnabled());

		// addProduct switches to the FarmVille tab, where the same selection enables the other
		// buttons but leaves Irrigate disabled.
		addProduct(GameType.FARMVILLE);
		clickIn("Edit", "Select All");
		waitUntil("buttons enabled", () -> toolBarButton("Move To...").isEnabled());
		assertFalse(toolBarButton("Irrigate").isEnabled());
		clickIn("Edit", "Clear Selection");
		waitUntil("buttons disabled", () -> !toolBarButton("Move To...").isEnabled());
	}

	@Test
	void closeIconifiesTheWindowAndAlarmsKeepRunning() throws Exception {
		ProductsTable table = addProduct(GameType.FARMTOWN);
		// The product is taken from model row 0 so its alarm timer can be checked after the window
		// closes.
		Product product = onEdt(() -> ((ProductsTableModel) table.getModel()).getProduct(0));
		// No system tray under Xvfb, so the window is iconified rather than hidden.
		assertFalse(FarmReport.isMinimizeOnClose());
		clickIn("File", "Close");
		waitUntil("window iconified", () -> (frame().getExtendedState() & Frame.ICONIFIED) != 0);
		// alarmTimer is private, so it is read by reflection; renaming that field breaks this
		// test.
		Field alarmTimer = Product.class.getDeclaredField("alarmTimer");
		alarmTimer.setAccessible(true);
		assertTrue(((Timer) alarmTimer.get(product)).isRunning());
		// The frame is restored so the later tests act on a normal window.
		onEdt(() -> frame().setExtendedState(Frame.NORMAL));
	}

	@Test
	void aboutShowsVersionAndStockItemsMetadata() throws Exception {
		clickIn("Help", "About Farm Report");
		JDialog about = dialog("About Farm Report");
		// The about box holds a JOptionPane whose message is a String; the first option pane found
		// is taken.
		String message = onEdt(() -> (String) find(about, JOptionPane.class, p -> true).getMessage());
		// The query result joins its columns with a bar, so splitting gives the stock items
		// database name and its version.
		String[] meta = query("SELECT master_db, master_db_ver FROM meta_data").get(0).split("\\|");
		assertTrue(message.contains("Version: 8.1.0\nDateCode: " + FarmReport.getVersion().getDateCode()), message);
		assertTrue(message.contains("(" + meta[0] + ", V" + meta[1] + ")"), message);
		click("About Farm Report", "OK");
	}

	@Test
	void everyHarmlessMenuCommandRunsItsHandler() throws Exception {
		// Left out: browser, mail and outside servers, printing, the window's end, and the jobs
		// with tests of their own.
		Set<String> skip = Set.of("Print", "Close", "Exit", "User's Guide", "Tips & Tricks", "Visit 'Farm Report' Website",
				"Contact Us", "Update Stock Items...", "Check for Farm Report update...", "Auto update 'stock items'",
				"Auto update Farm Report check", "Google Calendar...", "Farm Town", "FarmVille", "Personal", "Clear Selection");
		// One product gives the commands that work on a selection something to act on.
		addProduct(GameType.FARMTOWN);
		// Every leaf menu item outside the skip set; JMenu entries are left out, as clicking one
		// only opens its submenu.
		List<JMenuItem> items = onEdt(() -> findAll(frame().getJMenuBar(), JMenuItem.class, i -> !(i instanceof JMenu) && !skip.contains(i.getText())));
		for (JMenuItem item : items) {
			// Everything is selected again before each command, since an earlier command may have
			// changed the selection.
			onEdt(() -> FarmReport.getActiveProductsTable().selectAll());
			// Check-box items are clicked twice so each ends where it started; other items are
			// clicked once.
			for (int i = 0; i < (item instanceof JCheckBoxMenuItem ? 2 : 1); i++) {
				later(() -> item.doClick());
				// Waiting on an empty task lets the queued click run first; a modal dialog it
				// opens runs its own event loop, so the wait still returns.
				onEdt(() -> { });
				// A modal window the command opened is closed unanswered.
				onEdt(() -> {
					for (Window window : Window.getWindows())
						if (window instanceof JDialog && window.isShowing())
							window.dispose();
				});
			}
		}
		// Commands may have left a selection and another sort order; both are put back for the
		// other tests.
		clickIn("Edit", "Clear Selection");
		clickIn("Sort By", "Ready Date");
		// Pending database writes finish before the log is read, so anything they log is seen.
		waitForQueuedWrites();
		File log = DataDirectory.getLogFile();
		String text = log.exists() ? Files.readString(log.toPath()) : "";
		// The log must not contain the Unexpected actionCommand text; a log that does not exist
		// counts as empty.
		assertFalse(text.contains("Unexpected actionCommand"), text);
	}

	@Test
	void versionFileSwitchWritesTheVersionFile() throws Exception {
		// The child gets a fresh temporary directory as its home and working directory and runs
		// the program's main with the writeVersionFile argument.
		File dir = Files.createTempDirectory("farmreport-version").toFile();
		Process process = child(dir, FarmReport.class, "writeVersionFile").start();
		try {
			// waitFor returns false on timeout; destroyForcibly in finally ends a child that hangs
			// and does nothing to one that has exited.
			assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not exit");
		} finally {
			process.destroyForcibly();
		}
		assertEquals(0, process.exitValue());
		// The version file is written into the child's working directory.
		Element root = XMLUtil.getDocument(new File(dir, "FarmReportVersion.xml")).getDocumentElement();
		assertEquals("FarmReport", root.getTagName());
		assertEquals("8.1.0", root.getAttribute("Version"));
		assertEquals(FarmReport.getVersion().getDateCode(), root.getAttribute("DateCode"));
	}

	@Test
	void exitAsksThenEndsWithCode0AfterTheQueuedWrites() throws Exception {
		File dir = Files.createTempDirectory("farmreport-exit").toFile();
		File out = new File(dir, "out.txt");
		// The child's standard output goes to a file, from which its HOME line is read; on failure
		// the whole output becomes the assertion message.
		Process process = child(dir, ExitChild.class).redirectOutput(out).start();
		try {
			assertTrue(process.waitFor(180, TimeUnit.SECONDS), "the program did not exit");
		} finally {
			process.destroyForcibly();
		}
		// ExitChild ends with code 3 after a minute, so code 0 shows Exit ended the JVM first.
		assertEquals(0, process.exitValue(), Files.readString(out.toPath()));
		String childHome = Files.readAllLines(out.toPath()).stream().filter(l -> l.startsWith("HOME=")).findFirst().get().substring(5);
		// The child's database is opened directly: one product row shows the write queued behind
		// the delay task was done before the JVM ended.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(childHome, "FarmReport.db"));
				ResultSet rs = connection.createStatement().executeQuery("SELECT count(*) FROM products")) {
			assertEquals(1, rs.getInt(1));
		}
	}

	/** Run in its own JVM: adds a product while the user-data thread is busy, then exits. */
	static class ExitChild {
		/**
		 * Prints the new home so the parent can find the database, starts the program, then queues
		 * a task that holds the user-data thread for two seconds, so the product's write is still
		 * waiting when Exit is confirmed.
		 */
		public static void main(String[] args) throws Exception {
			System.out.println("HOME=" + newHome());
			start();
			FarmReport.getUserDataTaskProducer().addToTaskQueue(new UserDataTask(UserDataTask.TaskType.REFRESH_DATA) {
				public void do_task() {
					try { Thread.sleep(2000); } catch (InterruptedException e) { }
				}
				public String getTaskTypeName() { return "test delay"; }
			});
			addProduct(GameType.FARMTOWN);
			clickIn("File", "Exit");
			click("Confirm Exit", "Yes");
			// Reached only if Exit has not ended the JVM within a minute; exit code 3 then fails
			// the parent's check.
			Thread.sleep(60000);
			System.exit(3);
		}
	}

	/**
	 * Builds a command running mainClass on this JVM's java binary and class path, with user.home
	 * and java.util.prefs.userRoot pointed into dir so the child keeps its data apart from this
	 * JVM's; extra args follow the class name and stderr is discarded.
	 */
	private static ProcessBuilder child(File dir, Class<?> mainClass, String... args) {
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + dir, "-Djava.util.prefs.userRoot=" + new File(dir, ".prefs"),
				"-cp", System.getProperty("java.class.path"), mainClass.getName()));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).directory(dir).redirectError(ProcessBuilder.Redirect.DISCARD);
	}

	/** Adds the first item of the game's first item type through its Add Product panel. */
	private static ProductsTable addProduct(GameType gameType) throws Exception {
		GamePanel panel = FarmReport.getGamePanel(gameType);
		ProductsTable table = onEdt(() -> {
			// The game's tab is selected first; setSelectedIndex(1) picks the second entry of the
			// first enabled combo box in the item chooser.
			find(frame().getContentPane(), JTabbedPane.class, t -> true).setSelectedComponent(panel);
			find(find(panel, ChooseItemPanel.class, p -> true), JComboBox.class, c -> c.isEnabled()).setSelectedIndex(1);
			find(panel, JButton.class, b -> "Add Product".equals(b.getText())).doClick();
			return panel.getActiveProductsTable();
		});
		// The click runs on the event-dispatch thread, but the row may appear later, so the row
		// count is polled.
		waitUntil("product added", () -> table.getRowCount() > 0);
		return table;
	}

	/**
	 * Finds the menu by its text, then the item by text anywhere inside it, so a submenu title
	 * such as Columns works as menu.
	 */
	private static JMenuItem menuItem(String menu, String text) throws Exception {
		return onEdt(() -> find(find(frame().getJMenuBar(), JMenu.class, m -> menu.equals(m.getText())), JMenuItem.class,
				i -> text.equals(i.getText())));
	}

	/**
	 * Queued without waiting, so a modal dialog the item opens cannot block the test; callers poll
	 * for its effect.
	 */
	private static void clickIn(String menu, String text) throws Exception {
		JMenuItem item = menuItem(menu, text);
		later(() -> item.doClick());
	}

	/**
	 * Searches the first tool bar in the content pane directly, so the polling waits can call it
	 * from their own thread.
	 */
	private static AbstractButton toolBarButton(String text) {
		return find(find(frame().getContentPane(), JToolBar.class, t -> true), JButton.class, b -> text.equals(b.getText()));
	}

	private static List<String> gameTabNames() throws Exception {
		return onEdt(() -> gameTabNamesNow());
	}

	/**
	 * Casts each game tab to GamePanel; used from the polls and, through gameTabNames, on the
	 * event-dispatch thread.
	 */
	private static List<String> gameTabNamesNow() {
		JTabbedPane games = find(frame().getContentPane(), JTabbedPane.class, t -> true);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < games.getTabCount(); i++)
			names.add(((GamePanel) games.getComponentAt(i)).getGameType().getGameName());
		return names;
	}

	/**
	 * Gives the tab count of the first ManageCustomItemsDialog among all windows, or -1 when there
	 * is none.
	 */
	private static int customItemsTabCount() throws Exception {
		return onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof ManageCustomItemsDialog)
					return find((ManageCustomItemsDialog) window, JTabbedPane.class, t -> true).getTabCount();
			return -1;
		});
	}

	/**
	 * View column names of the game's active table, in display order.
	 */
	private static List<String> columnNames(GameType gameType) {
		ProductsTable table = FarmReport.getGamePanel(gameType).getActiveProductsTable();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < table.getColumnCount(); i++)
			names.add(table.getColumnName(i));
		return names;
	}

	private static String sortColumn(GameType gameType) {
		ProductsTable table = FarmReport.getGamePanel(gameType).getActiveProductsTable();
		// Converts the first sort key's model column to its name; this fails when the sorter has
		// no keys.
		return table.getModel().getColumnName(table.getRowSorter().getSortKeys().get(0).getColumn());
	}

	/**
	 * getColumnIndex throws IllegalArgumentException when no column has that identifier.
	 */
	private static int column(ProductsTable table, String name) {
		return table.getColumnModel().getColumnIndex(name);
	}

	/**
	 * Renders row 0's Ready Date cell as the table would paint it and reads the label text, so the
	 * result follows the current time format.
	 */
	private static String readyDateText(ProductsTable table) {
		int col = column(table, "Ready Date");
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(0, col), 0, col)).getText();
	}
}
