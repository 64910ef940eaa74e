/*
 * Confirms resetting the rows selected in the game panel's active products table for a farm tab.
 * The table finds the products to reset only when Yes is pressed, through resetSelectedProducts.
 */
package kjk.FarmReport.ResetProductsDialog;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.TabId;

public class ResetSelectedProductsDialog extends ResetProductsDialog {
  
  public static void showDialog(GameType gameType, TabId farmTabId) {
    
    ResetSelectedProductsDialog dialog = new ResetSelectedProductsDialog(gameType, farmTabId);
    dialog.setVisible(true);
  }
  
  private ResetSelectedProductsDialog(GameType gameType, TabId farmTabId) {
    
    super(gameType, farmTabId, "all selected products on " + farmTabId.getTabName());
  }
  
  @Override
  protected void do_yesButton_actionPerformed() {
    
    super.do_yesButton_actionPerformed();
    // Closes the dialog even if no game panel was found and nothing was reset.
    disposeDialog(true);
  }
  
  @Override
  void doReset(GamePanel gamePanel, StartTime startTime, OptionsSettings optionsSettings) {
    
    gamePanel.getActiveProductsTable().resetSelectedProducts(startTime, optionsSettings);
  }
}
