/*
 * Exercises the Add Product panel and the Ready In, Irrigate, Move To and notes dialogs by
 * clicking the live Swing components of the program that start() launches once for the class.
 * Components are picked out by their text or tool tip with find and findAll, and are read and
 * changed inside onEdt. Buttons that open a modal dialog are pressed with later, and the test then
 * waits for that dialog by its title. Results are checked in three places: the table model through
 * the value helper, UserPreferences, and the products database through query after
 * waitForQueuedWrites. All tests share one running program, so most of them clear the Add Product
 * panel or pick a tab before relying on it.
 */
package kjk.FarmReport.AddProduct;

import static kjk.FarmReport.AlarmDialog.AlarmTest.*;
import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.ProductsTable.ProductsTableModel;
import kjk.util.MathUtil;

/**
 * The dialogs around adding and handling products: Ready In, Irrigate, Move To and the saved notes.
 */
class ProductDialogsTest {

	@BeforeAll
	static void startProgram() throws Exception {
		start();
	}

	@Test
	void readyInDialogsSetTheReadyTimeOfANewProduct() throws Exception {
		// Farm Town rounds to tenths and adds just under a tenth; FarmVille makes 0 minutes 59 after whole days
		assertReadyIn(GameType.FARMTOWN, "Crop", "Strawberries", new Number[] { 0.0, 1.5, 0 }, "1.5h", 5759964);
		// As with the Farm Town line above, where 1.5 hours is 5,400,000 ms and just under a tenth
		// of an hour adds 359,964 ms to give 5,759,964 ms, FarmVille turns 1 day into 1440 + 59 =
		// 1499 minutes.
		assertReadyIn(GameType.FARMVILLE, "Tree", "Apple Tree", new Number[] { 1, 0, 0 }, " 1 day 59 mins", 1499 * 60000L);
		// The Personal game keeps the time exactly as set: 2 hours is 120 × 60000 = 7,200,000 ms,
		// shown as "2:00 hrs".
		assertReadyIn(GameType.PERSONAL, "Misc 3", "Library book due", new Number[] { 0, 2, 0 }, "2:00 hrs", 120 * 60000L);
		// the Farm Town dialog's rounding to tenths, below zero too
		assertEquals(-2.4, MathUtil.roundToOneDecimalPoint(-2.36));

		// Cancel and closing the window keep the time the field shows, and Add Product uses it; Clear empties it at once
		AddProductPanel panel = FarmReport.getGamePanel(GameType.PERSONAL).getAddProductPanel();
		// The Ready In field is told apart from the panel's other text fields only by its tool
		// tip.
		JTextField field = find(panel, JTextField.class, f -> "When the product will be ready".equals(f.getToolTipText()));
		JDialog dialog = openReadyIn(panel);
		// find returns the first spinner, which holds days, as the days, hours, minutes order in
		// assertReadyIn shows; Cancel must throw away this 3.
		onEdt(() -> find(dialog, JSpinner.class, s -> true).setValue(3));
		click("Set 'Ready In' Time", "Cancel");
		openReadyIn(panel);
		// On reopening, the days spinner shows 0 again, because the field still reads 2:00 hrs and
		// its day part is 0.
		assertEquals(0, onEdt(() -> find(dialog, JSpinner.class, s -> true).getValue()));
		onEdt(() -> find(dialog, JSpinner.class, s -> true).setValue(4));
		// Closing through the window's close event must act like Cancel, so the 4 days never reach
		// the field.
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertEquals("2:00 hrs", onEdt(() -> field.getText()));
		// The product added next is ready in the 2 hours the field kept, not in 4 days.
		assertAddedReadyIn(panel, "Misc 3", "Library book due", 120 * 60000L);
		openReadyIn(panel);
		click("Set 'Ready In' Time", "Clear");
		// The field reads "0 mins" before any OK is pressed.
		assertEquals("0 mins", onEdt(() -> field.getText()));
		// Cancel closes the dialog that was left open after Clear, so the next search by this
		// title finds no leftover window.
		click("Set 'Ready In' Time", "Cancel");
	}

	/** Cafe World's panel, which the program builds though its game tab is never shown. */
	@Test
	void cafeWorldsStoveIsClearedAndAMasteredDishIsReadyInTheTimeSet() throws Exception {
		AddProductPanel panel = FarmReport.getGamePanel(GameType.CAFEWORLD).getAddProductPanel();
		JCheckBox stove = find(panel, JCheckBox.class, b -> "Lightning Stove".equals(b.getText()));
		// The speed spinner and the percent spinner are told apart only by their tool tips.
		JSpinner faster = find(panel, JSpinner.class, s -> "Set how much faster the Lightning Stove cooks".equals(s.getToolTipText()));
		JSpinner percent = find(panel, JSpinner.class, s -> "Choose percent done".equals(s.getToolTipText()));
		// Ticking the stove and setting 20 raises the percent-done minimum to 20; Clear, pressed
		// in the same EDT step, must undo all three changes.
		onEdt(() -> {
			stove.doClick();
			faster.setValue(20);
			assertEquals(20, ((SpinnerNumberModel) percent.getModel()).getMinimum());
			button(panel, "Clear").doClick();
		});
		assertFalse(onEdt(() -> stove.isSelected() || faster.isEnabled()));
		// After Clear the stove speed is back at 10 and the percent minimum back at 0.
		assertEquals(10, onEdt(() -> faster.getValue()));
		assertEquals(0, onEdt(() -> ((SpinnerNumberModel) percent.getModel()).getMinimum()));

		// Roast Turkey (1440 minutes) mastered cooks in 1368, and is then ready in the 2 hours set
		later(() -> button(panel, "Manage Mastered Dishes").doClick());
		// Manage Mastered Dishes is modal, so its button is pressed with later and the dialog is
		// then awaited by its title.
		JDialog mastered = dialog("Manage Mastered Dishes");
		onEdt(() -> {
			// Column 0 holds the dish and column 1 its mastered flag, so only Roast Turkey's row
			// is ticked.
			JTable table = find(mastered, JTable.class, t -> true);
			for (int row = 0; row < table.getRowCount(); row++)
				if (table.getValueAt(row, 0).toString().equals("Roast Turkey"))
					table.setValueAt(true, row, 1);
		});
		click("Manage Mastered Dishes", "Close");
		// The panel's Ready In button is pressed before Set opens the dialog, the same order
		// assertReadyIn uses.
		onEdt(() -> button(panel, "Ready In").doClick());
		JDialog readyIn = openReadyIn(panel);
		// The second spinner holds hours, so 2 here means 120 minutes.
		onEdt(() -> findAll(readyIn, JSpinner.class, s -> true).get(1).setValue(2));
		click("Set 'Ready In' Time", "OK");
		// now is read before Add Product, so the ready date must fall within 5000 ms of now +
		// 7,200,000 ms even on a slow run.
		long now = System.currentTimeMillis();
		onEdt(() -> {
			chooseItem(panel, "Dish", "Roast Turkey");
			button(panel, "Add Product").doClick();
		});
		// the product goes to the table shown
		ProductsTable table = FarmReport.getActiveProductsTable();
		// The new product is the model's last row, because ProductsTableModel.addProduct appends
		// it.
		Date ready = (Date) onEdt(() -> value(table, table.getRowCount() - 1, "Ready Date"));
		assertEquals(now + 120 * 60000L, ready.getTime(), 5000);
	}

	@Test
	void irrigateDialogIrrigatesTheSelectedProductsAndKeepsTheSprinkler() throws Exception {
		// A Farm Town product at 50% done with its alarm on; its notes pick out its database row.
		addProduct(GameType.FARMTOWN, "Crop", "Strawberries", 50, true, "irrigate me");
		ProductsTable table = FarmReport.getActiveProductsTable();
		// row is a model index, and selecting it needs the view index because the table can be
		// sorted.
		int row = onEdt(() -> table.getRowCount() - 1);
		onEdt(() -> table.setRowSelectionInterval(table.convertRowIndexToView(row), table.convertRowIndexToView(row)));
		// The Irrigate menu item acts on the rows that are selected.
		clickMenuItem("Irrigate");
		JDialog irrigate = dialog("Irrigate");
		// the tab's sprinkler is preselected
		String tabSprinkler = UserPreferences.getPreferenceString("Farm Town", table.getTabId(), PreferenceKey.SPRINKLER_TYPE);
		assertTrue(onEdt(() -> radio(irrigate, tabSprinkler).isSelected()));
		onEdt(() -> radio(irrigate, "Green Sprinkler").doClick());
		click("Irrigate", "OK");
		// The query runs only after the queued database writes have finished.
		waitForQueuedWrites();
		assertEquals(List.of("Green Sprinkler"), query("SELECT sprinkler_type FROM products WHERE notes = 'irrigate me'"));
		// half of the remaining 120 minutes
		assertEquals(66, onEdt(() -> value(table, row, "Ready")));
		// The Irrigated column turns true only for products whose irrigate call succeeded, as
		// irrigateSelectedProducts shows.
		assertEquals(true, onEdt(() -> value(table, row, "Irrigated")));
		// The chosen sprinkler becomes the tab's stored sprinkler, and the reopened dialog starts
		// on it.
		assertEquals(SprinklerType.GREEN_SPRINKLER, UserPreferences.getPreferenceSprinklerType("Farm Town", table.getTabId()));
		onEdt(() -> table.setRowSelectionInterval(table.convertRowIndexToView(row), table.convertRowIndexToView(row)));
		clickMenuItem("Irrigate");
		JDialog again = dialog("Irrigate");
		assertTrue(onEdt(() -> radio(again, "Green Sprinkler").isSelected()));
		click("Irrigate", "Cancel");
	}

	@Test
	void irrigateOptionOfAddProductIrrigatesTheNewProduct() throws Exception {
		// The Farm tab is selected so that the new product goes to the table that
		// getActiveProductsTable then returns.
		selectFarmTab(GameType.FARMTOWN, "Farm");
		AddProductPanel panel = onEdt(() -> clearAddProductPanel(GameType.FARMTOWN));
		// The sprinkler box is enabled only after the panel's Irrigate button is pressed, which
		// the test asserts before choosing Orange.
		JComboBox<?> sprinkler = find(panel, JComboBox.class, c -> "Choose the sprinkler to use".equals(c.getToolTipText()));
		onEdt(() -> {
			chooseItem(panel, "Flower", "Roses");
			button(panel, "Percent Done").doClick();
			find(panel, JSpinner.class, s -> "Choose percent done".equals(s.getToolTipText())).setValue(50);
			button(panel, "Irrigate").doClick();
			assertTrue(sprinkler.isEnabled());
			sprinkler.setSelectedItem(SprinklerType.ORANGE_SPRINKLER);
			button(panel, "Add Product").doClick();
		});
		waitForQueuedWrites();
		// The database row found by this stock item id stores the sprinkler chosen in the panel.
		assertEquals(List.of("Orange Sprinkler"), query("SELECT sprinkler_type FROM products WHERE stock_item_id = 5"));
		ProductsTable table = FarmReport.getActiveProductsTable();
		// Irrigated when added, these Roses at 50% done read 66% ready, the same figure the
		// Irrigate dialog gave for Strawberries at 50% done.
		assertEquals(66, onEdt(() -> value(table, table.getRowCount() - 1, "Ready")));
		// the tab keeps the sprinkler for the next product
		assertEquals(SprinklerType.ORANGE_SPRINKLER, UserPreferences.getPreferenceSprinklerType("Farm Town", table.getTabId()));
		// Clear resets the panel but leaves the sprinkler box on the tab's stored sprinkler.
		onEdt(() -> button(panel, "Clear").doClick());
		assertEquals(SprinklerType.ORANGE_SPRINKLER, onEdt(() -> sprinkler.getSelectedItem()));
	}

	@Test
	void moveToDialogMovesTheSelectedProductsAlsoToANewTab() throws Exception {
		// A FarmVille product with no alarm; its notes pick out its database row.
		addProduct(GameType.FARMVILLE, "Crop", "Pumpkin", 0, false, "move me");
		selectLastRow();
		clickMenuItem("Move To...");
		JDialog moveTo = dialog("Move To");
		// The list has no entry for the product's own tab, so with no other FarmVille tab yet,
		// only Add new tab is offered.
		assertEquals(List.of("Add new tab"), onEdt(() -> items(find(moveTo, JComboBox.class, c -> true))));
		// Cancel in Add Tab brings Move To back
		clickLater("Move To", "OK");
		click("Add Tab", "Cancel");
		clickLater("Move To", "OK");
		// OK creates Barn, moves the product there and shows that tab.
		typeName("Add Tab", "Barn");
		click("Add Tab", "OK");
		waitUntil("the new tab", () -> "Barn".equals(FarmReport.getActiveFarmTabName()));
		// Barn is new, so the pumpkin is its only product.
		assertEquals(List.of("Pumpkin"), names(FarmReport.getActiveProductsTable()));
		waitForQueuedWrites();
		// The product is linked to its tab through farm_tab_id, and the join checks that this link
		// now names Barn.
		assertEquals(List.of("Barn"), query("SELECT farm_tab_name FROM farm_tabs JOIN products ON farm_tab_id = farm_tabs._id WHERE notes = 'move me'"));

		selectLastRow();
		clickMenuItem("Move To...");
		JDialog moveBack = dialog("Move To");
		JComboBox<?> tabs = onEdt(() -> find(moveBack, JComboBox.class, c -> true));
		// Seen from Barn, the list offers Farm but not Barn itself.
		assertEquals(List.of("Add new tab", "Farm"), onEdt(() -> items(tabs)));
		onEdt(() -> tabs.setSelectedItem("Farm"));
		click("Move To", "OK");
		// The move shows the destination tab, so the test waits for that before it checks the
		// database.
		waitUntil("back on Farm", () -> "Farm".equals(FarmReport.getActiveFarmTabName()));
		waitForQueuedWrites();
		assertEquals(List.of("Farm"), query("SELECT farm_tab_name FROM farm_tabs JOIN products ON farm_tab_id = farm_tabs._id WHERE notes = 'move me'"));
	}

	@Test
	void typedNotesAreKeptPerGameAndCanBeDeleted() throws Exception {
		// The Personal game's panel, cleared, holds the note list under test.
		AddProductPanel panel = onEdt(() -> clearAddProductPanel(GameType.PERSONAL));
		// The notes box is the panel's editable combo box.
		JComboBox<?> notes = find(panel, JComboBox.class, c -> c.isEditable());
		// trimmed, blanks and repeats skipped, sorted
		for (String note : new String[] { " water first ", "   ", "check fence", "water first" })
			onEdt(() -> {
				((JTextField) notes.getEditor().getEditorComponent()).setText(note);
				((JTextField) notes.getEditor().getEditorComponent()).postActionEvent();
			});
		// Four entries leave two notes, "check fence" listed before "water first".
		assertEquals(List.of("check fence", "water first"), onEdt(() -> items(notes)));
		// The notes are saved under the game's name, so Farm Town's list does not share them.
		assertEquals(List.of("check fence", "water first"), UserPreferences.getPreferenceNotes("Personal"));
		assertFalse(UserPreferences.getPreferenceNotes("Farm Town").contains("check fence"));
		onEdt(() -> {
			// Delete Note removes the selected note from the box and from the saved list alike.
			notes.setSelectedItem("water first");
			button(panel, "Delete Note").doClick();
		});
		assertEquals(List.of("check fence"), onEdt(() -> items(notes)));
		assertEquals(List.of("check fence"), UserPreferences.getPreferenceNotes("Personal"));
	}

	// ---------------------------------------------------------------------------------- helpers

	private void assertReadyIn(GameType game, String type, String item, Number[] daysHoursMinutes, String text, long readyInMs) throws Exception {
		// Clears the game's panel and presses Ready In before Set opens the dialog.
		AddProductPanel panel = onEdt(() -> {
			AddProductPanel p = clearAddProductPanel(game);
			button(p, "Ready In").doClick();
			return p;
		});
		JDialog dialog = openReadyIn(panel);
		onEdt(() -> {
			List<JSpinner> spinners = findAll(dialog, JSpinner.class, s -> true);
			// The dialog's first three spinners take days, hours and minutes, in that order.
			for (int i = 0; i < 3; i++)
				spinners.get(i).setValue(daysHoursMinutes[i]);
		});
		// OK writes the time into the panel's Ready In field as text, which the next line
		// compares.
		click("Set 'Ready In' Time", "OK");
		assertEquals(text, onEdt(() -> find(panel, JTextField.class, f -> "When the product will be ready".equals(f.getToolTipText())).getText()));
		assertAddedReadyIn(panel, type, item, readyInMs);
	}

	private void assertAddedReadyIn(AddProductPanel panel, String type, String item, long readyInMs) throws Exception {
		// The clock is read before Add Product; the ready date must lie within 5000 ms of now +
		// readyInMs, for example now + 7,200,000 ms for 2 hours.
		long now = System.currentTimeMillis();
		onEdt(() -> {
			chooseItem(panel, type, item);
			button(panel, "Add Product").doClick();
		});
		ProductsTable table = FarmReport.getActiveProductsTable();
		Date ready = (Date) onEdt(() -> value(table, table.getRowCount() - 1, "Ready Date"));
		assertEquals(now + readyInMs, ready.getTime(), 5000);
	}

	/**
	 * Set opens the modal Set 'Ready In' Time dialog, so it is pressed with later and the window
	 * is awaited by its title.
	 */
	private JDialog openReadyIn(AddProductPanel panel) throws Exception {
		later(() -> button(panel, "Set").doClick());
		return dialog("Set 'Ready In' Time");
	}

	/** Clicks a button that opens a modal dialog. */
	private void clickLater(String title, String text) throws Exception {
		// The dialog is found before the click is queued, so the button pressed belongs to the
		// window already showing.
		JDialog dialog = dialog(title);
		later(() -> button(dialog, text).doClick());
	}

	/**
	 * Selects the newest product, the model's last row, after converting it to the view row of the
	 * sorted table.
	 */
	private void selectLastRow() throws Exception {
		onEdt(() -> {
			ProductsTable table = FarmReport.getActiveProductsTable();
			int row = table.convertRowIndexToView(table.getRowCount() - 1);
			table.setRowSelectionInterval(row, row);
		});
	}

	/**
	 * Reads a cell by model row and column name, so the table's sort order does not matter.
	 */
	private static Object value(ProductsTable table, int row, String column) {
		ProductsTableModel model = (ProductsTableModel) table.getModel();
		return model.getValueAt(row, model.getColumnModelIndex(column));
	}

	/**
	 * The first radio button with this text, or null if there is none.
	 */
	private static JRadioButton radio(JDialog dialog, String text) {
		return find(dialog, JRadioButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Lists the entries by toString, in box order, so they can be compared with List.of.
	 */
	private static List<String> items(JComboBox<?> box) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++)
			items.add(box.getItemAt(i).toString());
		return items;
	}
}
