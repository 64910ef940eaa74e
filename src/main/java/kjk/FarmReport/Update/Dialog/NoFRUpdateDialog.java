/*
 * Shows the modal "up to date" notice with the running version, without a Visit Website button.
 * The check thread opens it only after a manual check finds nothing newer.
 */
package kjk.FarmReport.Update.Dialog;

import java.awt.Component;

import kjk.FarmReport.FarmReport;

public class NoFRUpdateDialog extends UpdateDialog {
  public static void main(String[] args) {
    try {
      NoFRUpdateDialog dialog = new NoFRUpdateDialog(null);
      dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public NoFRUpdateDialog(Component parent) {
    // Passing false leaves only the auto-check box and the Close button in the button row.
    super(FarmReport.getProgramName() + " Update", getMessage(),
      FarmReport.getAutoUpdateCheckAction(), false, parent);
  }

  private static String getMessage() {
    return FarmReport.getProgramName() + " is up to date."
        + "\n\nVersion: " + FarmReport.getVersion();
  }
}
