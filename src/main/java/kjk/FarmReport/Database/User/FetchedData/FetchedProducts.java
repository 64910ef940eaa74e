/*
 * Loads the products table, files each product under its game type and farm tab, then hands each
 * tab's list to that tab's products table in the UI. It relies on an already built FetchedFarmTabs
 * to size the per-tab lists and to turn a row's farm_tab_id into a tab offset. It relies on the
 * two FetchedItems to resolve each row's item. All three must be fully constructed before this
 * constructor runs, because rows are saved during construction.
 */
package kjk.FarmReport.Database.User.FetchedData;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.Task.ThreadTrace;

public class FetchedProducts extends Fetched
{
    private static final String productsTableName = "products";

    // Nested ArrayList<Product> objects store the user's products in farmReport_products at each farm tab element.
    private ArrayList<ArrayList<ArrayList<Product>>> farmReport_products;

    // Save a pointer to the fetched data structures.
    private FetchedFarmTabs fetchedFarmTabs;
    private FetchedItems fetchedStockItems;
    private FetchedItems fetchedCustomItems;

    /**
     * Passed unchanged to each products table's populate call.
     */
    private boolean isStartUp;


    public FetchedProducts(final FetchedFarmTabs fetchedFarmTabs, final FetchedItems fetchedStockItems,
            final FetchedItems fetchedCustomItems, final boolean isStartUp) throws SQLException
    {
        this.farmReport_products = new ArrayList<ArrayList<ArrayList<Product>>>();

        this.fetchedFarmTabs = fetchedFarmTabs;
        this.fetchedStockItems = fetchedStockItems;
        this.fetchedCustomItems = fetchedCustomItems;
        this.isStartUp = isStartUp;

        for (GameType gameType : GameType.values())
        {
            farmReport_products.add(new ArrayList<ArrayList<Product>>());
            ArrayList<ArrayList<Product>> myFarms = farmReport_products.get(farmReport_products.size() - 1);

            // Creates one empty product list per known tab, in the same order as the tab lists. A
            // tab offset from getTabOffset therefore indexes both structures.
            final int gtFarmTabCount = fetchedFarmTabs.getTabCount(gameType);

            for (int farmIndex = 0; farmIndex < gtFarmTabCount; farmIndex++)
                myFarms.add(new ArrayList<Product>());
        }

        saveProducts(fetchRowSet(productsTableName));
    }



    private synchronized void saveProducts(CachedRowSet fetchedProductsCRS) throws SQLException
    {
        // A null set means the fetch failed and was logged. Every tab list stays empty.
        if (fetchedProductsCRS == null)
        {
            // the fetch of the "products" table failed.
            return;
        }

        fetchedProductsCRS.beforeFirst();
        while (fetchedProductsCRS.next())
        {
            final Product product = makeProduct(fetchedProductsCRS);
            final GameType gameType = product.getGameType();
            final ArrayList<ArrayList<Product>> myFarms = farmReport_products.get(gameType.ordinal());

            final int farmTabDBId = fetchedProductsCRS.getInt("farm_tab_id");
            // The game type comes from the product itself, so the farm_tab_id is looked up only
            // among that game type's tabs.
            final int farmOffset = fetchedFarmTabs.getTabOffset(gameType, farmTabDBId);
            final ArrayList<Product> myFarmProducts = myFarms.get(farmOffset);

            myFarmProducts.add(product);
        }
    }



    private Product makeProduct(final CachedRowSet fetchedProductsCRS) throws SQLException
    {
        int databaseId = fetchedProductsCRS.getInt("_id");
        int stockItemId = fetchedProductsCRS.getInt("stock_item_id");
        int customItemDbId = fetchedProductsCRS.getInt("custom_item_id");
        final GameType gameType = GameType.getEnum(fetchedProductsCRS.getString("game_type"));
        String plantedDate = fetchedProductsCRS.getString("planted_date");
        String notes = fetchedProductsCRS.getString("notes");
        boolean isAlarm = fetchedProductsCRS.getBoolean("alarm");
        double durationScale = fetchedProductsCRS.getDouble("duration_scale");
        int wasteExtension = fetchedProductsCRS.getInt("waste_extension");
        SprinklerType sprinklerType = SprinklerType.findSprinklerType(fetchedProductsCRS.getString("sprinkler_type"));
        boolean isStar = fetchedProductsCRS.getBoolean("star");
        String gcEventId = fetchedProductsCRS.getString("gc_event_id");

        // A product refers either to a stock item or to a custom item.
        Item item = null;
        // A nonzero stock_item_id selects the stock item; otherwise custom_item_id is used. JDBC
        // getInt returns 0 for SQL NULL, so a row with stock 0 and custom 12 resolves custom item
        // 12.
        if (stockItemId != 0)
            item = fetchedStockItems.getItem(gameType, stockItemId);
        else
            item = fetchedCustomItems.getItem(gameType, customItemDbId);

        return new Product(gameType, item, plantedDate, notes, isAlarm, gcEventId, durationScale, 0, wasteExtension,
                sprinklerType, isStar, databaseId);
    }



    public synchronized void populateDataStructures()
    {
        ThreadTrace.debugTrace("FetchedProducts.populateDataStructures");

        for (GameType gameType : GameType.values())
        {
            // The loop bound is read from fetchedFarmTabs on every pass. Tabs and products share
            // offsets, so offset i pairs tab i with product list i.
            for (int farmOffset = 0; farmOffset < fetchedFarmTabs.getTabCount(gameType); farmOffset++)
            {
                final ArrayList<Product> products = getProducts(gameType, farmOffset);
                final TabId tabId = fetchedFarmTabs.getTabId(gameType, farmOffset);

                FarmReport.getGamePanel(gameType).getProductsPanel().getFarmsTabbedPane().getProductsTable(tabId)
                        .populate(products, isStartUp);
            }
        }
    }



    private synchronized ArrayList<Product> getProducts(GameType gameType, int tabOffset)
    {
        final ArrayList<ArrayList<Product>> gtProducts = farmReport_products.get(gameType.ordinal());
        return gtProducts.get(tabOffset);
    }
}
