/*
 * Loads one of two item tables, chosen by the constructor flag, into a grid of Item objects
 * indexed by game type and then by item type, and then pushes those lists into the UI models. The
 * constructor builds the empty grid before it saves the fetched rows, because saving indexes into
 * the grid by game type ordinal and item-type offset. populateDataStructures must run after
 * construction. FetchedProducts uses getItem to resolve a product's item database id.
 */
package kjk.FarmReport.Database.User.FetchedData;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.CustomItemsTable.CustomItemsTableModel;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemName;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.Task.ThreadTrace;

public class FetchedItems extends Fetched
{
    // Nested ArrayList<Item> objects store the user's items in farmReport_items at each itemType element.
    private ArrayList<ArrayList<ArrayList<Item>>> farmReport_items;

    // table name in the "user" database
    private final String itemsTableName;

    // current item mode (i.e., custom items or stock items)
    private boolean isCustom;


    public FetchedItems(boolean isCustom) throws SQLException
    {
        this.isCustom = isCustom;

        farmReport_items = new ArrayList<ArrayList<ArrayList<Item>>>();
        // The flag chooses both the table that is read and the isCustom value each Item is built
        // with in makeItem.
        itemsTableName = isCustom ? "custom_items" : "stock_items";

        for (GameType gameType : GameType.values())
        {
            // Lists are added in GameType.values() order, so the outer index equals
            // gameType.ordinal(), which every lookup uses. Each game type gets one inner list per
            // entry in its item types, matching the offsets from getItemTypeOffset.
            farmReport_items.add(new ArrayList<ArrayList<Item>>());
            ArrayList<ArrayList<Item>> myItemTypeItems = farmReport_items.get(farmReport_items.size() - 1);

            final int gtItemTypeCount = gameType.getGameDetails().getItemTypes().length;

            for (int itemTypeOffset = 0; itemTypeOffset < gtItemTypeCount; itemTypeOffset++)
                myItemTypeItems.add(new ArrayList<Item>());
        }

        saveItems(fetchRowSet(itemsTableName));
    }



    private synchronized void saveItems(CachedRowSet fetchedItemsCRS) throws SQLException
    {
        // A null set means fetchRowSet has already logged an SQL failure. The grid stays empty,
        // and populateDataStructures later fills the models with empty lists.
        if (fetchedItemsCRS == null)
        {
            // the fetch of the corresponding "items" table failed.
            return;
        }

        // Rewinds the cursor so that next() visits every row, starting from the first.
        fetchedItemsCRS.beforeFirst();
        while (fetchedItemsCRS.next())
        {
            Item item = makeItem(fetchedItemsCRS);

            final GameType gameType = GameType.getEnum(fetchedItemsCRS.getString("game_type"));
            final ArrayList<ArrayList<Item>> myItemTypeItems = farmReport_items.get(gameType.ordinal());

            // The item's own type picks the inner list. For example, a row whose type is third in
            // its game's item types lands in inner list 2.
            final int itemTypeOffset = gameType.getGameDetails().getItemTypeOffset(item.getItemType());
            final ArrayList<Item> myItems = myItemTypeItems.get(itemTypeOffset);

            myItems.add(item);
        }
    }



    private Item makeItem(CachedRowSet fetchedItemsCRS) throws SQLException
    {
        final ItemName itemName = new ItemName(fetchedItemsCRS.getString("item_name"));
        final ItemType itemType = ItemType.getEnum(fetchedItemsCRS.getString("item_type"));
        final int duration = fetchedItemsCRS.getInt("duration");
        final int databaseId = fetchedItemsCRS.getInt("_id");

        return itemType.newItem(itemName, duration, databaseId, isCustom);
    }



    public synchronized void populateDataStructures()
    {
        ThreadTrace.debugTrace("FetchedItems.populateDataStructures" + (isCustom ? "(custom)" : "(stock)"));

        for (final GameType gameType : GameType.values())
        {
            final GameDetails gameDetails = gameType.getGameDetails();
            // Custom items go to one table model as a single list, joined in item-type order.
            // Stock items go to a separate combo box model for each item type.
            if (isCustom)
            {
                ArrayList<Item> myItems = new ArrayList<Item>();
                for (ItemType itemType : gameDetails.getItemTypes())
                    myItems.addAll(getItems(gameType, itemType));
                final CustomItemsTableModel customItemsTableModel = gameDetails.getCustomItemsTableModel();
                customItemsTableModel.populate(myItems);
            }
            else
            {
                for (final ItemType itemType : gameDetails.getItemTypes())
                {
                    ArrayList<Item> myItems = getItems(gameType, itemType);
                    final ItemComboBoxModel comboBoxModel = gameDetails.getItemComboBoxModel(itemType);
                    comboBoxModel.populate(myItems);
                }
            }

            // Runs in both modes, after each game type's models are refilled.
            FarmReport.getGamePanel(gameType).getAddProductPanel().clearComboBoxSelections();

        }
    }



    private synchronized ArrayList<Item> getItems(GameType gameType, ItemType itemType)
    {
        final ArrayList<ArrayList<Item>> gtItems = farmReport_items.get(gameType.ordinal());
        final int itemTypeOffset = gameType.getGameDetails().getItemTypeOffset(itemType);
        return gtItems.get(itemTypeOffset);
    }



    protected synchronized Item getItem(final GameType gameType, final int itemDbId)
    {
        final ArrayList<ArrayList<Item>> gtItemTypeItems = farmReport_items.get(gameType.ordinal());
        final int gtItemTypeCount = gameType.getGameDetails().getItemTypes().length;

        // Scans every item-type list of the game type and returns the first item whose database id
        // matches. On a miss it logs the id and returns null, and makeProduct passes that null on
        // to the Product.
        for (int itemTypeOffset = 0; itemTypeOffset < gtItemTypeCount; itemTypeOffset++)
        {
            final ArrayList<Item> itemTypeItems = gtItemTypeItems.get(itemTypeOffset);
            for (final Item item : itemTypeItems)
                if (item.getDbId() == itemDbId)
                    return item;
        }
        LogFile.displayError("itemDbId not found: " + itemDbId);
        return null;
    }
}
