/*
 * Starts the program once with preferences set as a previous run would leave them, then drives the
 * window through its menu bar and dialogs and checks the results in the preferences, the farm
 * panels and the log file. Every test shares that one running frame, log file and database, so
 * what one test changes can be seen by another. The extended state is read once at startup so that
 * later iconifying or restoring cannot alter what the start-in-background check sees.
 */
package kjk.FarmReport;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Menu.MenuAction.PrintMenuAction;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.TabComponent.TabButton.AddTab_TabButton;
import kjk.FarmReport.Win7Icon.Win7IconDialog;
import kjk.util.Utilities;

/**
 * A start with the settings a previous run left (start in background, window size, farm tab
 * layout), and the window's own jobs: Print, the refresh on return to the window, the error log,
 * the Dirt Farmer dialog and the Windows 7/8 notice.
 */
class WindowTest {
	/**
	 * Read as a bitmask, since the extended state can combine the ICONIFIED bit with maximize
	 * bits.
	 */
	private static int stateAtStart;

	@BeforeAll
	static void startAsThePreviousRunLeftIt() throws Exception {
		// Every preference is written before start(), because only then are they what the program
		// reads while it opens the window.
		newHome();
		UserPreferences.putPreference(PreferenceKey.START_IN_BACKGROUND, true);
		UserPreferences.putPreferenceInt(PreferenceKey.WINDOW_WIDTH, 720);
		UserPreferences.putPreferenceInt(PreferenceKey.WINDOW_HEIGHT, 540);
		UserPreferences.putPreference(PreferenceKey.FARM_TAB_LAYOUT_POLICY, "Wrap Tabs");
		start();
		stateAtStart = onEdt(() -> frame().getExtendedState());
	}

	@Test
	void startInBackgroundLeavesTheWindowIconifiedUntilTurnedOff() throws Exception {
		// No system tray under Xvfb, so the window starts iconified rather than hidden
		assertEquals(Frame.ICONIFIED, stateAtStart & Frame.ICONIFIED);
		// The menu item is found by its label; its selection shows the saved preference was read
		// at startup.
		JCheckBoxMenuItem item = onEdt(() -> find(frame().getJMenuBar(), JCheckBoxMenuItem.class, i -> "Start in background".equals(i.getText())));
		assertTrue(item.isSelected());
		onEdt(() -> item.doClick());
		// Read straight after the click, so the item's handler must store the preference during
		// the click itself.
		assertFalse(UserPreferences.getPreference(PreferenceKey.START_IN_BACKGROUND));
	}

	@Test
	void theWindowTakesTheSavedSizeAndKeepsANewOne() throws Exception {
		assertEquals(new Dimension(720, 540), onEdt(() -> frame().getSize()));
		// The latch counts down only on a resize to width 700, so the wait ends once the resize
		// made while iconified has been handled.
		CountDownLatch resized = new CountDownLatch(1);
		onEdt(() -> {
			// The listener is added in the same EDT task as setSize, before it, so the resize
			// event cannot be missed.
			frame().addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					if (frame().getWidth() == 700)
						resized.countDown();
				}
			});
			frame().setExtendedState(Frame.ICONIFIED);
			frame().setSize(700, 500);
		});
		assertTrue(resized.await(30, TimeUnit.SECONDS));
		// The preference still holds the startup width 720, so a size taken while iconified is not
		// stored.
		assertEquals(720, UserPreferences.getPreferenceInt(PreferenceKey.WINDOW_WIDTH), "an iconified size is not kept");
		onEdt(() -> {
			frame().setExtendedState(Frame.NORMAL);
			frame().setSize(800, 600);
		});
		// Polled, because the new size reaches the preferences through resize events rather than
		// at once.
		waitUntil("the new size kept", () -> UserPreferences.getPreferenceInt(PreferenceKey.WINDOW_WIDTH) == 800
				&& UserPreferences.getPreferenceInt(PreferenceKey.WINDOW_HEIGHT) == 600);
	}

	@Test
	void theFarmTabLayoutIsKeptAndChangedForEveryGame() throws Exception {
		JRadioButtonMenuItem wrap = onEdt(() -> find(frame().getJMenuBar(), JRadioButtonMenuItem.class, i -> "Wrap Tabs".equals(i.getText())));
		assertTrue(wrap.isSelected());
		assertEquals(JTabbedPane.WRAP_TAB_LAYOUT, FarmReport.getGamePanel(GameType.FARMTOWN).getFarmsTabbedPane().getTabLayoutPolicy());
		clickMenuItem("Scroll Tabs");
		// The wait checks one panel, then the loop confirms the layout changed on the panel of
		// every game type.
		waitUntil("scrolling farm tabs", () -> FarmReport.getGamePanel(GameType.PERSONAL).getFarmsTabbedPane().getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT);
		for (GameType gameType : GameType.values())
			assertEquals(JTabbedPane.SCROLL_TAB_LAYOUT, FarmReport.getGamePanel(gameType).getFarmsTabbedPane().getTabLayoutPolicy());
		// The stored value is the menu label itself.
		assertEquals("Scroll Tabs", UserPreferences.getPreferenceString(PreferenceKey.FARM_TAB_LAYOUT_POLICY));
		// Puts back the startup layout for any later test.
		clickMenuItem("Wrap Tabs");
		waitUntil("wrapping farm tabs", () -> FarmReport.getGamePanel(GameType.FARMTOWN).getFarmsTabbedPane().getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT);
	}

	@Test
	void printHeadsTheTabAsNamedAndWithNoPrinterShowsThePrintDialogsMessage() throws Exception {
		JMenuItem print = onEdt(() -> find(frame().getJMenuBar(), JMenuItem.class, i -> "Print".equals(i.getText())));
		waitUntil("printing enabled", () -> print.isEnabled());
		// A new Personal tab, named with MessageFormat's quote and braces
		onEdt(() -> find(frame().getContentPane(), JTabbedPane.class, t -> true).setSelectedComponent(FarmReport.getGamePanel(GameType.PERSONAL)));
		// Queued with later rather than awaited, so the test thread goes on to fill the Add Tab
		// dialog that the click opens.
		later(() -> find(FarmReport.getGamePanel(GameType.PERSONAL), AddTab_TabButton.class, b -> true).doClick());
		// In MessageFormat a single quote starts quoted text and braces mark an argument, so this
		// name is shown unchanged in the header only if buildHeader escapes both.
		typeName("Add Tab", "Plot{A}, Bob's");
		click("Add Tab", "OK");
		waitUntil("the new tab active", () -> "Plot{A}, Bob's".equals(FarmReport.getActiveFarmTabName()));
		// buildHeader is private and is reached by reflection on the Print item's action.
		Method buildHeader = PrintMenuAction.class.getDeclaredMethod("buildHeader");
		buildHeader.setAccessible(true);
		MessageFormat header = (MessageFormat) buildHeader.invoke(print.getAction());
		// The argument 1 appears nowhere in the result, so the header has no placeholder left for
		// it, and the name keeps its quote and braces.
		assertEquals("Farm Report for Personal, Plot{A}, Bob's", header.format(new Object[] { 1 }));
		long logSize = DataDirectory.getLogFile().length();
		clickMenuItem("Print");
		JDialog message = dialog("Message");
		// With no print service under the test display, printing ends in this message instead of a
		// print dialog.
		assertNotNull(onEdt(() -> find(message, JLabel.class, l -> "No print service found.".equals(l.getText()))));
		click("Message", "OK");
		waitUntil("the message closed", () -> !message.isShowing());
		// An empty EDT task lets anything queued while the message closed run before the log is
		// measured.
		onEdt(() -> { });
		// An unchanged length shows that printing logged no error.
		assertEquals(logSize, DataDirectory.getLogFile().length());
	}

	@Test
	void returningToTheWindowReloadsAnotherCopysWritesAtOnce() throws Exception {
		// The window is iconified (the refresh stops), another copy writes, and the window is activated again
		onEdt(() -> frame().dispatchEvent(new WindowEvent(frame(), WindowEvent.WINDOW_ICONIFIED)));
		// The insert goes straight into the SQLite file, as another running copy would write,
		// adding one product for each Farm Town farm tab.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + DataDirectory.getDbFile());
				Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO products (stock_item_id, game_type, farm_tab_id, planted_date, notes, alarm)"
					+ " SELECT 1, 'Farm Town', _id, '" + new Date() + "', 'from the other copy', 0 FROM farm_tabs WHERE game_type = 'Farm Town'");
		}
		// A second visible dialog takes activation, so the later return to the frame is a real
		// deactivate-then-activate change.
		JDialog elsewhere = onEdt(() -> new JDialog(frame(), "Elsewhere"));
		onEdt(() -> elsewhere.setVisible(true));
		waitUntil("the window deactivated", () -> !frame().isActive());
		onEdt(() -> {
			elsewhere.dispose();
			frame().setExtendedState(Frame.NORMAL);
			frame().toFront();
			frame().requestFocus();
		});
		waitUntil("the window activated", () -> frame().isActive());
		// Well before the 60-second tick
		waitUntil("the other copy's product", () -> FarmReport.getGamePanel(GameType.FARMTOWN).getActiveProductsTable().getModel().getRowCount() == 1);
	}

	@Test
	void theErrorLogIsTrimmedPastItsSizeLimit() throws Exception {
		// Each numbered line is filled with dots, so the file size follows from how many lines are
		// written.
		File log = DataDirectory.getLogFile();
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 1000; i++)
			lines.append(String.format("old line %04d ..................................................%n", i));
		// 59000 characters stay under the limit, so the whole file is kept and the new entry is
		// appended after it.
		Files.writeString(log.toPath(), lines.substring(0, 59000));
		LogFile.displayError("under the limit");
		String kept = Files.readString(log.toPath());
		assertTrue(kept.startsWith("old line 0001"));
		assertTrue(kept.contains("java.lang.Exception: under the limit"));

		Files.writeString(log.toPath(), lines);
		// The full 1000 lines come to at least 60000 characters, past the limit.
		assertTrue(log.length() >= 60000);
		LogFile.displayError("past the limit");
		String trimmed = Files.readString(log.toPath());
		assertTrue(trimmed.startsWith("old line 0251"), trimmed.substring(0, 40));
		assertTrue(trimmed.contains("old line 1000"));
		assertTrue(trimmed.contains("Exception on: "));
		assertTrue(trimmed.contains("java.lang.Exception: past the limit"));
	}

	@Test
	void visitTheDirtFarmerAsksFirst() throws Exception {
		long logSize = DataDirectory.getLogFile().length();
		clickMenuItem("Visit 'The Dirt Farmer' Website");
		JDialog dialog = dialog("Visit The Dirt Farmer Website");
		assertTrue(onEdt(() -> find(dialog, JTextArea.class, t -> true).getText()).endsWith("Do you want to visit 'The Dirt Farmer' website?"));
		// No browser here: OK asks the desktop for one, which does nothing, and closes
		click("Visit The Dirt Farmer Website", "OK");
		waitUntil("the dialog closed", () -> !dialog.isShowing());
		clickMenuItem("Visit 'The Dirt Farmer' Website");
		// A second menu click shows the very same dialog object, which is reused.
		assertSame(dialog, dialog("Visit The Dirt Farmer Website"));
		click("Visit The Dirt Farmer Website", "Cancel");
		waitUntil("the dialog closed", () -> !dialog.isShowing());
		// The log length is unchanged, so neither the missing browser nor Cancel logged an error.
		assertEquals(logSize, DataDirectory.getLogFile().length());
	}

	@Test
	void theWindows78NoticeIsNotShownHereAndItsBoxSetsThePreference() throws Exception {
		// Off Windows 7/8 the menu has no item for the notice, so the dialog is built directly.
		assertFalse(Utilities.isWindows78());
		assertNull(onEdt(() -> find(frame().getJMenuBar(), JMenuItem.class, i -> "Show Windows 7/8 Icon Notice".equals(i.getText()))));
		later(() -> new Win7IconDialog().setVisible(true));
		JDialog notice = dialog("Windows 7/8 Notice");
		// The text holds no "Couldn't find file" message, so the notice's content was loaded.
		assertFalse(onEdt(() -> find(notice, JEditorPane.class, p -> true).getText()).contains("Couldn't find file"));
		JCheckBox dontShow = onEdt(() -> find(notice, JCheckBox.class, b -> "Don't show again".equals(b.getText())));
		// Each click of the box writes the preference at once, in both directions.
		onEdt(() -> dontShow.doClick());
		assertFalse(UserPreferences.getPreference(PreferenceKey.SHOW_WIN7_ICON_NOTICE));
		onEdt(() -> dontShow.doClick());
		assertTrue(UserPreferences.getPreference(PreferenceKey.SHOW_WIN7_ICON_NOTICE));
		click("Windows 7/8 Notice", "Close");
	}
}
