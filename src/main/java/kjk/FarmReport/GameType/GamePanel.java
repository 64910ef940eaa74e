/*
 * Lays out one game's page and serves as a single entry point to its parts. The constructor builds
 * a ProductsPanel across the top, an AddProductPanel at the lower left, and a
 * ManageCustomItemsPanel above a GameLogoPanel at the lower right, all for the same GameType. Most
 * public methods forward straight to the products panel, so callers reach tables, farm tabs and
 * products through this class. The game type and the two sub-panel fields are set once in the
 * constructor and never reassigned.
 */
package kjk.FarmReport.GameType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import kjk.FarmReport.AddProduct.AddProductPanel;
import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsPanel;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabId;

public class GamePanel extends JPanel
{
  // -------------------------------------------------------------------------
  
  private GameType gameType;

  private ProductsPanel productsPanel;
  private AddProductPanel addProductPanel;
  private ManageCustomItemsPanel manageCustomItemsPanel;

  // -------------------------------------------------------------------------
  
  // constructor: GamePanel GP = new GamePanel();
  public GamePanel()
  {
    // Defaults to FARMTOWN, as the other panels in this package do.
    this(GameType.FARMTOWN);
  }
  
  // constructor: GamePanel GP = new GamePanel(game);
  public GamePanel(GameType game)
  {
    gameType = game;
    
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.rowHeights = new int[]{0, 0};
    this.setLayout(gridBagLayout);

    // add tab panels
    productsPanel = new ProductsPanel(game);
    GridBagConstraints GBC_productsPanel = new GridBagConstraints();
    GBC_productsPanel.fill = GridBagConstraints.BOTH;
    // Only this component has vertical weight, so extra window height goes to the products tables
    // while the lower panels keep their preferred size.
    GBC_productsPanel.weighty = 1.0;
    GBC_productsPanel.insets = new Insets(5, 5, 5, 5);
    // Spans both columns so the tables sit above both the add-product form and the right-hand
    // column.
    GBC_productsPanel.gridwidth = 2;
    GBC_productsPanel.gridx = 0; GBC_productsPanel.gridy = 1;
    this.add(productsPanel, GBC_productsPanel);

    // add 'Add Product' panel
    addProductPanel = new AddProductPanel(game);
    GridBagConstraints GBC_addItemPanel = new GridBagConstraints();
    // Spanning rows 2 and 3 lets the form sit beside both the custom-items panel (row 2) and the
    // logo (row 3) in column 1.
    GBC_addItemPanel.gridheight = 2;
    GBC_addItemPanel.anchor = GridBagConstraints.NORTHWEST;
    GBC_addItemPanel.insets = new Insets(5, 5, 5, 5);
    GBC_addItemPanel.gridx = 0; GBC_addItemPanel.gridy = 2;
    // Both sub-panels exist once this runs, and the next step needs them: it registers the
    // irrigate option panel on the farms tabbed pane so that it receives the pane's change events.
    this.add(addProductPanel, GBC_addItemPanel);
    
    // attach: IrrigateOptionPanel Events
    productsPanel.getFarmsTabbedPane().addChangeListener(
      addProductPanel.getIrrigateOptionPanel());

    // add 'Manage Custom Items' panel
    manageCustomItemsPanel = new ManageCustomItemsPanel(game);
    GridBagConstraints GBC_manageCustomItemsPanel = new GridBagConstraints();
    GBC_manageCustomItemsPanel.anchor = GridBagConstraints.NORTHEAST;
    GBC_manageCustomItemsPanel.insets = new Insets(5, 5, 5, 5);
    GBC_manageCustomItemsPanel.gridx = 1; GBC_manageCustomItemsPanel.gridy = 2;
    this.add(manageCustomItemsPanel, GBC_manageCustomItemsPanel);
    
    // add game logo
    GameLogoPanel gameLogoPanel = new GameLogoPanel(game);
    GridBagConstraints GBC_gameLogoPanel = new GridBagConstraints();
    GBC_gameLogoPanel.gridx = 1; GBC_gameLogoPanel.gridy = 3;
    this.add(gameLogoPanel, GBC_gameLogoPanel);
  }

  // -------------------------------------------------------------------------

  public void addOrRemoveColumn(boolean add, ColumnHeader column)
  {
    // A column outside this game's column set is ignored, so toggling a column this game does not
    // have leaves its tables unchanged.
    EnumSet<ColumnHeader> gameColumns = gameType.getGameDetails().getGameColumns();
    if (gameColumns.contains(column))
      productsPanel.addOrRemoveColumn(add, column);
  }
  
  // call this function to refresh the FarmsTabbedPane of this game
  public void refreshFarmsTabbedPane(int tabLayoutPolicy)
  {
    productsPanel.refreshFarmsTabbedPane(tabLayoutPolicy);
  }
  
  public void sortTables(String columnName)
  {
    productsPanel.sortTables(columnName);
  }

  public void updateFilterSettings()
  {
    productsPanel.updateFilterSettings();
  }
  
  //call this function to run a retroactive Google Calendar task on the products tables
  public void googleCalendarRetroactiveTask(GCRetroactiveTask gcRetroactive)
  {
    productsPanel.googleCalendarRetroactiveTask(gcRetroactive);
  }
  
  // -------------------------------------------------------------------------
  // returns the GameType of this GamePanel

  public GameType getGameType()
  {
    return gameType;
  }
  
  // returns the GameDetails of this GamePanel
  
  public GameDetails getGameDetails()
  {
    // Reads through the game type instead of caching, so it always matches getGameType.
    return gameType.getGameDetails();
  }
  
  // returns the ProductsPanel of this GamePanel
  
  public ProductsPanel getProductsPanel()
  {
    return productsPanel;
  }
  
  // returns the FarmsTabbedPane of this GamePanel
  
  public FarmsTabbedPane getFarmsTabbedPane()
  {
    // Fetched from the products panel on every call instead of being stored here.
    return productsPanel.getFarmsTabbedPane();
  }

  // returns the active ProductsTable of this GamePanel
  
  public ProductsTable getActiveProductsTable()
  {
    return productsPanel.getActiveProductsTable();
  }

  // returns the names of all ProductsTables of this GamePanel
  
  public Vector<String> getProductsTablesNames()
  {
    return productsPanel.getProductsTablesNames();
  }
  
  // returns the AddProductPanel of this GamePanel

  public AddProductPanel getAddProductPanel()
  {
    return addProductPanel;
  }
  
  // -------------------------------------------------------------------------
  // returns the 'AddItemButton' of this GamePanel
  
  public JButton getAddItemButton()
  {
    return addProductPanel.getAddItemButton();
  }

  // -------------------------------------------------------------------------
  
  public boolean isSomethingSelected()
  {
    ProductsTable activeProductsTable = getActiveProductsTable();
    // getActiveProductsTable may return null; that case reports false instead of dereferencing it.
    return (activeProductsTable == null) ? false : activeProductsTable.isSomethingSelected();
  }
  
  // -------------------------------------------------------------------------

  public boolean appearsInProductsTable(Item item)
  {
    return productsPanel.appearsInProductsTable(item);
  }
  
  // returns the TabId of the Farm tab containing Product
  public TabId findFarmTab(Product product)
  {
    // Delegates the search to the products panel, which supplies the farms tabbed pane.
    return productsPanel.findFarmTab(product);
  }
  
  // -------------------------------------------------------------------------
  
  public void deleteProduct(Product product)
  {
    productsPanel.deleteProduct(product);
  }
  
  public void resetProduct(Product product, StartTime startTime,
                           OptionsSettings optionsSettings)
  {
    // Passes the chosen start time and option settings unchanged to the products panel.
    productsPanel.resetProduct(product, startTime , optionsSettings);
  }
  
  // -------------------------------------------------------------------------
  
}
