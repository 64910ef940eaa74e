/*
 * Confirms resetting a single product, described by its item name and farm tab, with alarm and
 * star options starting from that product's current flags. On Yes it reads the chosen start time
 * and options and asks the product's game panel to reset it, then closes the dialog whether or not
 * a panel was found.
 */
package kjk.FarmReport.ResetProductsDialog;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsPanel;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.ProductOptionsPanel;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ProductsTable.Product;

public class ResetProductDialog extends ResetDialog {

  private Product product;

  public static void showDialog(Product product) {

    ResetProductDialog dialog = new ResetProductDialog(product);
    dialog.setVisible(true);
  }

  private ResetProductDialog(Product product) {

    // The options are built by the static createOptionsSettings here because instance fields
    // cannot be used before super() completes.
    super(product.getGameType(), 
        product.getItem().getItemName().getName() + " on " + product.getFarmTabName(),
        createOptionsSettings(product.getGameType(), product.getFarmTab(), product));

    this.product = product;
  }
  
  @Override
  protected OptionsPanel createOptionsPanel(GameType gameType, OptionsSettings optionsSettings) {
    return ProductOptionsPanel.createOptionsPanel(gameType, optionsSettings); 
  }
  
  @Override
  protected void do_yesButton_actionPerformed() {

    // A null panel means nothing is reset, but the dialog is still disposed below.
    GamePanel gamePanel = FarmReport.getGamePanel(product.getGameType());

    if (gamePanel != null) {

      StartTime startTime = chooseTimePanel.getStartTime();
      OptionsSettings optionsSettings = optionsPanel.getOptionsSettings();
      gamePanel.resetProduct(product, startTime, optionsSettings);
    }
    
    disposeDialog(true);
  }
}
