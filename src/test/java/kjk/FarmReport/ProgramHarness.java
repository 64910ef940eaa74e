package kjk.FarmReport;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.User.UserDataTaskProducer;
import kjk.FarmReport.Database.User.Task.UserDataTask;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

/**
 * Starts the program as a user would, in a fresh home folder (preferences and data directory),
 * against the master-database stand-in, and offers the few things tests need around it. Each
 * test class runs in its own JVM (see the pom), so each starts the program once.
 */
public final class ProgramHarness {
	public static File home;
	/** The automatic update checks stay off unless a test turns them on before start(). */
	public static boolean autoUpdates = false;
	private static final CountDownLatch dataReady = new CountDownLatch(1);

	private ProgramHarness() {}

	/** A fresh home folder; call before anything touches the preferences. */
	public static File newHome() throws Exception {
		home = Files.createTempDirectory("farmreport-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.util.prefs.userRoot", new File(home, ".prefs").getPath());
		return home;
	}

	/** Starts the program with the master-database stand-in and waits until its data are shown. */
	public static void start(String... extraArgs) throws Exception {
		if (home == null)
			newHome();
		UserPreferences.putPreference(PreferenceKey.AUTO_UPDATE_CHECK, autoUpdates);
		UserPreferences.putPreference(PreferenceKey.AUTO_UPDATE_STOCK_ITEMS, autoUpdates);
		UserDataTaskProducer.getUserDatabase().addDsInitDoneListener(() -> dataReady.countDown());
		String[] args = new String[extraArgs.length + 1];
		args[0] = "devLocal";
		System.arraycopy(extraArgs, 0, args, 1, extraArgs.length);
		FarmReport.main(args);
		if (!dataReady.await(60, TimeUnit.SECONDS))
			throw new AssertionError("the program's data were not loaded");
		waitForQueuedWrites();
	}

	/** Runs on the event dispatch thread and returns the result. */
	public static <T> T onEdt(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	public static void onEdt(Runnable runnable) throws Exception {
		EventQueue.invokeAndWait(runnable);
	}

	/** Starts something that opens a modal window, without waiting for it. */
	public static void later(Runnable runnable) {
		EventQueue.invokeLater(runnable);
	}

	public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Waits until the user-data thread has done every task queued so far. */
	public static void waitForQueuedWrites() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		FarmReport.getUserDataTaskProducer().addToTaskQueue(new UserDataTask(UserDataTask.TaskType.REFRESH_DATA) {
			public void do_task() { done.countDown(); }
			public String getTaskTypeName() { return "test marker"; }
		});
		if (!done.await(30, TimeUnit.SECONDS))
			throw new AssertionError("the user-data thread did not finish its tasks");
		onEdt(() -> { });
	}

	/** The showing dialog with this title, once it appears. */
	public static JDialog dialog(String title) throws Exception {
		AtomicReference<JDialog> found = new AtomicReference<>();
		waitUntil("dialog '" + title + "'", () -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
					found.set((JDialog) window);
			return found.get() != null;
		});
		return found.get();
	}

	/** Clicks the button with this text in the dialog with this title. */
	public static void click(String dialogTitle, String buttonText) throws Exception {
		JDialog dialog = dialog(dialogTitle);
		AbstractButton button = onEdt(() -> find(dialog, AbstractButton.class, b -> buttonText.equals(b.getText())));
		onEdt(() -> button.doClick());
	}

	/** Types into the first text field of the dialog key by key, as its OK button waits for typed keys. */
	public static void typeName(String dialogTitle, String name) throws Exception {
		JDialog dialog = dialog(dialogTitle);
		onEdt(() -> type(find(dialog, JTextField.class, f -> true), name));
	}

	/** Types the text into the field key by key (on the EDT). */
	public static void type(JTextField field, String text) {
		for (char c : text.toCharArray())
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
	}

	/** The first component of this type under root that matches, or null. */
	public static <T> T find(Container root, Class<T> type, Predicate<T> matches) {
		List<T> all = findAll(root, type, matches);
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T> List<T> findAll(Container root, Class<T> type, Predicate<T> matches) {
		List<T> found = new ArrayList<>();
		collect(root, type, matches, found);
		return found;
	}

	private static <T> void collect(Component component, Class<T> type, Predicate<T> matches, List<T> found) {
		if (type.isInstance(component) && matches.test(type.cast(component)))
			found.add(type.cast(component));
		if (component instanceof JMenu)
			for (Component child : ((JMenu) component).getMenuComponents())
				collect(child, type, matches, found);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				collect(child, type, matches, found);
	}

	/** The main window. */
	public static FarmReport frame() {
		for (Window window : Window.getWindows())
			if (window instanceof FarmReport)
				return (FarmReport) window;
		throw new AssertionError("no main window");
	}

	/** Clicks the menu item (of the main window's menu bar) with this text. */
	public static void clickMenuItem(String text) throws Exception {
		JMenuItem item = onEdt(() -> find(frame().getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText())));
		if (item == null)
			throw new AssertionError("no menu item " + text);
		later(() -> item.doClick());
	}

	/** Rows of a query on the user database, each row its columns joined by '|'. */
	public static List<String> query(String sql) throws SQLException {
		return query(DriverManager.getConnection("jdbc:sqlite:" + DataDirectory.getDbFile().getPath()), sql);
	}

	/** The same on another database; the connection is closed afterwards. */
	public static List<String> query(Connection connection, String sql) throws SQLException {
		List<String> rows = new ArrayList<>();
		try (connection; Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery(sql)) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= columns; i++)
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
