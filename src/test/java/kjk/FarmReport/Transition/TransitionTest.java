/*
 * Checks how the program starts on data in other forms and at its edges. The setup copies the
 * bundled XML file into the default data folder and seeds tab preferences under the old tab key
 * before start(), so all tests in this JVM inspect that one import. Each remaining test builds its
 * own home folder, and runChild launches this class's main in a new JVM pointed at it. main
 * answers the program's dialogs from a helper thread while start() runs, printing "CHILD" lines.
 * The parent checks those lines, the exit code, and the resulting SQLite file.
 */
package kjk.FarmReport.Transition;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;

/**
 * The start on data files of other kinds: the old XML data file imported into a new database
 * (this JVM), and in a second JVM each: an 8.0 database upgraded, a database of a newer version
 * refused, and a first start that cannot fetch the stock items, or whose stored data folder is gone
 * and the folder question is closed with Escape (the fatal-error dialog).
 */
class TransitionTest {
	/**
	 * Used to build the path to the java binary and the data-folder preference, which ends with a
	 * separator.
	 */
	private static final String SEP = File.separator;

	/**
	 * Runs once for the whole class; newHome must come first so user.home and the preference root
	 * point at the temp folder before any preference or DataDirectory call.
	 */
	@BeforeAll
	static void startBesideAnOldDataFile() throws Exception {
		newHome();
		try (InputStream xml = TransitionTest.class.getResourceAsStream("FarmReport.xml")) {
			// The default DATA_DIR value is used as the target folder; a missing resource gives a
			// null stream and the copy fails before start().
			Files.copy(xml, new File((String) PreferenceKey.DATA_DIR.getDefaultValue(), "FarmReport.xml").toPath());
		}
		// The farm tab's filter and sprinkler as version 7 kept them
		UserPreferences.putPreference("Farm Town", "Tab 1", PreferenceKey.SHOW_ANIMALS, false);
		// Stored under the old key "Tab 1"; theImportFollowsTheOldFilesRules expects both values
		// moved to the new tab's key and the old node removed.
		UserPreferences.putPreference("Farm Town", "Tab 1", PreferenceKey.SPRINKLER_TYPE, "Orange Sprinkler");
		// No extra arguments, so only "devLocal" reaches main; start returns after the data are
		// shown and queued writes are done, so tests can read the database at once.
		start();
	}

	@Test
	void aNewDatabaseTakesTheOldDataFilesTabsAndProducts() throws Exception {
		// tabNames reads the names from the Swing game panels, so these checks cover what is
		// shown, not only the tables.
		assertEquals(List.of("Home Farm", "Orchard"), tabNames(GameType.FARMTOWN));
		assertEquals(List.of("Farm"), tabNames(GameType.FARMVILLE));
		assertEquals(List.of("Tab"), tabNames(GameType.PERSONAL));
		assertEquals(2, rows(GameType.FARMTOWN, "Home Farm"));
		assertEquals(1, rows(GameType.FARMTOWN, "Orchard"));
		assertEquals(1, rows(GameType.FARMVILLE, "Farm"));
		assertEquals(1, rows(GameType.PERSONAL, "Tab"));
		// Counted in the database file: 5 matches the per-tab rows above, 2+1+1+1.
		assertEquals(5, query("SELECT * FROM products").size());
		assertEquals(4, query("SELECT * FROM custom_items").size());
	}

	@Test
	void theImportFollowsTheOldFilesRules() throws Exception {
		// Custom items: a stock item's name and a repeated name and type are skipped; GrowthTime is in hours;
		// Cafe World's items go to Personal, a Dish as Misc 1 and a Flower as Misc 2
		assertEquals(List.of("Blueberries|Crop|300|Farm Town", "Cotton|Crop|180|Farm Town",
				"Pay the rent|Misc 1|1440|Personal", "Water plants|Misc 2|120|Personal"),
				query("SELECT item_name, item_type, duration, game_type FROM custom_items ORDER BY item_name"));
		// Products: names trimmed and corrected (Black Chicken is FarmVille's Chicken); an unknown name is
		// dropped, and so is a Cafe World product that is no custom item; an empty Alarm means true and only
		// "true" is true; no Notes are stored as ""; the game's own options are kept; none is starred
		assertEquals(List.of(
				"Apple Tree|Orchard|0||1.0|0|null|0",
				"Blueberries|Home Farm|1||1.0|0|null|0",
				"Chicken|Farm|1||1.0|0|null|0",
				"Pay the rent|Tab|1||1.0|0|null|0",
				"Strawberries|Home Farm|0|north field|0.5|1440|Green Sprinkler|0"),
				query("SELECT coalesce(s.item_name, c.item_name), t.farm_tab_name, p.alarm, p.notes, p.duration_scale,"
						+ " p.waste_extension, p.sprinkler_type, p.star FROM products p JOIN farm_tabs t ON t._id = p.farm_tab_id"
						+ " LEFT JOIN stock_items s ON s._id = p.stock_item_id LEFT JOIN custom_items c ON c._id = p.custom_item_id"
						+ " ORDER BY 1"));
		// The planted date is kept as stored text; the row is picked by its notes.
		assertEquals(List.of("Mon Jan 06 10:00:00 UTC 2014"),
				query("SELECT planted_date FROM products WHERE notes = 'north field'"));
		// The dropped unknown product name is written to the log file.
		assertTrue(Files.readString(DataDirectory.getLogFile().toPath()).contains("Unexpected item: Mystery Seed"));
		// The old tab's preferences move to the new tab
		String homeFarm = "tab-" + query("SELECT _id FROM farm_tabs WHERE farm_tab_name = 'Home Farm'").get(0);
		// The new key is "tab-" plus the row id from farm_tabs, e.g. id 1 gives "tab-1".
		assertFalse(UserPreferences.getPreference("Farm Town", homeFarm, PreferenceKey.SHOW_ANIMALS));
		assertEquals("Orange Sprinkler", UserPreferences.getPreferenceString("Farm Town", homeFarm, PreferenceKey.SPRINKLER_TYPE));
		assertFalse(UserPreferences.getRootPreferencesNode().node("Farm Town").nodeExists("Tab 1"));
	}

	@Test
	void an80DatabaseIsUpgradedAtStart() throws Exception {
		// The database is written straight into the child's home before the child starts.
		File childHome = Files.createTempDirectory("farmreport-home").toFile();
		// A hand-built older schema: meta_data says 8.0.0, and products lacks the star and
		// gc_event_id columns; one product sits on tab 1 with notes and a gc_url.
		sqlite(new File(childHome, "FarmReport.db"),
				"CREATE TABLE meta_data (_id INTEGER PRIMARY KEY, fr_version TEXT NOT NULL, fr_datecode TEXT NOT NULL,"
						+ " master_db TEXT, master_db_ver INTEGER, stock_items_fetch_date STRING)",
				"INSERT INTO meta_data VALUES (1, '8.0.0', '2013-06-01-0', 'devLocal', 1, '2013-06-01 00:00:00')",
				"CREATE TABLE farm_tabs (_id INTEGER PRIMARY KEY AUTOINCREMENT, farm_tab_name TEXT NOT NULL COLLATE NOCASE,"
						+ " game_type TEXT NOT NULL COLLATE NOCASE)",
				"INSERT INTO farm_tabs VALUES (1, 'Old Farm', 'Farm Town'), (2, 'Farm', 'FarmVille'), (3, 'Cafe', 'Cafe World'),"
						+ " (4, 'Tab', 'Personal')",
				"CREATE TABLE stock_items (_id INTEGER PRIMARY KEY, item_name TEXT NOT NULL COLLATE NOCASE, item_type TEXT NOT NULL"
						+ " COLLATE NOCASE, duration INTEGER NOT NULL, game_type TEXT NOT NULL COLLATE NOCASE, UNIQUE (item_name,game_type,item_type))",
				"INSERT INTO stock_items VALUES (1, 'Strawberries', 'Crop', 240, 'Farm Town')",
				"CREATE TABLE custom_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_name TEXT NOT NULL COLLATE NOCASE, item_type TEXT"
						+ " NOT NULL COLLATE NOCASE, duration INTEGER NOT NULL, game_type TEXT NOT NULL COLLATE NOCASE, UNIQUE (item_name,game_type,item_type))",
				"CREATE TABLE products (_id INTEGER PRIMARY KEY AUTOINCREMENT, stock_item_id INTEGER, custom_item_id INTEGER,"
						+ " game_type TEXT NOT NULL, farm_tab_id INTEGER NOT NULL, planted_date TEXT NOT NULL, notes TEXT DEFAULT NULL,"
						+ " alarm BOOLEAN DEFAULT 1, gc_url TEXT DEFAULT NULL, duration_scale DOUBLE DEFAULT 1.0,"
						+ " waste_extension INTEGER DEFAULT 0, sprinkler_type TEXT DEFAULT NULL)",
				"INSERT INTO products (stock_item_id, game_type, farm_tab_id, planted_date, notes, gc_url) VALUES"
						+ " (1, 'Farm Town', 1, 'Mon Jan 06 10:00:00 UTC 2014', 'kept', 'http://calendar.example/event/1')");

		// false keeps the master-database driver on the class path.
		Child child = runChild(childHome, "upgrade", false);
		assertEquals(0, child.exitCode, child.output);
		assertTrue(child.output.contains("CHILD Old Farm rows: 1"), child.output);
		// The child stores three login preferences before start; "null,false,null" shows the
		// upgrade cleared all three.
		assertTrue(child.output.contains("CHILD old Google Calendar login: null,false,null"), child.output);
		File db = new File(childHome, "FarmReport.db");
		// After the upgrade, notes are kept, gc_url is emptied, star defaults to 0, and the new
		// gc_event_id column is null.
		assertEquals(List.of("kept|null|0|null"), sqliteQuery(db, "SELECT notes, gc_url, star, gc_event_id FROM products"));
		assertEquals(List.of("8.1.0"), sqliteQuery(db, "SELECT fr_version FROM meta_data"));
	}

	@Test
	void aDatabaseOfANewerVersionIsRefused() throws Exception {
		File childHome = Files.createTempDirectory("farmreport-home").toFile();
		File db = new File(childHome, "FarmReport.db");
		sqlite(db, "CREATE TABLE meta_data (_id INTEGER PRIMARY KEY, fr_version TEXT NOT NULL, fr_datecode TEXT NOT NULL,"
				+ " master_db TEXT, master_db_ver INTEGER, stock_items_fetch_date STRING)",
				"INSERT INTO meta_data (_id, fr_version, fr_datecode) VALUES (1, '9.0.0', '2015-01-01-0')");

		Child child = runChild(childHome, "newer", false);
		// Exit code 1 comes from the program, not from main: a returning start() would print
		// "started after all" and exit 0.
		assertEquals(1, child.exitCode, child.output);
		assertTrue(child.output.contains("CHILD Version Mismatch: This version of Farm Report (8.1.0) cannot open the data file"
				+ " (version 9.0.0).\n\nPlease update Farm Report to the latest version."), child.output);
		// The refused file is left at its own version.
		assertEquals(List.of("9.0.0"), sqliteQuery(db, "SELECT fr_version FROM meta_data"));
		assertTrue(Files.readString(new File(childHome, "FarmReport.log").toPath()).contains("Version mismatch: db: 9.0.0, FR: 8.1.0"));
	}

	@Test
	void aFirstStartWithoutTheMasterDatabaseEndsInTheFatalErrorDialog() throws Exception {
		File childHome = Files.createTempDirectory("farmreport-home").toFile();

		// true drops the MySQL connector jar from the child's class path, so connecting to the
		// master database fails with "No suitable driver".
		Child child = runChild(childHome, "fatal", true);
		assertEquals(1, child.exitCode, child.output);
		assertTrue(child.output.contains("CHILD Fatal Error: Farm Report has encountered a fatal error:\n\nNo suitable driver"), child.output);
		// The failed first start leaves no database file behind.
		assertFalse(new File(childHome, "FarmReport.db").exists());
		String log = Files.readString(new File(childHome, "FarmReport.log").toPath());
		assertTrue(log.contains("No suitable driver"), log);
		// Counts the "Exception on:" markers as pieces minus one: one marker splits the log into 2
		// pieces, giving 1.
		assertEquals(1, log.split("Exception on:").length - 1, log);
	}

	@Test
	void escapeInTheMissingFolderQuestionEndsInTheFatalErrorDialog() throws Exception {
		Child child = runChild(Files.createTempDirectory("farmreport-home").toFile(), "escape", false);
		assertEquals(1, child.exitCode, child.output);
		assertTrue(child.output.contains("CHILD Fatal Error: Farm Report has encountered a fatal error:\n\nUnexpected response: -1"), child.output);
	}

	/**
	 * A second start in its own JVM, on the home folder the test prepared; it prints what the test
	 * checks, each line starting with "CHILD".
	 */
	public static void main(String[] args) throws Exception {
		// Taken from the user.home the parent passed, so start() sees a non-null home and does not
		// make a new folder.
		home = new File(System.getProperty("user.home"));
		if (args[0].equals("upgrade")) {
			UserPreferences.putPreference(PreferenceKey.GC_EMAILADDR, "farmer@mail.example");
			UserPreferences.putPreference(PreferenceKey.GC_REMEMBER_LOGIN, true);
			// Stored as a byte array, which is read back with getPreferenceByteArray below.
			UserPreferences.putPreference(PreferenceKey.GC_PASSWORD, "secret".getBytes());
			start();
			System.out.println("CHILD Old Farm rows: " + rows(GameType.FARMTOWN, "Old Farm"));
			System.out.println("CHILD old Google Calendar login: " + UserPreferences.getPreferenceString(PreferenceKey.GC_EMAILADDR) + ","
					+ UserPreferences.getPreference(PreferenceKey.GC_REMEMBER_LOGIN) + ","
					+ UserPreferences.getPreferenceByteArray(PreferenceKey.GC_PASSWORD));
			// Exit code 0 tells the parent the upgraded start finished.
			System.exit(0);
		}
		// Points the data folder at a subfolder that is never created, so the program asks about
		// the missing directory.
		if (args[0].equals("escape"))
			UserPreferences.putPreference(PreferenceKey.DATA_DIR, new File(home, "gone").getPath() + SEP);
		// "newer" waits for the refusal dialog; "escape" and "fatal" wait for the fatal-error
		// dialog.
		String title = args[0].equals("newer") ? "Version Mismatch" : "Fatal Error";
		// Runs beside start(), which in these modes is expected never to return, so the dialogs
		// must be answered from another thread.
		Thread answer = new Thread(() -> {
			try {
				if (args[0].equals("escape")) {
					JDialog question = dialog("No Such Directory");
					// The Escape press goes to the question's first button as a key event, as a
					// user's keypress on the focused button would.
					JButton button = onEdt(() -> find(question, JButton.class, b -> true));
					onEdt(() -> button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
							KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
				}
				JDialog dialog = dialog(title);
				// Prints the dialog's text-area text; the parent matches it with "CHILD" and the
				// title in front.
				System.out.println("CHILD " + title + ": " + onEdt(() -> find(dialog, JTextArea.class, t -> true).getText()));
				// Close for the refusal and Submit Error Report for the fatal error; the program's
				// exit that follows gives code 1.
				click(title, args[0].equals("newer") ? "Close" : "Submit Error Report");
			} catch (Exception e) {
				// A stack trace lands in the captured output, which the parent shows in its
				// assertion messages.
				e.printStackTrace();
			}
		});
		answer.start();
		start();
		System.out.println("CHILD started after all");
		System.exit(0);
	}

	private static class Child {
		int exitCode;
		String output;
	}

	/**
	 * Returns once the child has ended; a child still running after 120 seconds fails the test.
	 */
	private static Child runChild(File childHome, String mode, boolean withoutMasterDbDriver) throws Exception {
		List<String> classPath = new ArrayList<>();
		// Copies the parent's class path; when withoutMasterDbDriver is true, entries containing
		// "mysql-connector" are left out.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			if (!withoutMasterDbDriver || !entry.contains("mysql-connector"))
				classPath.add(entry);
		// Uses the same java binary and sets user.home and the preference root as newHome does, so
		// the child's preferences, database and log stay in childHome.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + SEP + "bin" + SEP + "java",
				"-cp", String.join(File.pathSeparator, classPath), "-Duser.home=" + childHome,
				"-Djava.util.prefs.userRoot=" + new File(childHome, ".prefs"), TransitionTest.class.getName(), mode);
		// stderr is merged with stdout into one file, so stack traces and "CHILD" lines come back
		// together.
		builder.redirectErrorStream(true);
		File output = new File(childHome, "child-output.txt");
		builder.redirectOutput(output);
		Process process = builder.start();
		try {
			// On timeout, fail throws with the output so far; the finally block still runs.
			if (!process.waitFor(120, TimeUnit.SECONDS))
				fail("the second start did not end: " + Files.readString(output.toPath()));
		} finally {
			// Kills a hung child so it does not outlive the test; after a normal end this has
			// nothing to stop.
			process.destroy();
		}
		Child child = new Child();
		// Valid here because waitFor returned true, so the process has ended.
		child.exitCode = process.exitValue();
		child.output = Files.readString(output.toPath());
		return child;
	}

	private static List<String> tabNames(GameType gameType) throws Exception {
		// The names are copied into a new list on the EDT before being handed to the test thread.
		return onEdt(() -> new ArrayList<>(FarmReport.getGamePanel(gameType).getProductsTablesNames()));
	}

	private static int rows(GameType gameType, String tabName) throws Exception {
		// Only the table lookup and row count run on the EDT; the panel is fetched on the test
		// thread.
		FarmsTabbedPane tabs = FarmReport.getGamePanel(gameType).getFarmsTabbedPane();
		return onEdt(() -> tabs.getProductsTable(tabName).getModel().getRowCount());
	}

	/**
	 * SQLite creates the file if it is missing; the statements run in order, each through
	 * executeUpdate.
	 */
	private static void sqlite(File db, String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement s = c.createStatement()) {
			for (String sql : statements)
				s.executeUpdate(sql);
		}
	}

	/**
	 * The shared query helper closes this connection when it is done.
	 */
	private static List<String> sqliteQuery(File db, String sql) throws Exception {
		return query(DriverManager.getConnection("jdbc:sqlite:" + db), sql);
	}
}
