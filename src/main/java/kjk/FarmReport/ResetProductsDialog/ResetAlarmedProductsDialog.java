/*
 * Confirms resetting a list of products supplied by the caller. On Yes the base class fetches the
 * game panel and collects the chosen start time and options, then calls doReset, which resets each
 * listed product. This class then closes the dialog.
 */
package kjk.FarmReport.ResetProductsDialog;

import java.util.ArrayList;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AlarmDialog.Properties.Scope;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.TabbedPane.TabId;

public class ResetAlarmedProductsDialog extends ResetProductsDialog {
  
  private ArrayList<Product> products;

  public static void showDialog(GameType gameType, TabId farmTabId, Scope scope, ArrayList<Product> products) {
    
    ResetAlarmedProductsDialog dialog = new ResetAlarmedProductsDialog(gameType, farmTabId, scope, products);
    dialog.setVisible(true);
  }
  
  private ResetAlarmedProductsDialog(GameType gameType,
      TabId farmTabId,
      Scope scope, ArrayList<Product> products) {
    
    // The farm tab's name is appended only for Scope.SAME_FARM; any other scope gives just "all
    // 'alarmed' products".
    super(gameType, farmTabId, "all 'alarmed' products" + (scope == Scope.SAME_FARM ? " on " + farmTabId.getTabName() : ""));
    this.products = products;
  }
  
  @Override
  protected void do_yesButton_actionPerformed() {
    
    super.do_yesButton_actionPerformed();
    // Runs even when the base class returned early because no game panel exists, so the dialog
    // still closes.
    disposeDialog(true);
  }
  
  @Override
  void doReset(GamePanel gamePanel, StartTime startTime, OptionsSettings optionsSettings) {
    
    for (Product p : products) {
      gamePanel.resetProduct(p, startTime, optionsSettings);
    }
  }
}
