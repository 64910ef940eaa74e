/*
 * Fetches all user data in dependency order: farm tabs and both item tables come before products,
 * because products resolve their tabs and items through those loaders. populateDataStructures then
 * fills the UI in the same order.
 */
package kjk.FarmReport.Database.User.FetchedData;

import java.sql.SQLException;

public class FetchedUserData
{
    private FetchedFarmTabs fetchedFarmTabs;
    private FetchedItems fetchedStockItems;
    private FetchedItems fetchedCustomItems;
    private FetchedProducts fetchedProducts;

    
    public FetchedUserData(final boolean isStartUp) throws SQLException
    {
        this.fetchedFarmTabs = new FetchedFarmTabs();
        this.fetchedStockItems = new FetchedItems(false);
        this.fetchedCustomItems = new FetchedItems(true);
        this.fetchedProducts = new FetchedProducts(fetchedFarmTabs, fetchedStockItems,
                fetchedCustomItems, isStartUp);
    }


    
    /**
     * Holds this object's lock while the four loaders, each synchronized on itself, push their
     * data in sequence.
     */
    public synchronized void populateDataStructures()
    {
        fetchedFarmTabs.populateDataStructures();
        fetchedStockItems.populateDataStructures();
        fetchedCustomItems.populateDataStructures();
        fetchedProducts.populateDataStructures();
    }


}
