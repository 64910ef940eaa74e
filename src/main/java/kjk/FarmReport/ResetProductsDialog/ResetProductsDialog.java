/*
 * Base for dialogs that reset several products at once. Options start from the user's reset
 * defaults rather than from any one product, and the multi-product options panel is used. On Yes
 * it fetches the game panel, reads the chosen start time and options, and passes them to the
 * subclass's doReset. Subclasses close the dialog after calling this.
 */
package kjk.FarmReport.ResetProductsDialog;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsPanel;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.ProductsOptionsPanel;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.TabId;

public abstract class ResetProductsDialog extends ResetDialog {
    
  /**
   * Kept here because the superclass field is private.
   */
  private GameType gameType;

  protected ResetProductsDialog(GameType gameType, TabId farmTabId, String productDescr) {
    
    super(gameType, productDescr, createOptionsSettings(gameType, farmTabId, null));
    this.gameType = gameType;
  }
  
  @Override
  protected OptionsPanel createOptionsPanel(GameType gameType, OptionsSettings optionsSettings) {
    return ProductsOptionsPanel.createOptionsPanel(gameType, optionsSettings); 
  }
  
  @Override
  protected void do_yesButton_actionPerformed() {
    
    GamePanel gamePanel = FarmReport.getGamePanel(gameType);

    if (gamePanel == null) {
      // With no game panel nothing is reset; the subclass still disposes the dialog after this
      // returns.
      return;
    }

    StartTime startTime = chooseTimePanel.getStartTime();
    OptionsSettings optionsSettings = optionsPanel.getOptionsSettings();
    
    doReset(gamePanel, startTime, optionsSettings);
  }
  
  abstract void doReset(GamePanel gamePanel, StartTime startTime, OptionsSettings optionsSettings);
}
