/*
 * Shows a modal notice that the stock item lists have nothing to update. Its check box is bound to
 * the automatic stock-items update action.
 */
package kjk.FarmReport.Update.Dialog;

import java.awt.Component;

import kjk.FarmReport.FarmReport;

public class NoStockItemsUpdateDialog extends UpdateDialog {
  public static void main(String[] args) {
    try {
      NoStockItemsUpdateDialog dialog = new NoStockItemsUpdateDialog(null);
      dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public NoStockItemsUpdateDialog(Component parent) {
    // Passing false leaves out the Visit Website button, so only the check box and Close remain.
    super("Stock Items Update", getMessage(), FarmReport
        .getAutoUpdateStockItemsAction(), false, parent);
  }

  private static String getMessage() {
    return "There are no updates to apply to your Stock Item lists.";
  }
}
