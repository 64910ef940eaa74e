/*
 * Adds, changes and removes Farm Town products through the same controls a user clicks, then
 * compares the table model and the rows stored in FarmReport.db. One program runs for the whole
 * class, and a step before each test goes back to the first farm tab with no selection, so
 * products from earlier tests stay on that shared tab. Most steps act on the event-dispatch thread
 * or queue a click that may open a modal dialog, answer the dialog, wait for the queued database
 * writes and then query. Helpers find a Product's model row by identity and convert it to view
 * coordinates, since sorting and hidden crops change the view order.
 */
package kjk.FarmReport.ProductsTable;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.RefreshTimer;
import kjk.FarmReport.RemainingTime;
import kjk.FarmReport.AddProduct.AddProductPanel;
import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.GoogleCalendar.Task.GoogleCalendarTask;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabComponent.FarmTabComponent;
import kjk.FarmReport.TabbedPane.TabComponent.TabButton.AddTab_TabButton;

/**
 * The jobs that run through the products table model, driven from the main window's Farm Town
 * game: each checks the table and the products table of FarmReport.db.
 */
class ProductsTableTest {

	@BeforeAll
	static void startProgram() throws Exception {
		// One program serves every test; they share its window, preferences and database.
		start();
	}

	/** Each test starts on Farm Town's first farm tab, with nothing selected. */
	@BeforeEach
	void showFirstFarmTab() throws Exception {
		onEdt(() -> {
			// Selecting the game and its first farm tab undoes tests that switch tabs or add one.
			find(frame().getContentPane(), JTabbedPane.class, t -> true).setSelectedComponent(game());
			farms().setSelectedIndex(0);
			table().clearSelection();
		});
	}

	@Test
	void addFromPanelWithNowPercentDoneAndReadyIn() throws Exception {
		// amount is ignored for Now, becomes the whole percent for Percent Done, and is hours for
		// Ready In.
		Product now = add("Crop", "Strawberries", "Now", 0);
		Product half = add("Crop", "Wheat", "Percent Done", 50);
		Product readyIn = add("Crop", "Strawberries", "Ready In", 1.5);

		onEdt(() -> {
			assertEquals("Strawberries", cell(now, "Name"));
			assertEquals(0, cell(now, "Ready"));
			assertEquals(50, cell(half, "Ready"));
			// 1.5 hours in the Farm Town dialog means 1:35 hrs
			long left = ((Date) cell(readyIn, "Ready Date")).getTime() - System.currentTimeMillis();
			// Two minutes of slack either way cover the time spent adding.
			assertTrue(Math.abs(left - 95 * 60000) < 120000, "ready in " + left + " ms");
		});
		// The bar-joined row: item name, game, farm tab id, alarm on, no star and a duration scale
		// of 1.0.
		assertEquals("Strawberries|Farm Town|" + onEdt(() -> table().getTabId().getDbId()) + "|1|0|1.0",
				row(now, "s.item_name, p.game_type, p.farm_tab_id, p.alarm, p.star, p.duration_scale"));
		// The planted date is stored as Date.toString text, the format planted parses.
		assertEquals(half.getStartedDate().toString(), row(half, "p.planted_date"));
		assertEquals(readyIn.getStartedDate().toString(), row(readyIn, "p.planted_date"));
	}

	@Test
	void deleteSelectedProducts() throws Exception {
		Product a = add("Crop", "Strawberries", "Now", 0), b = add("Animal", "Chicken", "Now", 0);
		delete(a, b);
		// Neither id is left in products once the delete is confirmed.
		assertEquals(List.of(), query("SELECT _id FROM products WHERE _id IN (" + a.getDbId() + "," + b.getDbId() + ")"));
	}

	@Test
	void resetSelectedProductsStartsThemNow() throws Exception {
		Product p = add("Crop", "Wheat", "Percent Done", 50);
		select(p);
		clickMenuItem("Reset");
		click("Confirm Reset", "Yes");
		waitForQueuedWrites();

		// The Ready column drops from 50 to 0, and the stored planted date lies within the last
		// minute.
		assertEquals(0, onEdt(() -> cell(p, "Ready")));
		assertTrue(System.currentTimeMillis() - planted(p) < 60000, "planted " + row(p, "p.planted_date"));
	}

	@Test
	void toggleAlarmOfSelectedProducts() throws Exception {
		Product p = add("Crop", "Wheat", "Now", 0);
		select(p);
		clickMenuItem("Toggle Alarm");
		click("Confirm Toggle 'Alarm'", "Yes");
		// A new product's alarm is on, stored as 1 in the add test, so one toggle turns it off.
		waitOnEdt("the alarm to go off", () -> cell(p, "Alarm").equals(false));
		waitForQueuedWrites();

		assertEquals("0", row(p, "p.alarm"));
	}

	@Test
	void irrigateChangesOnlyTheProductsTheSprinklerTakes() throws Exception {
		Product crop = add("Crop", "Strawberries", "Now", 0), animal = add("Animal", "Chicken", "Now", 0);
		Date oldReady = crop.getReadyDate();
		select(crop, animal);
		clickMenuItem("Irrigate");
		JDialog irrigate = dialog("Irrigate");
		// The green sprinkler is chosen before the queued OK.
		onEdt(() -> find(irrigate, JRadioButton.class, r -> r.getText().equals("Green Sprinkler")).doClick());
		click("Irrigate", "OK");
		waitForQueuedWrites();

		onEdt(() -> {
			// The crop takes the sprinkler and finishes sooner; the animal is left as it was.
			assertEquals(true, cell(crop, "Irrigated"));
			assertEquals(false, cell(animal, "Irrigated"));
			assertTrue(((Date) cell(crop, "Ready Date")).before(oldReady));
		});
		// half of the remaining 240 minutes; a crop of at most one day gets one more day to waste
		assertEquals("Green Sprinkler|1440", row(crop, "p.sprinkler_type, p.waste_extension"));
		// The scale is compared as a number with slack rather than as the stored text.
		assertEquals(0.5, Double.parseDouble(row(crop, "p.duration_scale")), 0.01);
		// The animal's row keeps its defaults: no sprinkler, no waste extension and a scale of
		// 1.0.
		assertEquals("null|0|1.0", row(animal, "p.sprinkler_type, p.waste_extension, p.duration_scale"));

		// a product loaded with a scale (half of its 240 minutes, planted an hour ago) loses half of its last hour
		Product scaled = new Product(GameType.FARMTOWN, crop.getItem(), new Date(System.currentTimeMillis() - 3600000).toString(),
				"", false, null, 0.5, 0, 0, null, false, 0);
		// irrigate is called straight on the event-dispatch thread and must return true.
		assertTrue(onEdt(() -> scaled.irrigate(SprinklerType.GREEN_SPRINKLER)));
		// Expected ready time is now plus 30 minutes, with one minute of slack.
		assertEquals(System.currentTimeMillis() + 30 * 60000, scaled.getReadyDate().getTime(), 60000);
	}

	@Test
	void editAlarmStarAndNotesCells() throws Exception {
		Product p = add("Crop", "Wheat", "Now", 0);
		onEdt(() -> {
			// Writing through the table takes the path a cell editor takes, so the model also
			// queues the database write.
			setCell(p, "Alarm", false);
			setCell(p, "Star", true);
			setCell(p, "Notes", "water me");
		});
		waitForQueuedWrites();

		onEdt(() -> assertEquals(List.of(false, true, "water me"), List.of(cell(p, "Alarm"), cell(p, "Star"), cell(p, "Notes"))));
		assertEquals("0|1|water me", row(p, "p.alarm, p.star, p.notes"));
	}

	@Test
	void sortByNameAndHideCrops() throws Exception {
		// Three item types, so that hiding crops still leaves rows to show.
		add("Crop", "Wheat", "Now", 0);
		add("Animal", "Chicken", "Now", 0);
		add("Tree", "Apple Tree", "Now", 0);

		clickMenuItem("Name");
		// The queued menu click has run once FarmReport.getSortBy reports Name.
		waitUntil("sort by name", () -> "Name".equals(FarmReport.getSortBy()));
		List<String> names = onEdt(() -> shown("Name"));
		List<String> sorted = new ArrayList<>(names);
		// The shown names, including products left by earlier tests, must already be in
		// case-insensitive order.
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names);
		// Back to Ready Date, the sort the other tests rely on.
		clickMenuItem("Ready Date");

		// The Show Crops box belongs to the selected farm panel.
		JCheckBox showCrops = onEdt(() -> find((FarmPanel) farms().getSelectedComponent(), JCheckBox.class, c -> c.getText().equals("Show Crops")));
		onEdt(() -> showCrops.doClick());
		List<String> shown = onEdt(() -> shown("Name"));
		assertTrue(shown.contains("Chicken") && shown.contains("Apple Tree"), shown.toString());
		assertFalse(shown.contains("Wheat") || shown.contains("Strawberries"), shown.toString());
		String game = GameType.FARMTOWN.getGameName();
		// Show Crops is stored per game and farm tab, here as false after the first click.
		assertFalse(UserPreferences.getPreference(game, onEdt(() -> table().getTabId()), PreferenceKey.SHOW_CROPS));
		onEdt(() -> showCrops.doClick());
		assertTrue(onEdt(() -> shown("Name")).contains("Wheat"));
	}

	@Test
	void remainingTimeAnd24HourDisplay() throws Exception {
		Product growing = add("Crop", "Wheat", "Now", 0);
		// A flower at 100 percent is ready at once and opens its alarm window, which is closed
		// before going on.
		Product ready = add("Flower", "Roses", "Percent Done", 100);
		closeAlarm("Roses");

		clickMenuItem("Show Remaining Time");
		waitUntil("remaining time", () -> UserPreferences.getPreference(PreferenceKey.SHOW_REMAINING_TIME));
		onEdt(() -> {
			assertTrue(cell(growing, "Ready Date") instanceof RemainingTime);
			assertEquals(cell(growing, "Ready Date").toString(), shownText(growing, "Ready Date"));
			assertTrue(cell(growing, "Wasted Date") instanceof RemainingTime);
			// A ready product shows Ready in place of a remaining time.
			assertEquals("Ready", shownText(ready, "Ready Date"));
			assertEquals("", shownText(ready, "Wasted Date")); // a flower is never wasted
		});
		clickMenuItem("Show Remaining Time");
		waitUntil("dates", () -> !UserPreferences.getPreference(PreferenceKey.SHOW_REMAINING_TIME));

		clickMenuItem("Use 24 Hour Format");
		waitUntil("24 hours", () -> UserPreferences.getPreference(PreferenceKey.USE_24_HOUR_FORMAT));
		// The shown text must match this 24-hour pattern in the default locale.
		assertEquals(new SimpleDateFormat("EEE MM/dd HH:mm").format(growing.getReadyDate()),
				onEdt(() -> shownText(growing, "Ready Date")));
		clickMenuItem("Use 24 Hour Format");
		waitUntil("12 hours", () -> !UserPreferences.getPreference(PreferenceKey.USE_24_HOUR_FORMAT));
		// The 12-hour text ends in AM or PM.
		assertTrue(onEdt(() -> shownText(growing, "Ready Date")).matches(".* [AP]M"));
	}

	@Test
	void addRenameAndDeleteAFarmTab() throws Exception {
		// The tab pane's plus button opens the modal Add Tab dialog, so its click is queued.
		AddTab_TabButton plus = onEdt(() -> find(farms(), AddTab_TabButton.class, b -> true));
		later(() -> plus.doClick());
		typeName("Add Tab", "Orchard");
		click("Add Tab", "OK");
		waitForQueuedWrites();
		assertEquals("Orchard", onEdt(() -> table().getTabName()));
		// The new tab's id, as text, is compared with the product's farm_tab_id next.
		String id = query("SELECT _id FROM farm_tabs WHERE farm_tab_name='Orchard' AND game_type='Farm Town'").get(0);
		Product p = add("Crop", "Wheat", "Now", 0);
		assertEquals(id, row(p, "p.farm_tab_id"));

		tabPopupItem("Orchard", "Rename tab");
		JDialog rename = dialog("Rename Tab");
		// a letter typed over a selection checks the name it makes: 'Fxrm' with 'x' replaced is this game's 'Farm'
		JTextField name = onEdt(() -> find(rename, JTextField.class, f -> true));
		onEdt(() -> {
			name.setText("Fxrm");
			name.select(1, 2);
			type(name, "a");
		});
		// The rejected name disables OK and puts the message in the dialog's text area.
		assertFalse(onEdt(() -> find(rename, JButton.class, b -> "OK".equals(b.getText())).isEnabled()));
		assertEquals("The tab name 'Farm' is already in use.", onEdt(() -> find(rename, JTextArea.class, t -> true).getText()));
		// The field is emptied first so typeName enters only the new name.
		onEdt(() -> name.setText(""));
		typeName("Rename Tab", "Grove");
		click("Rename Tab", "OK");
		waitForQueuedWrites();
		assertNotNull(onEdt(() -> find(farms(), JLabel.class, l -> "Grove".equals(l.getText()))));
		assertEquals(List.of("Grove"), query("SELECT farm_tab_name FROM farm_tabs WHERE _id=" + id));

		tabPopupItem("Grove", "Delete tab");
		click("Confirm Delete", "Yes");
		// Deleting the tab removes its products too, both from the table and from the database.
		waitOnEdt("the tab to go", () -> farms().getProductsTable("Grove") == null);
		waitForQueuedWrites();
		assertEquals(List.of(), query("SELECT _id FROM farm_tabs WHERE _id=" + id));
		assertEquals(List.of(), query("SELECT _id FROM products WHERE farm_tab_id=" + id));
	}

	@Test
	void readyAlarmWindowDeletesAndResetsItsProduct() throws Exception {
		Product deleted = add("Flower", "Roses", "Percent Done", 100);
		// The alarm window's Delete needs no confirmation here; its Reset below does.
		clickIn(alarmWindow("Roses"), "Delete");
		waitOnEdt("the row to go", () -> !table().containsProduct(deleted));
		waitForQueuedWrites();
		assertEquals(List.of(), query("SELECT _id FROM products WHERE _id=" + deleted.getDbId()));

		Product reset = add("Flower", "Roses", "Percent Done", 100);
		JFrame window = alarmWindow("Roses");
		clickIn(window, "Reset");
		click("Confirm Reset", "Yes");
		waitForQueuedWrites();
		// Once Reset is confirmed the alarm window is disposed, not just hidden.
		assertFalse(window.isDisplayable());
		assertEquals(0, onEdt(() -> cell(reset, "Ready")));
		assertTrue(System.currentTimeMillis() - planted(reset) < 60000);
	}

	/**
	 * Another copy of the program writes to the same file; the refresh timer picks that up, and
	 * arms the alarm of the product the other copy added.
	 */
	@Test
	void refreshShowsWhatAnotherCopyWrote() throws Exception {
		Product p = add("Crop", "Wheat", "Now", 0);
		int tabId = onEdt(() -> table().getTabId().getDbId());
		// A separate JDBC connection plays the other copy writing to the same file.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + DataDirectory.getDbFile().getPath());
				PreparedStatement notes = c.prepareStatement("UPDATE products SET notes=? WHERE _id=?");
				PreparedStatement insert = c.prepareStatement("INSERT INTO products (stock_item_id, game_type, farm_tab_id, planted_date, notes) "
						+ "VALUES ((SELECT _id FROM stock_items WHERE item_name='Roses'), 'Farm Town', ?, ?, 'other copy')")) {
			notes.setString(1, "changed elsewhere");
			notes.setInt(2, p.getDbId());
			notes.executeUpdate();
			insert.setInt(1, tabId);
			insert.setString(2, new Date(System.currentTimeMillis() - (720 * 60 - 12) * 1000L).toString()); // ready in 12 s
			insert.executeUpdate();
		}
		// The file's modification time is pushed five seconds ahead so the refresh treats the file
		// as changed.
		assertTrue(DataDirectory.getDbFile().setLastModified(System.currentTimeMillis() + 5000));

		onEdt(() -> {
			// The RefreshTimer is found among the frame's window listeners and its action is run
			// at once, without waiting for a tick.
			for (WindowListener listener : frame().getWindowListeners())
				if (listener instanceof RefreshTimer)
					((RefreshTimer) listener).actionPerformed(null); // as its 60-second tick does
		});
		waitOnEdt("the refreshed table", () -> shown("Notes").containsAll(List.of("changed elsewhere", "other copy")));
		// The inserted Roses become ready within 12 seconds; their alarm window is closed for the
		// later tests.
		closeAlarm("Roses");
	}

	/** With Google Calendar turned on but never connected, products are still added and deleted. */
	@Test
	void withoutACalendarConnectionNothingFails() throws Exception {
		File log = DataDirectory.getLogFile();
		// The log's length before the test; any growth means something was logged.
		long logged = log.length();
		UserPreferences.putPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR, true);
		try {
			Product p = add("Crop", "Wheat", "Now", 0);
			onEdt(() -> setCell(p, "Notes", "calendar off"));
			waitForCalendarTasks();
			waitForQueuedWrites();
			// With no connection, no event id is stored, while the notes are still written.
			assertEquals("calendar off|null", row(p, "p.notes, p.gc_event_id"));

			delete(p);
			waitForCalendarTasks();
			waitForQueuedWrites();
			assertEquals(List.of(), query("SELECT _id FROM products WHERE _id=" + p.getDbId()));
			assertEquals(logged, log.length(), "errors were logged");
		} finally {
			// Turned off even when the test fails, so the other tests queue no calendar tasks.
			UserPreferences.putPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR, false);
		}
	}

	// ------------------------------------------------------------------------------------ helpers

	private static void waitOnEdt(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Each poll runs the check on the event-dispatch thread; the checked exception onEdt may
		// throw is wrapped, since the polled lambda cannot throw one.
		waitUntil(what, () -> {
			try {
				return onEdt(condition);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	private static GamePanel game() {
		return FarmReport.getGamePanel(GameType.FARMTOWN);
	}

	private static FarmsTabbedPane farms() {
		return game().getFarmsTabbedPane();
	}

	/**
	 * The active table at the time of the call, so it follows any farm tab switch.
	 */
	private static ProductsTable table() {
		return game().getActiveProductsTable();
	}

	/** Adds a product to the active farm tab through the Add Product panel; started is "Now", "Percent Done" or "Ready In" (hours). */
	private static Product add(String type, String item, String started, double amount) throws Exception {
		AddProductPanel panel = game().getAddProductPanel();
		// The item and the start choice are set together on the event-dispatch thread.
		onEdt(() -> {
			chooseItem(panel, type, item);
			find(panel, JRadioButton.class, r -> r.getText().equals(started)).doClick();
			if (started.equals("Percent Done"))
				find(panel, JSpinner.class, s -> s.isEnabled()).setValue((int) amount);
		});
		// Ready In needs the modal Set dialog, so its button click is queued and the dialog
		// answered.
		if (started.equals("Ready In")) {
			AbstractButton set = onEdt(() -> find(panel, AbstractButton.class, b -> "Set".equals(b.getText())));
			later(() -> set.doClick());
			JDialog readyIn = dialog("Set 'Ready In' Time");
			onEdt(() -> findAll(readyIn, JSpinner.class, s -> true).get(1).setValue(amount)); // days, hours, minutes
			click("Set 'Ready In' Time", "OK");
		}
		Product p = onEdt(() -> {
			ProductsTableModel model = (ProductsTableModel) table().getModel();
			// The product is taken from the model's last row right after the click, relying on the
			// click appending it there.
			panel.getAddItemButton().doClick();
			return model.getProduct(model.getRowCount() - 1);
		});
		waitForQueuedWrites(); // until it is stored
		// A stored product has a nonzero database id.
		assertNotEquals(0, p.getDbId());
		return p;
	}

	private static void chooseItem(AddProductPanel panel, String type, String item) {
		JRadioButton typeButton = find(panel, JRadioButton.class, r -> r.getText().equals(type));
		typeButton.doClick();
		// The combo box is looked up in the type button's parent; entries are trimmed before
		// comparing, the last match wins, and no match leaves the selection unchanged.
		JComboBox<?> items = find(typeButton.getParent(), JComboBox.class, c -> true);
		for (int i = 0; i < items.getItemCount(); i++)
			if (items.getItemAt(i).toString().trim().equals(item))
				items.setSelectedIndex(i);
	}

	/** Selected columns of the product's row in FarmReport.db (p = products, s = its stock item). */
	private static String row(Product p, String columns) throws Exception {
		// The LEFT JOIN keeps the product's row even when no stock item matches; exactly one row
		// must come back.
		List<String> rows = query("SELECT " + columns + " FROM products p LEFT JOIN stock_items s ON s._id = p.stock_item_id WHERE p._id=" + p.getDbId());
		assertEquals(1, rows.size(), "rows of product " + p.getDbId());
		return rows.get(0);
	}

	private static long planted(Product p) throws Exception {
		// planted_date holds Date.toString text, parsed with that pattern in the US locale.
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(row(p, "p.planted_date")).getTime();
	}

	private static int modelRow(Product p) {
		ProductsTableModel model = (ProductsTableModel) table().getModel();
		for (int i = 0; i < model.getRowCount(); i++)
			if (model.getProduct(i) == p)
				return i;
		throw new AssertionError("not in the table: " + p);
	}

	private static int modelColumn(String name) {
		// getColumn throws IllegalArgumentException when no column has that name.
		return table().getColumn(name).getModelIndex();
	}

	private static Object cell(Product p, String column) {
		// Read from the model, so hidden crops or a sort do not affect it.
		return table().getModel().getValueAt(modelRow(p), modelColumn(column));
	}

	/** As the cell editor does: through the table, in view coordinates. */
	private static void setCell(Product p, String column, Object value) {
		ProductsTable t = table();
		t.setValueAt(value, t.convertRowIndexToView(modelRow(p)), t.convertColumnIndexToView(modelColumn(column)));
	}

	private static String shownText(Product p, String column) {
		ProductsTable t = table();
		// Both indexes are converted to view order before the renderer is asked, because the
		// renderer works on view cells.
		int row = t.convertRowIndexToView(modelRow(p)), col = t.convertColumnIndexToView(modelColumn(column));
		return ((JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col)).getText();
	}

	/** The column's values of the rows shown, top to bottom. */
	private static List<String> shown(String column) {
		List<String> values = new ArrayList<>();
		for (int row = 0; row < table().getRowCount(); row++)
			values.add(String.valueOf(table().getModel().getValueAt(table().convertRowIndexToModel(row), modelColumn(column))));
		return values;
	}

	private static void select(Product... products) throws Exception {
		onEdt(() -> {
			// The old selection is cleared, then each product's view row is added on its own.
			table().clearSelection();
			for (Product p : products) {
				int row = table().convertRowIndexToView(modelRow(p));
				table().addRowSelectionInterval(row, row);
			}
		});
	}

	/** Edit > Delete on the selected products, confirmed. */
	private static void delete(Product... products) throws Exception {
		select(products);
		clickMenuItem("Delete");
		click("Confirm Delete", "Yes");
		waitOnEdt("the rows to go", () -> java.util.Arrays.stream(products).noneMatch(p -> table().containsProduct(p)));
		waitForQueuedWrites();
	}

	/** Right-clicks the farm tab and chooses the item of its popup menu. */
	private static void tabPopupItem(String tabName, String itemText) throws Exception {
		FarmTabComponent tab = onEdt(() -> find(farms(), FarmTabComponent.class, t -> t.getTabId().getTabName().equals(tabName)));
		onEdt(() -> {
			// Press and release both carry the popup-trigger flag, since platforms differ on which
			// of the two opens a popup.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				tab.dispatchEvent(new MouseEvent(tab, id, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		JMenuItem item = onEdt(() -> {
			// The popup may sit in its own window or inside the frame, so every window is searched
			// for a showing item with that text.
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				JMenuItem found = find(window, JMenuItem.class, i -> i.isShowing() && itemText.equals(i.getText()));
				if (found != null)
					return found;
			}
			return null;
		});
		assertNotNull(item, itemText);
		// Queued, since the chosen item may open a modal dialog.
		later(() -> item.doClick());
	}

	/** The "Ready" alarm window of this item on the active farm tab, once it shows. */
	private static JFrame alarmWindow(String itemName) throws Exception {
		// Alarm windows are titled with the item name, then on, then the active farm tab's name.
		String title = itemName + " on " + onEdt(() -> table().getTabName());
		JFrame[] found = new JFrame[1];
		waitUntil("alarm window '" + title + "'", () -> {
			// A one-element array lets the polled lambda hand back the frame it found; the last
			// showing match is kept.
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f instanceof JFrame && title.equals(f.getTitle()))
					found[0] = (JFrame) f;
			return found[0] != null;
		});
		return found[0];
	}

	private static void closeAlarm(String itemName) throws Exception {
		JFrame window = alarmWindow(itemName);
		clickIn(window, "Close");
		waitUntil("the alarm window to close", () -> !window.isShowing());
	}

	/** Clicks the button without waiting, as it may open a modal dialog. */
	private static void clickIn(Container window, String buttonText) throws Exception {
		AbstractButton button = onEdt(() -> find(window, AbstractButton.class, b -> buttonText.equals(b.getText())));
		later(() -> button.doClick());
	}

	/** Waits until the Google Calendar thread has run every task queued so far. */
	private static void waitForCalendarTasks() throws Exception {
		// A marker task opens the latch when the calendar thread runs it; the wait gives up after
		// 30 seconds.
		CountDownLatch done = new CountDownLatch(1);
		FarmReport.getGoogleCalendarTaskProducer().addToTaskQueue(new GoogleCalendarTask(GoogleCalendarTask.TaskType.ADD_EVENT) {
			public void do_task() { done.countDown(); }
		});
		assertTrue(done.await(30, TimeUnit.SECONDS), "the Google Calendar thread did not finish its tasks");
	}
}
