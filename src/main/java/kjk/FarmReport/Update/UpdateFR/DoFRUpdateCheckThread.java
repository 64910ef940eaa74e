/*
 * Checks for a newer program version off the event thread. It reads the website's version XML,
 * compares it with the running version, and queues the matching dialog on the event thread. A
 * newer website version opens the update dialog for manual and automatic checks alike. An equal or
 * older one opens the up-to-date dialog only for a manual check. If fetching or comparing fails,
 * the error is logged, a message box appears only for a manual check, and the done listener is not
 * called.
 */
package kjk.FarmReport.Update.UpdateFR;

import java.awt.Component;
import java.awt.EventQueue;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Update.Dialog.FRUpdateDialog;
import kjk.FarmReport.Update.Dialog.NoFRUpdateDialog;
import kjk.FarmReport.Update.DoneListener;
import kjk.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DoFRUpdateCheckThread extends Thread {
  private boolean isManual;

  private Component parent;

  private DoneListener doneListener;

  /**
   * Set by compareVersions before either dialog is queued, so the queued update dialog shows the
   * fetched version.
   */
  private Version websiteVersion;

  DoFRUpdateCheckThread(boolean isManual, Component parent,
      DoneListener doneListener) {
    super("Update Check Tread");

    this.isManual = isManual;
    this.parent = parent;
    this.doneListener = doneListener;
  }

  public void run() {
    int result;
    try {
      result = compareVersions();
    } catch (final Exception e) {
      LogFile.displayError("Could not retrieve version info from website: "
        + FarmReport.getVersionURLString());
      LogFile.displayError(e);
      // Only a manual check shows the error box; an automatic check leaves just the log entry.
      if (isManual) {
        EventQueue.invokeLater(new Runnable() {
          public void run() {
            String title = FarmReport.getProgramName() + " Update";
            String message = "Could not retrieve version info from website.\n\n"
                + e.getMessage() + "\n";
            JOptionPane.showMessageDialog(parent, message, title,
              JOptionPane.ERROR_MESSAGE);
          }
        });
      }
      return;
    }
    // Negative means the website is newer. For example, running 1.0.0 against 1.1.0 first differs
    // at the second piece, where 0 < 1.
    if (result < 0) {
      // run FRUpdateDialog on EDT
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          JDialog dialog = new FRUpdateDialog(websiteVersion, parent);
          dialog.setVisible(true);
        }
      });
    } else if (isManual) {
      // if running the version check manually, the user wants a
      // message dialog even when there are no updates available.
      // run NoFRUpdateDialog on EDT
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          JDialog dialog = new NoFRUpdateDialog(parent);
          dialog.setVisible(true);
        }
      });
    }
    // Runs on this thread right after queuing, so it can be called before the queued dialog
    // appears.
    doneListener.done();
  }

  /**
   * @return negative number if websiteVersion > runningVersion; 0 if they're
   *         equal; positive number if websiteVersion < runningVersion.
   * @throws Exception
   */
  private int compareVersions() throws Exception {
    websiteVersion = retrieveVersionFromWebsite();
    Version runningVersion = FarmReport.getVersion();
    // The order of the comparison matters: running.compareTo(website) is negative when the website
    // is newer, which is what run tests with result < 0.
    return runningVersion.compareTo(websiteVersion);
  }

  private Version retrieveVersionFromWebsite() throws Exception {
    URL versionNumberURL = new URL(FarmReport.getVersionURLString());
    Document doc = XMLUtil.getDocument(versionNumberURL);
    Element rootElement = doc.getDocumentElement();
    // Reads the same Version and DateCode root attributes that writeVersionFile writes.
    String version = rootElement.getAttribute("Version");
    String dateCode = rootElement.getAttribute("DateCode");
    return new Version(version, dateCode);
  }
}
