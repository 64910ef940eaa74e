/*
 * Tests the product ready alarm windows and the menus that set them up by adding products at 100%
 * done through the Add Product panel, which brings their alarm at once, and then waiting for the
 * window by its title, "<item> on <tab>". The probe sound replaces play with a counter, so
 * comparing plays before and after an action shows whether a sound was played. After each test,
 * closeAlarms dismisses every showing alarm and returns to Farm Town's Farm tab, because all tests
 * share one running program. The static helpers for adding products and for finding items, tabs,
 * menu items and buttons are also imported by ProductDialogsTest.
 */
package kjk.FarmReport.AlarmDialog;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.AddProduct.AddProductPanel;
import kjk.FarmReport.AddProduct.ChooseItemType;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.AlarmSounds.AlarmSoundMenu;
import kjk.FarmReport.AlarmSounds.Sound;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.ProductsTable.ProductsTableModel;

/**
 * The product ready alarm and its window, the Product Ready Alarm, Alarm Sound and Default settings
 * for Reset menus. Sounds play on a machine without an audio device too (the clip stays silent); a
 * probe sound counts the plays where a test needs them.
 */
public class AlarmTest {
	/**
	 * Shared by all tests, so each test compares against a value it reads just before its action.
	 */
	static final AtomicInteger plays = new AtomicInteger();
	/**
	 * A sound with no file: getUrl and getToolTip return null and play only counts, so no audio
	 * device is needed.
	 */
	static final Sound probe = new Sound("probe", null) {
		public URL getUrl() { return null; }
		public String getToolTip() { return null; }
		public void play() { plays.incrementAndGet(); }
	};

	@BeforeAll
	static void startProgram() throws Exception {
		start();
	}

	@AfterEach
	void closeAlarms() throws Exception {
		// Dismissing every showing alarm keeps one test's windows out of the next test's searches
		// by title.
		onEdt(() -> { for (AlarmDialog a : openAlarms()) a.dismiss(); });
		// Several tests switch to another tab, and the add helpers put products on whichever tab
		// is active.
		selectFarmTab(GameType.FARMTOWN, "Farm");
	}

	@Test
	void readyProductOpensAlarmWindowPlaysSoundAndRefreshesTable() throws Exception {
		// the stock sound on a machine without audio device: the clip stays silent, the alarm comes
		onEdt(() -> menuItem("Alarm Sound", "Default").doClick());
		// Ready at once, with its alarm on and notes that must show in the alarm window.
		addProduct(GameType.FARMTOWN, "Crop", "Strawberries", 100, true, "water first");
		AlarmDialog alarm = alarm("Strawberries on Farm");
		// built to its end: sound played, window registered (for the "...All" row) and packed
		assertTrue(onEdt(() -> alarm.getAlarmDialogs().contains(alarm) && alarm.getSize().equals(alarm.getPreferredSize())));
		// The window is on top while the Always On Top preference is on, which
		// setDefaultSnoozeTimeAndAlwaysOnTop turns off and back on.
		assertTrue(onEdt(() -> alarm.isAlwaysOnTop()));
		// The titled panels are listed in component order: ready time, wasted date, then notes.
		assertEquals(List.of("Ready!", "Wasted Date", "Your notes"), onEdt(() -> findAll(alarm, JComponent.class,
				c -> c.getBorder() instanceof TitledBorder).stream().map(c -> ((TitledBorder) c.getBorder()).getTitle()).toList()));
		assertNotNull(onEdt(() -> find(alarm, JTextArea.class, t -> "water first".equals(t.getText()))));

		// With the probe selected, the next alarm's sound can be counted.
		onEdt(() -> alarmSoundMenu().setSelectedSound(probe));
		int before = plays.get();
		ProductsTable table = FarmReport.getActiveProductsTable();
		List<Integer> refreshes = new ArrayList<>();
		// fireTableDataChanged sends an event whose last row is Integer.MAX_VALUE, while a row
		// insert names its row, so only full refreshes are counted.
		onEdt(() -> table.getModel().addTableModelListener(e -> { if (e.getLastRow() == Integer.MAX_VALUE) refreshes.add(1); }));
		addProduct(GameType.FARMTOWN, "Tree", "Apple Tree", 100, true, "");
		alarm("Apple Tree on Farm");
		// Exactly one play for the Apple Tree alarm.
		assertEquals(before + 1, plays.get());
		assertFalse(refreshes.isEmpty());
		// without Alarm no window comes
		addProduct(GameType.FARMTOWN, "Flower", "Roses", 100, false, "");
		// No window can be awaited for Roses, so the test waits for the writes and 300 ms more
		// before checking that none came.
		waitForQueuedWrites();
		Thread.sleep(300);
		assertTrue(openAlarms().stream().noneMatch(a -> a.getTitle().startsWith("Roses")));
		// Ordered by stock_item_id, the two matching rows store alarm 1 and 0, so an unticked
		// Alarm box is saved as well as a ticked one.
		assertEquals(List.of("1", "0"), query("SELECT alarm FROM products WHERE notes IN ('', 'water first') AND custom_item_id IS NULL AND stock_item_id IN (3, 5) ORDER BY stock_item_id"));
	}

	@Test
	void snoozeHidesAndBringsBackTheAlarmAndCloseDismissesIt() throws Exception {
		onEdt(() -> alarmSoundMenu().setSelectedSound(probe));
		int before = plays.get();
		// A default of 5 minutes is stored first, so the snooze box opens on "5 min".
		UserPreferences.putPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME, 5);
		addProduct(GameType.PERSONAL, "Misc 1", "Laundry", 100, true, "");
		AlarmDialog alarm = alarm("Laundry on Tab");
		JCheckBox setAsDefault = onEdt(() -> find(alarm, JCheckBox.class, c -> "Set as default".equals(c.getText())));
		// Set as default is disabled while the box shows the default; it is clicked only after the
		// choice changes, when it can act.
		assertFalse(setAsDefault.isEnabled());
		onEdt(() -> {
			JComboBox<?> snooze = find(alarm, JComboBox.class, c -> true);
			assertEquals("5 min", snooze.getSelectedItem().toString());
			// Index 1 is 15 minutes, which becomes both this snooze and the new default: 15 ×
			// 60000 = 900,000 ms.
			snooze.setSelectedIndex(1);
			setAsDefault.doClick();
			button(alarm, "Snooze").doClick();
		});
		// Snooze hides the window without disposing it.
		assertFalse(alarm.isShowing());
		assertEquals(15, UserPreferences.getPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME));
		Timer timer = alarm.getSnoozeTimer();
		assertEquals(15 * 60000, timer.getDelay());
		// fifteen minutes pass
		onEdt(() -> { timer.setInitialDelay(0); timer.restart(); });
		// The snooze timer was restarted with no initial delay, so the alarm returns without the
		// 15 minutes passing.
		waitUntil("the snoozed alarm back", () -> alarm.isShowing());
		// The empty onEdt lets the event queue run, so the sound of the returning alarm is played
		// before plays is read.
		onEdt(() -> { });
		// Two plays: one when the alarm first came, one when the snooze brought it back.
		assertEquals(before + 2, plays.get());
		// The timer stops after firing once, so the alarm does not come back again.
		waitUntil("a one-shot snooze", () -> !timer.isRunning());

		// Close disposes the window but keeps the product, whose row still counts 1.
		onEdt(() -> button(alarm, "Close").doClick());
		assertFalse(alarm.isDisplayable());
		waitForQueuedWrites();
		assertEquals(List.of("1"), query("SELECT count(*) FROM products WHERE stock_item_id = 60"));
	}

	@Test
	void deleteAndResetButtonsActOnTheProduct() throws Exception {
		addProduct(GameType.FARMVILLE, "Crop", "Pumpkin", 100, true, "first");
		addProduct(GameType.FARMVILLE, "Animal", "Chicken", 100, true, "second");
		AlarmDialog pumpkin = alarm("Pumpkin on Farm");
		AlarmDialog chicken = alarm("Chicken on Farm");
		ProductsTable table = FarmReport.getActiveProductsTable();

		// Delete closes the window and removes the product from the table and the database.
		onEdt(() -> button(pumpkin, "Delete").doClick());
		assertFalse(pumpkin.isDisplayable());
		assertFalse(names(table).contains("Pumpkin"));
		waitForQueuedWrites();
		assertEquals(List.of("second"), query("SELECT notes FROM products WHERE notes IN ('first', 'second')"));

		// The planted date is read before the reset, so its change can be checked afterwards.
		String planted = query("SELECT planted_date FROM products WHERE notes = 'second'").get(0);
		// Reset first asks in a modal Confirm Reset dialog, so it is pressed with later.
		later(() -> button(chicken, "Reset").doClick());
		JDialog reset = dialog("Confirm Reset");
		assertTrue(onEdt(() -> find(reset, JEditorPane.class, p -> true).getText()).contains("Reset Chicken on Farm (FarmVille)?"));
		// The confirmation names the product, tab and game, and starts with Alarm ticked.
		assertTrue(onEdt(() -> find(reset, JCheckBox.class, c -> "Alarm".equals(c.getText())).isSelected()));
		click("Confirm Reset", "Yes");
		// Confirming the reset closes that product's alarm window.
		waitUntil("the reset alarm closed", () -> !chicken.isDisplayable());
		waitForQueuedWrites();
		assertNotEquals(planted, query("SELECT planted_date FROM products WHERE notes = 'second'").get(0));
		// A reset restarts the product: a new planted date and 0% ready.
		assertEquals(0, percentReady(table, "Chicken"));
	}

	@Test
	void deleteAllAndResetAllActOnTheScopeSetInTheirMenus() throws Exception {
		// A second Farm Town tab, Back, lets the scope of the "...All" buttons be told apart.
		onEdt(() -> FarmReport.getGamePanel(GameType.FARMTOWN).getFarmsTabbedPane().addFarmTab("Back"));
		selectFarmTab(GameType.FARMTOWN, "Farm");
		addProduct(GameType.FARMTOWN, "Crop", "Wheat", 100, true, "");
		AlarmDialog wheatFarm = alarm("Wheat on Farm");
		// With a single alarm open, the window has no Delete All button, and find returns null.
		assertNull(onEdt(() -> find(wheatFarm, AbstractButton.class, b -> "Delete All".equals(b.getText()))));
		selectFarmTab(GameType.FARMTOWN, "Back");
		addProduct(GameType.FARMTOWN, "Crop", "Wheat", 100, true, "");
		AlarmDialog wheatBack = alarm("Wheat on Back");
		selectFarmTab(GameType.FARMTOWN, "Farm");
		addProduct(GameType.FARMTOWN, "Animal", "Chicken", 100, true, "");
		AlarmDialog chicken = alarm("Chicken on Farm");
		AbstractButton deleteAll = onEdt(() -> button(chicken, "Delete All"));
		// The tool tip shows the scope: under Same Farm Tab, only the clicked window's tab and
		// game.
		assertEquals("Delete all 'alarmed' products on Farm (Farm Town)", deleteAll.getToolTipText());
		onEdt(() -> deleteAll.doClick());
		// Both Farm alarms close, while Back's stays open.
		assertFalse(wheatFarm.isDisplayable() || chicken.isDisplayable());
		assertTrue(wheatBack.isShowing());
		waitForQueuedWrites();
		// Delete All also removed the products from the database: of the two ids queried, one row
		// is left.
		assertEquals(List.of("2"), query("SELECT stock_item_id FROM products WHERE stock_item_id IN (2, 4)"));

		// The menu choice is stored as a preference string, and the tool tip then names the whole
		// game.
		onEdt(() -> menuItem("Delete All", "All Farm Tabs").doClick());
		assertEquals("All Farm Tabs", UserPreferences.getPreferenceString(PreferenceKey.PRODUCT_READY_ALARM_DELETE_ALL));
		addProduct(GameType.FARMTOWN, "Water", "Well", 100, true, "");
		AlarmDialog well = alarm("Well on Farm");
		assertEquals("Delete all 'alarmed' products for Farm Town", onEdt(() -> button(well, "Delete All").getToolTipText()));
		onEdt(() -> button(well, "Delete All").doClick());
		// Under All Farm Tabs, Back's wheat closes along with the well.
		assertFalse(wheatBack.isDisplayable() || well.isDisplayable());
		// Same Farm Tab is chosen again for the Reset All part and for later tests.
		onEdt(() -> menuItem("Delete All", "Same Farm Tab").doClick());

		// Reset All, "Same Farm Tab": only the alarm of the clicked window's tab
		addProduct(GameType.FARMTOWN, "Crop", "Strawberries", 100, true, "reset all");
		AlarmDialog strawberriesFarm = alarm("Strawberries on Farm");
		selectFarmTab(GameType.FARMTOWN, "Back");
		addProduct(GameType.FARMTOWN, "Crop", "Strawberries", 100, true, "reset all");
		AlarmDialog strawberriesBack = alarm("Strawberries on Back");
		// Reset All is pressed in Back's window, so only Back's alarms are in scope.
		later(() -> button(strawberriesBack, "Reset All").doClick());
		JDialog resetAll = dialog("Confirm Reset");
		// The confirmation names Back and the game.
		assertTrue(onEdt(() -> find(resetAll, JEditorPane.class, p -> true).getText()).contains("Reset all 'alarmed' products on Back (Farm Town)?"));
		click("Confirm Reset", "Yes");
		waitUntil("the reset alarm closed", () -> !strawberriesBack.isDisplayable());
		// The Farm tab's alarm is untouched by the reset on Back.
		assertTrue(strawberriesFarm.isShowing());
	}

	@Test
	void closeAllAndSnoozeAllUseTheClickedWindow() throws Exception {
		addProduct(GameType.PERSONAL, "Misc 2", "Bread in the oven", 100, true, "");
		AlarmDialog bread = alarm("Bread in the oven on Tab");
		addProduct(GameType.PERSONAL, "Misc 3", "Library book due", 100, true, "");
		AlarmDialog book = alarm("Library book due on Tab");
		// With only one alarm open there is no Snooze All button.
		assertNull(onEdt(() -> find(bread, AbstractButton.class, b -> "Snooze All".equals(b.getText()))));
		onEdt(() -> {
			// Index 2 is 30 minutes, and Snooze All gives every alarm the clicked window's choice:
			// 30 × 60000 = 1,800,000 ms each.
			find(book, JComboBox.class, c -> true).setSelectedIndex(2);
			button(book, "Snooze All").doClick();
		});
		assertFalse(bread.isShowing() || book.isShowing());
		for (AlarmDialog alarm : List.of(bread, book)) {
			assertEquals(30 * 60000, alarm.getSnoozeTimer().getDelay());
			// Each timer is restarted with no initial delay, so both alarms come back at once.
			onEdt(() -> { alarm.getSnoozeTimer().setInitialDelay(0); alarm.getSnoozeTimer().restart(); });
		}
		waitUntil("both alarms back", () -> bread.isShowing() && book.isShowing());
		// Close All, pressed in one window, disposes both.
		onEdt(() -> button(book, "Close All").doClick());
		assertFalse(bread.isDisplayable() || book.isDisplayable());
	}

	@Test
	void setDefaultSnoozeTimeAndAlwaysOnTop() throws Exception {
		clickMenuItem("Set Default Snooze Time...");
		JDialog dialog = dialog("Set Default Snooze Time");
		JComboBox<?> snooze = onEdt(() -> find(dialog, JComboBox.class, c -> true));
		// Index 4 is 120 minutes, which the reopened dialog shows as "2 hours".
		onEdt(() -> snooze.setSelectedIndex(4));
		click("Set Default Snooze Time", "OK");
		assertEquals(120, UserPreferences.getPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME));
		clickMenuItem("Set Default Snooze Time...");
		dialog("Set Default Snooze Time");
		assertEquals("2 hours", onEdt(() -> snooze.getSelectedItem().toString()));
		onEdt(() -> snooze.setSelectedIndex(5));
		// Cancel drops the choice of index 5, and the stored 120 stays.
		click("Set Default Snooze Time", "Cancel");
		assertEquals(120, UserPreferences.getPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME));
		// a stored time that is no choice shows the nearest shorter one
		for (int[] minutesAndIndex : new int[][] { { 90, 3 }, { 2, 0 }, { 2000, 9 } }) {
			// Each pair is a stored number of minutes and the index shown: 90 gives 3, 2 gives 0
			// although no choice is shorter, and 2000 gives 9.
			UserPreferences.putPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME, minutesAndIndex[0]);
			clickMenuItem("Set Default Snooze Time...");
			dialog("Set Default Snooze Time");
			assertEquals(minutesAndIndex[1], onEdt(() -> snooze.getSelectedIndex()));
			click("Set Default Snooze Time", "Cancel");
		}

		// The menu item flips the stored preference, and the next alarm is built from it and is
		// not on top.
		clickMenuItem("Always On Top");
		waitUntil("always on top off", () -> !UserPreferences.getPreference(PreferenceKey.PRODUCT_READY_ALARM_ALWAYS_ON_TOP));
		addProduct(GameType.FARMVILLE, "Building", "Dairy Farm", 100, true, "");
		AlarmDialog dairyFarm = alarm("Dairy Farm on Farm");
		assertFalse(onEdt(() -> dairyFarm.isAlwaysOnTop()));
		// The second click restores the preference for later tests.
		clickMenuItem("Always On Top");
		waitUntil("always on top on", () -> UserPreferences.getPreference(PreferenceKey.PRODUCT_READY_ALARM_ALWAYS_ON_TOP));
	}

	@Test
	void alarmSoundMenuSwitchesChoosesAndAddsSounds(@TempDir File folder) throws Exception {
		AlarmSoundMenu menu = alarmSoundMenu();
		// The probe is selected before the sound is switched off, so any play would be counted.
		onEdt(() -> menu.setSelectedSound(probe));
		clickMenuItem("Play Alarm Sound");
		waitUntil("the sound switched off", () -> !UserPreferences.getPreference(PreferenceKey.PLAY_ALARM_SOUND));
		// With the sound off, the sound choices and Add Alarm Sound are disabled.
		assertFalse(onEdt(() -> menuItem("Alarm Sound", "Bell").isEnabled() || menuItem("Alarm Sound", "Add Alarm Sound").isEnabled()));
		int before = plays.get();
		addProduct(GameType.FARMTOWN, "Other", "Beehive", 100, true, "");
		alarm("Beehive on Farm");
		// No play with the sound off, though the alarm window still came.
		assertEquals(before, plays.get());
		clickMenuItem("Play Alarm Sound");
		waitUntil("the sound switched on", () -> UserPreferences.getPreference(PreferenceKey.PLAY_ALARM_SOUND));
		assertTrue(onEdt(() -> menuItem("Alarm Sound", "Bell").isEnabled() && menuItem("Alarm Sound", "Add Alarm Sound").isEnabled()));

		// Choosing Bell replaces the probe, so the Well alarm adds no counted play.
		clickMenuItem("Bell");
		waitUntil("Bell chosen", () -> "Bell".equals(UserPreferences.getPreferenceString(PreferenceKey.ALARM_SOUND_SELECTED)));
		addProduct(GameType.FARMTOWN, "Water", "Well", 100, true, "");
		alarm("Well on Farm");
		assertEquals(before, plays.get());

		// A small WAVE file in the test's temporary folder.
		File silent = silentWav(new File(folder, "silent.wav"));
		addAlarmSound(silent);
		JDialog add = dialog("Add Alarm Sound");
		// The dialog proposes the file's name without its extension.
		assertNotNull(onEdt(() -> find(add, JTextField.class, f -> "silent".equals(f.getText()))));
		click("Add Alarm Sound", "Add Alarm Sound");
		waitUntil("the new sound chosen", () -> "silent".equals(UserPreferences.getPreferenceString(PreferenceKey.ALARM_SOUND_SELECTED)));
		assertTrue(onEdt(() -> menuItem("Alarm Sound", "silent").isSelected()));
		// The sound is stored under its name in the Alarm Sounds node, as the file's URL string.
		assertEquals(silent.toURI().toURL().toString(), UserPreferences.getRootPreferencesNode().node("Alarm Sounds").get("silent", null));
		// a restart builds the menu from the preferences
		AlarmSoundMenu restarted = onEdt(() -> new AlarmSoundMenu());
		// The new menu selects silent, because the preferences still name it as the chosen sound.
		assertTrue(onEdt(() -> find(restarted, JMenuItem.class, i -> "silent".equals(i.getText())).isSelected()));

		// the same file again is refused; another file of the same name gets a new name
		addAlarmSound(silent);
		// Adding the same file again brings the Duplicate Sound message.
		click("Duplicate Sound", "OK");
		File other = new File(folder, "other");
		other.mkdir();
		// A different file with the same name, in another folder.
		addAlarmSound(silentWav(new File(other, "silent.wav")));
		// The name silent is taken, so the dialog, looked up earlier by its title, proposes
		// silent_1.
		assertNotNull(onEdt(() -> find(add, JTextField.class, f -> "silent_1".equals(f.getText()))));
		// Cancel adds nothing.
		click("Add Alarm Sound", "Cancel");
		// a sound whose file is gone, or whose address is malformed, is dropped at the next start
		assertTrue(silent.delete());
		// "bell.wav" has no protocol, so it is not a valid URL.
		UserPreferences.getRootPreferencesNode().node("Alarm Sounds").put("bell", "bell.wav");
		AlarmSoundMenu restartedWithoutFile = onEdt(() -> new AlarmSoundMenu());
		// The sound whose file was deleted is dropped from the new menu and from the preferences,
		// and so is the malformed bell entry.
		assertNull(onEdt(() -> find(restartedWithoutFile, JMenuItem.class, i -> "silent".equals(i.getText()))));
		assertNull(UserPreferences.getRootPreferencesNode().node("Alarm Sounds").get("silent", null));
		assertNull(UserPreferences.getRootPreferencesNode().node("Alarm Sounds").get("bell", null));
	}

	@Test
	void resetDefaultsMenuSetsTheOptionsOfTheResetDialog() throws Exception {
		onEdt(() -> {
			// These two menus store the tristate defaults that the Reset dialog starts with.
			menuItem("Alarm", "Uncheck All").doClick();
			menuItem("Star", "Check All").doClick();
		});
		assertEquals(TristateBoolean.FALSE, UserPreferences.getPreferenceTristateBoolean(PreferenceKey.ON_RESET_ALARM));
		assertEquals(TristateBoolean.TRUE, UserPreferences.getPreferenceTristateBoolean(PreferenceKey.ON_RESET_STAR));
		selectFarmTab(GameType.FARMTOWN, "Farm");
		// Its notes pick out the row that is queried after the reset.
		addProduct(GameType.FARMTOWN, "Tree", "Apple Tree", 10, true, "reset defaults");
		ProductsTable table = FarmReport.getActiveProductsTable();
		// lastIndexOf picks the newest Apple Tree, because earlier tests add Apple Trees too.
		int row = names(table).lastIndexOf("Apple Tree");
		onEdt(() -> table.setRowSelectionInterval(table.convertRowIndexToView(row), table.convertRowIndexToView(row)));
		clickMenuItem("Reset");
		JDialog reset = dialog("Confirm Reset");
		// The Reset dialog's two option boxes start on the stored defaults.
		assertEquals(List.of("Uncheck All", "Check All"), onEdt(() -> findAll(reset, JComboBox.class,
				c -> c.getSelectedItem() instanceof TristateBoolean).stream().map(c -> c.getSelectedItem().toString()).toList()));
		// Percent Done in the Reset dialog
		onEdt(() -> {
			button(reset, "Percent Done").doClick();
			find(reset, JSpinner.class, s -> "Choose percent done".equals(s.getToolTipText())).setValue(50);
		});
		click("Confirm Reset", "Yes");
		waitForQueuedWrites();
		// The saved flags read alarm 0 and star 1, as the two defaults ask.
		assertEquals(List.of("0|1"), query("SELECT alarm, star FROM products WHERE notes = 'reset defaults'"));
		// The product is 50% ready, as set in the Reset dialog.
		assertEquals(50, percentReady(table, "Apple Tree"));
		onEdt(() -> {
			// Both menus go back to Don't Change, so later resets keep the flags.
			menuItem("Alarm", "Don't Change").doClick();
			menuItem("Star", "Don't Change").doClick();
		});
	}

	// ---------------------------------------------------------------------------------- helpers

	static File silentWav(File file) throws Exception {
		// 800 zero bytes at 8000 Hz, 8 bits, mono: one byte per frame, so the 800 frames play for
		// 0.1 s.
		byte[] silence = new byte[800];
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, silence.length), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	/** Opens Add Alarm Sound and picks the file with Browse. */
	static void addAlarmSound(File file) throws Exception {
		// The Browse button opens a modal file chooser, so it is pressed with later.
		clickMenuItem("Add Alarm Sound");
		JDialog dialog = dialog("Add Alarm Sound");
		AbstractButton browse = onEdt(() -> button(dialog, "Browse"));
		later(() -> browse.doClick());
		AtomicReference<JFileChooser> chooser = new AtomicReference<>();
		// The chooser is found by polling every window for a showing dialog that holds a
		// JFileChooser.
		waitUntil("the file chooser", () -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog && find((JDialog) window, JFileChooser.class, c -> true) != null)
					chooser.set(find((JDialog) window, JFileChooser.class, c -> true));
			return chooser.get() != null;
		});
		onEdt(() -> {
			// setSelectedFile followed by approveSelection does what picking the file and pressing
			// Open would do.
			chooser.get().setSelectedFile(file);
			chooser.get().approveSelection();
		});
	}

	public static AlarmSoundMenu alarmSoundMenu() {
		// The menu is found in the main frame's menu bar.
		return find(frame().getJMenuBar(), AlarmSoundMenu.class, m -> true);
	}

	/**
	 * Only showing windows count, so snoozed alarms, which are hidden, and disposed ones are left
	 * out.
	 */
	public static List<AlarmDialog> openAlarms() {
		List<AlarmDialog> alarms = new ArrayList<>();
		for (Window window : Window.getWindows())
			if (window instanceof AlarmDialog && window.isShowing())
				alarms.add((AlarmDialog) window);
		return alarms;
	}

	public static AlarmDialog alarm(String title) throws Exception {
		// Polls until a showing alarm has exactly this title.
		waitUntil("alarm " + title, () -> openAlarms().stream().anyMatch(a -> title.equals(a.getTitle())));
		// the window shows before its constructor has played the sound
		onEdt(() -> { });
		// The first alarm with the title; within a test, each open alarm has a different title.
		return openAlarms().stream().filter(a -> title.equals(a.getTitle())).findFirst().get();
	}

	/** Adds a product through the game's Add Product panel, Percent Done as given. */
	public static void addProduct(GameType game, String type, String item, int percent, boolean alarm, String notes) throws Exception {
		// All panel steps run in one EDT task, so no other event comes between Clear and Add
		// Product.
		onEdt(() -> {
			AddProductPanel panel = clearAddProductPanel(game);
			chooseItem(panel, type, item);
			// Percent Done mode must be chosen before its spinner is set.
			button(panel, "Percent Done").doClick();
			find(panel, JSpinner.class, s -> "Choose percent done".equals(s.getToolTipText())).setValue(percent);
			find(panel, JCheckBox.class, c -> "Alarm".equals(c.getText())).setSelected(alarm);
			// The notes are typed into the box's editor and committed with postActionEvent, which
			// also saves the note in the game's note list.
			JComboBox<?> notesBox = find(panel, JComboBox.class, c -> c.isEditable());
			((JTextField) notesBox.getEditor().getEditorComponent()).setText(notes);
			((JTextField) notesBox.getEditor().getEditorComponent()).postActionEvent();
			button(panel, "Add Product").doClick();
		});
	}

	/** Shows the game and clears its Add Product panel (on the EDT). */
	public static AddProductPanel clearAddProductPanel(GameType game) {
		// Brings the game's panel to the front of the main tabbed pane.
		find(frame().getContentPane(), JTabbedPane.class, t -> true).setSelectedComponent(FarmReport.getGamePanel(game));
		AddProductPanel panel = FarmReport.getGamePanel(game).getAddProductPanel();
		// Clear resets whatever an earlier test left in the panel.
		button(panel, "Clear").doClick();
		return panel;
	}

	/** Picks the item in the Add Product panel (on the EDT). */
	public static void chooseItem(AddProductPanel panel, String type, String item) {
		// The row whose radio button has the type's text is used: its first radio is clicked and
		// its combo box searched.
		ChooseItemType row = find(panel, ChooseItemType.class, r -> find(r, JRadioButton.class, b -> type.equals(b.getText())) != null);
		find(row, JRadioButton.class, b -> true).doClick();
		JComboBox<?> items = find(row, JComboBox.class, c -> true);
		// Items are compared by toString, and if none matches, the selection is left as it was.
		for (int i = 0; i < items.getItemCount(); i++)
			if (items.getItemAt(i).toString().equals(item))
				items.setSelectedIndex(i);
	}

	public static void selectFarmTab(GameType game, String tab) throws Exception {
		onEdt(() -> {
			find(frame().getContentPane(), JTabbedPane.class, t -> true).setSelectedComponent(FarmReport.getGamePanel(game));
			// The farm tab is selected through the products table it shows.
			FarmReport.getGamePanel(game).getFarmsTabbedPane().selectTab(FarmReport.getGamePanel(game).getFarmsTabbedPane().getProductsTable(tab));
		});
	}

	/** The item with this text in the menu (of the menu bar) with that text. */
	public static JMenuItem menuItem(String menu, String item) {
		// The first menu with this text in the menu bar, then the item with that text inside it.
		return find(find(frame().getJMenuBar(), JMenu.class, m -> menu.equals(m.getText())), JMenuItem.class, i -> item.equals(i.getText()));
	}

	/**
	 * Names are read in model order, which is the order of adding, whatever the table's sort.
	 */
	public static List<String> names(ProductsTable table) throws Exception {
		return onEdt(() -> {
			List<String> names = new ArrayList<>();
			ProductsTableModel model = (ProductsTableModel) table.getModel();
			for (int row = 0; row < model.getRowCount(); row++)
				names.add(model.getProduct(row).toString());
			return names;
		});
	}

	/** The Ready column of the newest product of that name. */
	public static int percentReady(ProductsTable table, String name) throws Exception {
		// An absent name gives -1, and the model lookup then throws.
		int row = names(table).lastIndexOf(name);
		return onEdt(() -> {
			ProductsTableModel model = (ProductsTableModel) table.getModel();
			return (Integer) model.getValueAt(row, model.getColumnModelIndex("Ready"));
		});
	}

	public static AbstractButton button(java.awt.Container root, String text) {
		AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		// find returns null when nothing matches, so this stops the test at once and names the
		// missing text.
		if (button == null)
			throw new AssertionError("no button " + text);
		return button;
	}
}
