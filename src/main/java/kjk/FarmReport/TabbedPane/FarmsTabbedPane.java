/*
 * Holds the farm tabs of one game type, each tab a FarmPanel wrapping a ProductsTable keyed by a
 * TabId. A placeholder panel carrying the add-tab component is created first, and every farm tab
 * is inserted just before it, so the last tab is never a farm and farm indexes run from 0 to
 * getTabCount() - 2. Lookups walk the farm tabs in order and act on the first match. Adds, deletes
 * and renames made by the user are also written through UserData, while populate rebuilds the tabs
 * without writing anything.
 */
package kjk.FarmReport.TabbedPane;

import java.util.ArrayList;
import java.util.Vector;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.ProductsTable.FarmPanel;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.ProductsTable.ProductsTableModel;
import kjk.FarmReport.TabbedPane.TabComponent.AddTabComponent;
import kjk.FarmReport.TabbedPane.TabComponent.FarmTabComponent;
import kjk.FarmReport.TabbedPane.TabComponent.TabComponent;

public class FarmsTabbedPane extends MyTabbedPane {
   /**
    * Game type handed to every ProductsTable this pane creates.
    */
   private GameType gameType;
   
   public FarmsTabbedPane(GameType gameType) {
      this.gameType = gameType;
      setTabLayoutPolicy(FarmReport.getFarmTabLayoutPolicy());
      
      // The placeholder is itself a FarmPanel with a default-named table, so FarmPanel casts on
      // the selected component or on index 0 still hold when it is the only tab.
      FarmPanel dummy = new FarmPanel(new ProductsTable(gameType, new TabId(gameType)));
      addTab(null, dummy);
      // Index 0 is the placeholder only at this point; each farm tab inserted later pushes it one
      // place right.
      setTabComponentAt(0, new AddTabComponent(this));      
   }
   
   /**
    * A TabId built from a name starts with dbId 0; the new tab is recorded in UserData and
    * selected.
    */
   public void addFarmTab(String farmTabName) {
      addFarmTab(new TabId(farmTabName), true);
   }
   private void addFarmTab(TabId tabId, boolean fromUser) {
      addFarmTab(new ProductsTable(gameType, tabId), fromUser);
   }
   /**
    * Inserts at index getFarmsTabCount(), just left of the add tab: with 2 farm tabs (3 tabs in
    * all) the panel goes to index 2 and the add tab moves to 3.
    */
   private void addFarmTab(ProductsTable productsTable, boolean fromUser) {
      int tabIndex = getFarmsTabCount();
      
      FarmPanel farmPanel = new FarmPanel(productsTable);
      add(farmPanel, tabIndex);
      
      TabId tabId = productsTable.getTabId();
      TabComponent tabComponent = new FarmTabComponent(this, farmPanel, tabId);
      setTabComponentAt(tabIndex, tabComponent);
      
      // populate passes false, so a rebuild writes nothing to UserData and leaves selection to
      // populate.
      if (fromUser) {
         UserData.addEntry(gameType, tabId);
         setSelectedIndex(tabIndex);
      }
   }
   
   /**
    * Removing index 0 oldTabCount times strips exactly the farm tabs, because the add tab stays
    * last; each table is abandoned before its panel is removed, then one tab is added per TabId in
    * list order.
    */
   public void populate(ArrayList<TabId> tabIds) {
      int oldSelectedIndex = getSelectedIndex();
      int oldTabCount = getFarmsTabCount();
      for (int i=0; i<oldTabCount; i++) {
         getProductsTableAt(0).abandon();
         remove(0);
      }
      
      for (TabId tabId : tabIds) addFarmTab(tabId, false);

      // Example: 3 old tabs with index 2 selected and 2 new tabs selects 0, while 3 new tabs keep
      // index 2.
      if (getFarmsTabCount() < oldTabCount)
         setSelectedIndex(0);
      else setSelectedIndex(oldSelectedIndex);
   }
   
   /**
    * Products are deleted from the table before its panel is removed, then the tab's UserData
    * entry is dropped.
    */
   public void deleteFarmTab(TabId tabId) {
      int tabIndex = getIndexOfTabId(tabId);
      getProductsTableAt(tabIndex).deleteAllProducts();
      removeFarmTab(tabIndex);

      UserData.deleteEntry(tabId);
   }
   /**
    * Removal can leave the selection on the add tab: with 3 farm tabs and the last one selected,
    * removing index 2 leaves selection 2, equal to the farm count, so it moves to 1; with no farm
    * tabs left it becomes -1.
    */
   private void removeFarmTab(int tabIndex) {
      remove(tabIndex);
      if (getSelectedIndex() >= getFarmsTabCount())
         setSelectedIndex(getFarmsTabCount() - 1);
   }
   
   /**
    * setTabName refreshes the tab component and UserData, and the table's products are then sent
    * to Google Calendar again.
    */
   public void renameFarmTab(TabId tabId, String newTabName) {
      FarmTabComponent farmTabComponent = (FarmTabComponent) getTabComponentAt(getIndexOfTabId(tabId));
      tabId.setTabName(newTabName, farmTabComponent);
      getProductsTable(tabId).updateProductsInGoogleCalendar();
   }
   
   private ProductsTable getProductsTableAt(int i) {
      FarmPanel farmPanel = (FarmPanel) getComponentAt(i);
      return farmPanel.getProductsTable();
   }
   /**
    * Matches through TabId.equals, which compares dbId only; returns null when no farm tab
    * matches.
    */
   public ProductsTable getProductsTable(TabId tabId) {
      for (int i=0; i<getFarmsTabCount(); i++) {
         ProductsTable productsTable = getProductsTableAt(i);
         if (tabId.equals(productsTable.getTabId()))
            return productsTable;
      }
      return null;
   }
   /**
    * Exact, case-sensitive name match, unlike the whitespace- and case-insensitive check in
    * isFarmTabName.
    */
   public ProductsTable getProductsTable(String tabName) {
      for (int i=0; i<getFarmsTabCount(); i++) {
         ProductsTable productsTable = getProductsTableAt(i);
         if (tabName.equals(productsTable.getTabName()))
            return productsTable;
      }
      return null;
   }
   
   /**
    * Every farm tab is checked without stopping; an absent table leaves the selection unchanged.
    */
   public void selectTab(ProductsTable selectedTable) {
      for (int i=0; i<getFarmsTabCount(); i++) {
         ProductsTable productsTable = getProductsTableAt(i);
         if (selectedTable.equals(productsTable))
            setSelectedIndex(i);
      }
   }
   /**
    * Logs an error and returns -1 when no farm tab holds an equal TabId.
    */
   private int getIndexOfTabId(TabId tabId) {
      for (int i=0; i<getFarmsTabCount(); i++) 
         if (getProductsTableAt(i).getTabId().equals(tabId))
            return i;
      LogFile.displayError("Tab not found, tabId: " + tabId);
      return -1;
   }
   private int getFarmsTabCount() {
      return getTabCount() - 1;   // -1 for Add Farm tab     
   }
   
   /**
    * Null when no tab is selected.
    */
   public ProductsTable getActiveProductsTable() {
      FarmPanel farmPanel = (FarmPanel) getSelectedComponent();
      if (farmPanel == null) return null;
      return farmPanel.getProductsTable();
   }
   public Vector<String> getProductsTablesNames() {
      Vector<String> tabNames = new Vector<String>();
      for (int i=0; i<getFarmsTabCount(); i++) {
         FarmPanel farmPanel = (FarmPanel) getComponentAt(i);
         tabNames.add(farmPanel.getProductsTable().getTabName());
      }
      return tabNames;
   }
   @Override
   public boolean isSomethingSelected() {
      // False when nothing is selected; otherwise the answer comes from the selected table.
      ProductsTable productsTable = getActiveProductsTable();
      if (productsTable == null)
         return false;
      return getActiveProductsTable().isSomethingSelected();
   }

   /**
    * Applied to every farm table so they all show the same columns.
    */
   public void addOrRemoveCol(boolean isAdd, ColumnHeader columnHeader) {
      for (int i=0; i<getFarmsTabCount(); i++)
         getProductsTableAt(i).addOrRemoveCol(isAdd, columnHeader);
   }
   public void refreshFarmsTabbedPane(int tabLayoutPolicy) {
      setTabLayoutPolicy(tabLayoutPolicy);
   }
   public void updateFilterSettings() {
      // Only the panel at index 0 is updated: the first farm tab, or the placeholder when there
      // are none.
      FarmPanel farmPanel = (FarmPanel) getComponentAt(0);
      farmPanel.updateFilterSettings();
   }
   public void sortTables(String columnName) {
      for (int i=0; i<getFarmsTabCount(); i++)
         getProductsTableAt(i).sortTable(columnName);
   }
   public void googleCalendarRetroactiveTask(GCRetroactiveTask retroactiveTask) {
      for (int i=0; i<getFarmsTabCount(); i++) {
         // Each table model carries its own googleCalendar, which runs the task for that table.
         ProductsTableModel tableModel = (ProductsTableModel) getProductsTableAt(i).getModel();
         tableModel.googleCalendar.googleCalendarRetroactiveTask(retroactiveTask);
      }
   }
   public boolean appearsInProductsTable(Item item) {
      for (int i=0; i<getFarmsTabCount(); i++)
         if (getProductsTableAt(i).containsItem(item))
            return true;
      return false;
   }

   /**
    * Returns the TabId of the first farm table holding the product; otherwise logs the product's
    * item and returns null.
    */
   public TabId findFarmTab(Product product) {
      for (int i=0; i<getFarmsTabCount(); i++) {
         ProductsTable productsTable = getProductsTableAt(i);
         if (productsTable.containsProduct(product))
            return productsTable.getTabId();
      }
      LogFile.displayError("Not found in Products Table: " + product.getItem());
      return null;
   }   
   
   public boolean isFarmTabName(String name) {
      if (name == null) return false;
      for (int i=0; i<getFarmsTabCount(); i++) {
         // The TabId is read from the tab component rather than the table; a null name returns
         // false before any comparison.
         FarmTabComponent farmTabComponent = (FarmTabComponent) getTabComponentAt(i);
         TabId tabId = farmTabComponent.getTabId();
         if (tabId.nameEquals(name))
            return true;
      }
      return false;
   }
   /**
    * Deletes from the first farm table holding the product and stops; logs an error if none does.
    */
   public void deleteProduct(Product product) {
      for (int i=0; i<getFarmsTabCount(); i++) 
         if (getProductsTableAt(i).containsProduct(product)) {
            getProductsTableAt(i).deleteProduct(product);
            return;
      }
      LogFile.displayError("Not found in Products Table: " + product.getItem());
   } 
   /**
    * Same first-match search as deleteProduct, resetting the product with the given start time and
    * options.
    */
   public void resetProduct(Product product, StartTime startTime, OptionsSettings optionsSettings) {
      for (int i=0; i<getFarmsTabCount(); i++) 
         if (getProductsTableAt(i).containsProduct(product)) {
            getProductsTableAt(i).resetProduct(product, startTime, optionsSettings);
            return;
      }
      LogFile.displayError("Not found in Products Table: " + product.getItem());
   }
}
