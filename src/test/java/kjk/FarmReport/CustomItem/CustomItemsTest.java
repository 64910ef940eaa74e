/*
 * Drives the running program's Manage Custom Items dialog through its Swing components and checks
 * each change in three places: the dialog's table, the game's Add Product combo boxes and the
 * custom_items rows of the database. Each test opens the dialog from a game panel with open, adds
 * items through fill on the create panel, and reads state back with rows, addProductItems and
 * query. Work on components runs on the event thread through onEdt. Clicks that raise a modal
 * message go through later, so the test thread stays free to read the message and press OK.
 */
package kjk.FarmReport.CustomItem;

import static kjk.FarmReport.AlarmDialog.AlarmTest.*;
import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.AddProduct.ChooseItemType;
import kjk.FarmReport.CustomItemsTable.CustomItemsTable;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ItemType;

/**
 * Manage Custom Items, opened from a game's "Manage Custom Items" button: create, edit and delete
 * custom items, which also join that game's Add Product lists and custom_items of FarmReport.db.
 */
class CustomItemsTest {

	/**
	 * Starts the program once for the whole class, so the tests share its state; each test uses a
	 * different game.
	 */
	@BeforeAll
	static void startProgram() throws Exception {
		start();
	}

	@Test
	void createdItemAppearsInTableAddProductListAndDatabaseAndDuplicatesAreRefused() throws Exception {
		CustomPanel panel = open(GameType.FARMTOWN);
		// 1 day, 0 hours and 30 minutes with a 20-hour day is 20 × 60 + 30 = 1230 minutes, the
		// duration read back below.
		create(panel, "Pear Tree", "Tree", 1, 0, 30);
		CustomItemsTable table = find(panel, CustomItemsTable.class, t -> true);
		// a Farm Town day is 20 hours
		assertEquals(List.of("Pear Tree|Tree|1230"), onEdt(() -> rows(table)));
		assertTrue(onEdt(() -> addProductItems(GameType.FARMTOWN, "Tree").contains("Pear Tree")));
		JDialog dialog = dialog("Manage Custom Items");
		assertTrue(onEdt(() -> button(dialog, "Delete Custom Item(s)").isEnabled()));
		// Waits for queued database writes before reading custom_items directly.
		waitForQueuedWrites();
		assertEquals(List.of("Pear Tree|Tree|1230|Farm Town"), query("SELECT item_name, item_type, duration, game_type FROM custom_items WHERE game_type = 'Farm Town'"));

		// the same name and type again, ignoring case and repeated spaces
		createLater(panel, "strawberries", "Crop", 0, 1, 0);
		// "strawberries" is not a custom item; it is refused because it is already one of Farm
		// Town's Add Product crops, and the message quotes the name as typed.
		assertEquals("Cannot add 'strawberries' (Crop), it already appears in the 'Add Product' item list.", message("Duplicate Item"));
		click("Duplicate Item", "OK");
		// Differs from "Pear Tree" only in case and a doubled space, yet is caught against the
		// custom table; the message still quotes the name as typed.
		createLater(panel, "pear  TREE", "Tree", 0, 1, 0);
		assertEquals("Cannot add 'pear  TREE' (Tree), it already appears in the Custom Items table.", message("Duplicate Item"));
		click("Duplicate Item", "OK");
		// Neither refused create added a row.
		assertEquals(1, onEdt(() -> table.getRowCount()));
		click("Manage Custom Items", "Close");
		waitForQueuedWrites();
		// Counted after Close to show that nothing from the refused creates reached the database.
		assertEquals(List.of("1"), query("SELECT count(*) FROM custom_items WHERE game_type = 'Farm Town'"));
	}

	@Test
	void customItemNameTypeAndDurationAreEdited() throws Exception {
		CustomPanel panel = open(GameType.PERSONAL);
		// 0 days, 1 hour and 0 minutes is stored as 60 minutes.
		create(panel, "Dentist", "Misc 1", 0, 1, 0);
		waitForQueuedWrites();
		CustomItemsTable table = find(panel, CustomItemsTable.class, t -> true);
		// Finds the new row by its shown values rather than assuming its position.
		int row = onEdt(() -> rows(table).indexOf("Dentist|Misc 1|60"));
		onEdt(() -> {
			// Each cell is edited as a user would: start the editor, change its component, then
			// stop it so the value is committed.
			table.editCellAt(row, 0);
			((JTextField) table.getEditorComponent()).setText("Doctor");
			table.getCellEditor().stopCellEditing();
			table.editCellAt(row, 1);
			// picking from the combo box ends the edit
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(ItemType.MISC_2);
			table.editCellAt(row, 2);
			// Sets the second spinner, the hours, to 3; with days and minutes at 0 the duration
			// becomes 3 × 60 = 180.
			findAll(table, JSpinner.class, s -> true).get(1).setValue(3);
			table.getCellEditor().stopCellEditing();
		});
		assertEquals("Doctor|Misc 2|180", onEdt(() -> rows(table).get(row)));
		// the type it already has keeps it in that one list
		onEdt(() -> {
			table.editCellAt(row, 1);
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(ItemType.MISC_2);
		});
		assertTrue(onEdt(() -> addProductItems(GameType.PERSONAL, "Misc 2").contains("Doctor")));
		// Renaming and retyping took the item out of Misc 1 under both its old and its new name.
		assertTrue(Collections.disjoint(onEdt(() -> addProductItems(GameType.PERSONAL, "Misc 1")), List.of("Dentist", "Doctor")));
		waitForQueuedWrites();
		assertEquals(List.of("Doctor|Misc 2|180|Personal"), query("SELECT item_name, item_type, duration, game_type FROM custom_items WHERE game_type = 'Personal'"));

		// a duration of zero keeps the old one; a name already used by this type is refused
		onEdt(() -> {
			// Zeroing every spinner gives a duration of 0, which the table ignores; 180 stays, as
			// checked after the refused rename.
			table.editCellAt(row, 2);
			for (JSpinner spinner : findAll(table, JSpinner.class, s -> true))
				spinner.setValue(0);
			table.getCellEditor().stopCellEditing();
			table.editCellAt(row, 0);
			((JTextField) table.getEditorComponent()).setText("Bread in the oven");
		});
		// Stopping this edit raises a modal Duplicate Item message, so it runs through later.
		later(() -> table.getCellEditor().stopCellEditing());
		assertEquals("Cannot change to 'Bread in the oven/Misc 2', this name/type is already in use.", message("Duplicate Item"));
		click("Duplicate Item", "OK");
		// The refused rename leaves the whole row as it was.
		assertEquals("Doctor|Misc 2|180", onEdt(() -> rows(table).get(row)));
		click("Manage Custom Items", "Close");
	}

	@Test
	void itemInUseIsNeitherEditedNorDeletedWhileOthersAreDeleted() throws Exception {
		CustomPanel panel = open(GameType.FARMVILLE);
		// 1 and 2 hours are stored as 60 and 120 minutes.
		create(panel, "Corn", "Crop", 0, 1, 0);
		create(panel, "Selected Oats", "Crop", 0, 2, 0);
		click("Manage Custom Items", "Close");
		// Putting Corn into the Products table marks it as in use.
		addProduct(GameType.FARMVILLE, "Crop", "Corn", 0, false, "");

		open(GameType.FARMVILLE);
		CustomItemsTable table = find(panel, CustomItemsTable.class, t -> true);
		int corn = onEdt(() -> table.convertRowIndexToView(rows(table).indexOf("Corn|Crop|60")));
		// An item in use has none of its three cells editable.
		assertFalse(onEdt(() -> table.isCellEditable(corn, 0) || table.isCellEditable(corn, 1) || table.isCellEditable(corn, 2)));
		Rectangle cell = onEdt(() -> table.getCellRect(corn, 0, false));
		// A mouse-moved event one pixel inside Corn's name cell reads the tooltip the table gives
		// for that spot.
		assertEquals("Cannot edit or delete. Item is in use in Products table.", onEdt(() ->
				table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 1, cell.y + 1, 0, false))));
		onEdt(() -> table.selectAll());
		// Select-all leaves out the in-use Corn row, so only Selected Oats is selected.
		assertEquals(1, onEdt(() -> table.getSelectedRowCount()));
		JDialog dialog = dialog("Manage Custom Items");
		AbstractButton delete = onEdt(() -> button(dialog, "Delete Custom Item(s)"));
		// The click opens a modal Confirm Delete dialog, so it runs through later while the test
		// answers Yes.
		later(() -> delete.doClick());
		click("Confirm Delete", "Yes");
		// Only the item in use survives the delete.
		assertEquals(List.of("Corn|Crop|60"), onEdt(() -> rows(table)));
		assertFalse(onEdt(() -> addProductItems(GameType.FARMVILLE, "Crop").contains("Selected Oats")));
		waitForQueuedWrites();
		assertEquals(List.of("Corn"), query("SELECT item_name FROM custom_items WHERE game_type = 'FarmVille'"));
		click("Manage Custom Items", "Close");
	}

	// ---------------------------------------------------------------------------------- helpers

	/** Clicks the game's "Manage Custom Items" button; the dialog opens on that game. */
	private CustomPanel open(GameType game) throws Exception {
		AbstractButton button = onEdt(() -> button(FarmReport.getGamePanel(game), "Manage Custom Items"));
		later(() -> button.doClick());
		JDialog dialog = dialog("Manage Custom Items");
		// The dialog holds a tabbed pane whose shown tab is the CustomPanel of the game whose
		// button was clicked, which the next line checks.
		CustomPanel panel = onEdt(() -> (CustomPanel) find(dialog, JTabbedPane.class, t -> true).getSelectedComponent());
		assertEquals(game, panel.getGameType());
		return panel;
	}

	private void create(CustomPanel panel, String name, String type, int days, int hours, int minutes) throws Exception {
		// The click runs on the event thread and returns once the item is added; a create that
		// raised a modal message would block here, which is why createLater exists.
		onEdt(() -> fill(panel, name, type, days, hours, minutes).doClick());
	}

	/** For a create that shows a message. */
	private void createLater(CustomPanel panel, String name, String type, int days, int hours, int minutes) throws Exception {
		AbstractButton add = onEdt(() -> fill(panel, name, type, days, hours, minutes));
		later(() -> add.doClick());
	}

	/** Types the name, picks the type and duration; returns the (then enabled) "Add Custom Item" button. */
	private AbstractButton fill(CustomPanel panel, String name, String type, int days, int hours, int minutes) {
		CreateCustomItemPanel create = find(panel, CreateCustomItemPanel.class, p -> true);
		// The name field is the one plain JTextField; the spinners' editors are
		// JFormattedTextFields, so the filter skips them.
		JTextField nameField = find(create, JTextField.class, f -> !(f instanceof JFormattedTextField));
		type(nameField, name);
		// The type is picked by the radio button whose label equals the type text, such as "Tree".
		find(create, JRadioButton.class, b -> type.equals(b.getText())).doClick();
		// The spinners are taken in component order: days, hours, minutes.
		List<JSpinner> spinners = findAll(create, JSpinner.class, s -> true);
		spinners.get(0).setValue(days);
		spinners.get(1).setValue(hours);
		spinners.get(2).setValue(minutes);
		AbstractButton add = button(create, "Add Custom Item");
		assertTrue(add.isEnabled());
		return add;
	}

	private static List<String> rows(CustomItemsTable table) {
		List<String> rows = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			rows.add(table.getValueAt(row, 0) + "|" + table.getValueAt(row, 1) + "|" + table.getValueAt(row, 2));
		return rows;
	}

	private static List<String> addProductItems(GameType game, String type) {
		// The Add Product panel has one ChooseItemType row per item type; the wanted row is the
		// one holding a radio button labelled with the type, and its combo box lists that type's
		// items.
		ChooseItemType row = find(FarmReport.getGamePanel(game).getAddProductPanel(), ChooseItemType.class,
				r -> find(r, JRadioButton.class, b -> type.equals(b.getText())) != null);
		JComboBox<?> items = find(row, JComboBox.class, c -> true);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < items.getItemCount(); i++)
			names.add(items.getItemAt(i).toString());
		return names;
	}

	private static String message(String title) throws Exception {
		JDialog dialog = dialog(title);
		// Returns the text of the option pane inside the dialog found by this title.
		return onEdt(() -> find(dialog, JOptionPane.class, p -> true).getMessage().toString());
	}
}
