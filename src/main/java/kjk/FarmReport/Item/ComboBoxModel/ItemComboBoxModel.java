/*
 * Backs a combo box with items held in a map sorted by item name, instead of the list kept by the
 * Swing base model. The size and element lookups read straight from that map, so an item's index
 * is its position in name order and shifts whenever an earlier name is added or removed. Both the
 * constructor and populate put the placeholder entry into the map. Populate also discards all
 * other contents before loading the new list.
 */
package kjk.FarmReport.Item.ComboBoxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;

import kjk.FarmReport.Item.CropItem;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemName;

/**
 * <ul>
 * <li> by default, set up a DefaultComboBoxModel with "Select Item".
 * <li> items are kept sorted by name in the itemMap collection.
 * </ul>
 */
public class ItemComboBoxModel extends DefaultComboBoxModel {

    /**
     * Keyed by item name, so adding an item whose name is already present replaces the earlier one
     * rather than adding a row.
     */
    protected TreeMap<ItemName, Item> itemMap = new TreeMap<ItemName, Item>();

    private static final Item SELECT_ITEM = new CropItem("Select Item                                          ", 0);


    public ItemComboBoxModel() {
        addItem(SELECT_ITEM);
    }

    @Override
    public Object getElementAt(int index) {
        // Copies all values to an array on each call; index 0 is the lowest name in the map's
        // ordering, not the first item added.
        return itemMap.values().toArray()[index];
    }

    @Override
    public int getSize() {
        return itemMap.size();
    }

    @SuppressWarnings("unchecked")
    public void addItem(Item newItem) {
        itemMap.put(newItem.getItemName(), newItem);
        // Reports the whole range 0 to size-1 as added, not just the new row, so listeners refresh
        // every entry.
        fireIntervalAdded(this, 0, itemMap.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public void populate(ArrayList<Item> items) {
        itemMap.clear();
        itemMap.put(SELECT_ITEM.getItemName(), SELECT_ITEM);
        for (Item item : items) {
            itemMap.put(item.getItemName(), item);
        }
        fireIntervalAdded(this, 0, itemMap.size() - 1);
    }

    public Item findItem(String itemStr) {
        // Returns null when no stored item has an equal name.
        return itemMap.get(new ItemName(itemStr));
    }

    @SuppressWarnings("unchecked")
    public void removeItem(Item item) {
        // The item's index is the number of names sorted before it.
        int index = itemMap.headMap(item.getItemName()).size();
        itemMap.remove(item.getItemName());
        fireIntervalRemoved(this, index, index);
    }

    @SuppressWarnings("unchecked")
    public String getWidestItem() {
        String widestItemNameStr = "";
        Collection values = itemMap.values();
        Iterator iter = values.iterator();

        while (iter.hasNext()) {
            Item item = (Item) iter.next();
            String itemNameStr = item.toString();

            // Using <= means that among names of equal length the last one in sort order wins;
            // with an empty map the result is the empty string.
            if (widestItemNameStr.length() <= itemNameStr.length()) {
                widestItemNameStr = itemNameStr;
            }
        }

        return widestItemNameStr;
    }

}
