/*
 * Shows the modal notice that a newer version can be downloaded, with a Visit Website button. The
 * message names both the running version and the version read from the website. It is built by a
 * static helper because it must exist before the superclass constructor runs.
 */
package kjk.FarmReport.Update.Dialog;

import java.awt.Component;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.Update.UpdateFR.Version;

public class FRUpdateDialog extends UpdateDialog {
  /**
   * Opens the dialog on its own with a sample website version and no parent, to preview the
   * layout.
   */
  public static void main(String[] args) {
    try {
      FRUpdateDialog dialog = new FRUpdateDialog(new Version("1.0.0",
        "2010-01-01-0"), null);
      dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public FRUpdateDialog(Version websiteVersion, Component parent) {
    // Passing true adds the Visit Website button, and the check box follows the automatic
    // update-check menu action.
    super(FarmReport.getProgramName() + " Update",
      getMessage(websiteVersion), FarmReport.getAutoUpdateCheckAction(),
      true, parent);
  }

  private static String getMessage(Version websiteVersion) {
    Version runningVersion = FarmReport.getVersion();
    String msg = "An update is available.\n" + "\n" + "You are using "
        + FarmReport.getProgramName() + " Version " + runningVersion
        + ".\n" + "Version " + websiteVersion
        + " is available for download.\n\n"
        + "Do you want to visit the website to download the new version?\n"
        + "\n"
        + "Please remember to exit Farm Report (by clicking on the 'Exit' button) "
        + "before downloading the new version.";
    return msg;
  }
}
