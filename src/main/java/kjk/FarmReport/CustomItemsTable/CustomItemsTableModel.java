package kjk.FarmReport.CustomItemsTable;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import kjk.FarmReport.AddProduct.AddProductPanel;
import kjk.FarmReport.CustomItem.ManageCustomItemsDialog;
import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemName;
import kjk.FarmReport.Item.ItemType;

/**
 * The table model that is used to store custom items in the Custom Items Table.
 * The table supports editing of every cell except those that contain items that
 * appear in the products table. Access is granted to methods that provide the
 * ability to change item name, type and duration in the user data table, as
 * well as edit items, add items, delete items and populate the table.
 */
@SuppressWarnings("serial")
public class CustomItemsTableModel extends AbstractTableModel
{
	/**
	 * These indices must match the order of columnNames and the header tool-tip array in
	 * CustomItemsTable.
	 */
	private static final int ITEM_NAME_COL = 0;
	private static final int ITEM_TYPE_COL = 1;
	private static final int DURATION_COL = 2;

	private String[] columnNames =
	{	"Name", "Type", "Duration"};
	private GameType gameType;

	private ArrayList<Item> customItems = new ArrayList<Item>();

	public void setGameType(GameType gameType)
	{
		this.gameType = gameType;
	}

	public int getRowCount()
	{
		return customItems.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	public Class<?> getColumnClass(int columnIndex)
	{
		// With no rows there is no value to inspect, so Object is reported. Otherwise the class is
		// taken from row 0, so column classes can change once the first item is added.
		if (isEmpty())
			return Object.class;

		Class<?> columnClass = getValueAt(0, columnIndex).getClass();

		return columnClass;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Item customItem = customItems.get(rowIndex);
		Object obj = null;

		switch (columnIndex)
		{
		case ITEM_NAME_COL:
			obj = customItem.getItemName();
			break;
		case ITEM_TYPE_COL:
			obj = customItem.getItemType();
			break;
		case DURATION_COL:
			obj = customItem.getDuration();
			break;
		default:
			LogFile.displayError("Invalid value for columnIndex: " + columnIndex);
			break;
		}

		return obj;
	}

	/**
	 * This method is called after the user edits a cell of the Custom Items
	 * Table. If the cell that is edited is the Item Name or Item Type, then
	 * before an attempt is made to carry out the edit, the ItemName or ItemType
	 * to which the user is attempting to change the item is checked in order to
	 * make sure that there are no duplicates. This method is also responsible
	 * for updating the data in the database.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// A rejected duplicate returns before anything changes, so the row keeps its old value.
		Item oldItem = customItems.get(rowIndex);
		Item newItem = null;

		if (columnIndex == ITEM_NAME_COL)
		{
			ItemName newItemName = (ItemName) value;
			// The old item is passed so that finding the item itself does not count as a
			// duplicate, for example when its name is set to the same name.
			if (isDuplicateItem(newItemName, oldItem.getItemType(), oldItem))
				return;

			newItem = gameType.getGameDetails().editCustomItemName(oldItem, newItemName, gameType);
		}
		else if (columnIndex == ITEM_TYPE_COL)
		{
			ItemType newItemType = (ItemType) value;
			if (isDuplicateItem(oldItem.getItemName(), newItemType, oldItem))
				return;

			newItem = gameType.getGameDetails().editCustomItemType(oldItem, newItemType, gameType);
		}
		else if (columnIndex == DURATION_COL)
		{
			int newDuration = (Integer) value;
			newItem = gameType.getGameDetails().editCustomItemDuration(oldItem, newDuration, gameType);
		}

		// The game details return a replacement item. It takes the row's place in the table before
		// the database entry is updated.
		customItems.set(rowIndex, newItem);
		fireTableCellUpdated(rowIndex, columnIndex);

		UserData.updateEntry(newItem);
	}

	private boolean isDuplicateItem(ItemName itemName, ItemType itemType, Item item)
	{
		ItemComboBoxModel itemComboBoxModel = gameType.getGameDetails().getItemComboBoxModel(itemType);
		// The name is looked up only among items of the given type, so the same name under a
		// different type is allowed. Items are compared by identity.
		Item foundItem = itemComboBoxModel.findItem(itemName.getName());

		if (foundItem != null && foundItem != item)
		{
			String msg = "Cannot change to '" + itemName + "/" + itemType + "', this name/type is already in use.";
			JOptionPane.showMessageDialog(null, msg, "Duplicate Item", JOptionPane.WARNING_MESSAGE);

			return true;
		}

		return false;
	}

	/**
	 * Every cell is editable except those that appear in the products table.
	 * Items that appear in the products table cannot be edited, or deleted.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return !appearsInProductsTable(rowIndex);
	}

	/**
	 * A method used to determine if a row can be selected. Items that appear in
	 * the products table cannot be edited, or deleted.
	 */
	protected boolean isRowSelectable(int rowIndex)
	{
		return !appearsInProductsTable(rowIndex);
	}

	private boolean appearsInProductsTable(int rowIndex)
	{
		// This is checked against the game panel on every call, so a row becomes editable again
		// once its item leaves the products table.
		GamePanel gamePanel = FarmReport.getGamePanel(gameType);
		return gamePanel.appearsInProductsTable(customItems.get(rowIndex));
	}

	public void addItem(Item newItem, boolean fromUserData)
	{
		// The combo box check comes first, so a duplicate is rejected before the table or database
		// changes.
		if (!addItemToComboBox(newItem, fromUserData))
			return;

		// This is checked before adding, so Delete is enabled only when the first item arrives.
		if (isEmpty())
			ManageCustomItemsDialog.enableDelete(true);

		customItems.add(newItem);
		fireTableDataChanged();

		// Items loaded from user data are already stored, so only items added by the user are
		// written.
		if (!fromUserData)
			UserData.addEntry(gameType, newItem);
	}

	private boolean addItemToComboBox(Item newItem, boolean fromUserData)
	{
		ItemComboBoxModel itemComboBoxModel = gameType.getGameDetails().getItemComboBoxModel(newItem.getItemType());

		Item foundItem = itemComboBoxModel.findItem(newItem.getItemName().getName());

		// If the new item already exists in the model, let the user know and
		// get out of dodge
		if (foundItem != null)
		{
			// Duplicates coming from stored user data are dropped without a message. Only
			// additions made by the user show a warning.
			if (!fromUserData)
			{
				String msg = "Cannot add '" + newItem + "' (" + newItem.getItemType() + "), it already appears in the ";
				if (foundItem.isCustom())
					msg += "Custom Items table.";
				else
					msg += "'Add Product' item list.";

				JOptionPane.showMessageDialog(null, msg, "Duplicate Item", JOptionPane.WARNING_MESSAGE);
			}

			return false;
		}

		itemComboBoxModel.addItem(newItem);

		return true;
	}

	public void populate(ArrayList<Item> items)
	{
		customItems.clear();

		// Each item goes through addItem with fromUserData true, so duplicates are dropped
		// silently and nothing is written back.
		for (Item item : items)
			addItem(item, true);
	}

	protected void deleteSelectedCustomItems(int[] selectedIndices)
	{
		if (selectedIndices.length == 0)
			return;

		// The caller's array is sorted in place. Rows are then removed from the highest index down
		// so earlier removals do not shift later ones. For rows 1 and 3, row 3 is removed first,
		// then row 1.
		Arrays.sort(selectedIndices);

		ArrayList<Item> deleteFromDB = new ArrayList<Item>();

		for (int i = selectedIndices.length - 1; i >= 0; i--)
		{
			int row = selectedIndices[i];
			removeCustomItemFromChooseItemPanel(customItems.get(row));
			deleteFromDB.add(customItems.get(row));
			customItems.remove(row);
		}

		// One change event and one database call are made after all removals.
		fireTableDataChanged();
		UserData.deleteEntries(deleteFromDB.toArray());

		if (isEmpty())
			ManageCustomItemsDialog.enableDelete(false);
	}

	private void removeCustomItemFromChooseItemPanel(Item customItem)
	{
		ItemComboBoxModel itemComboBoxModel = gameType.getGameDetails().getItemComboBoxModel(customItem.getItemType());

		itemComboBoxModel.removeItem(customItem);

		AddProductPanel addProductPanel = FarmReport.getGamePanel(gameType).getAddProductPanel();
		// Selections in the Add Product panel are cleared so it does not keep a removed item
		// selected.
		addProductPanel.clearComboBoxSelections();
	}

	protected boolean isEmpty()
	{
		return customItems.isEmpty();
	}
}
