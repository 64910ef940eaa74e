/*
 * Plugs the program version check into the Update base. It supplies the preference key for the
 * last check date and whether automatic checks are enabled. doIt starts the check thread with this
 * object as its done listener. writeVersionFile produces the XML version file whose root
 * attributes the check thread reads back from the website.
 */
package kjk.FarmReport.Update.UpdateFR;

import java.awt.Component;
import java.io.File;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Update.Update;
import kjk.util.XMLUtil;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateFR extends Update {
  @Override
  protected PreferenceKey getPreferenceKey() {
    return PreferenceKey.UPDATE_CHECK_DATE;
  }

  @Override
  protected boolean isAutoUpdate() {
    return FarmReport.isAutoUpdateCheck();
  }

  @Override
  public void doIt(boolean isManual, Component parent) {
    // This object is the DoneListener, and the thread calls it only after a successful comparison.
    DoFRUpdateCheckThread thread = new DoFRUpdateCheckThread(isManual,
        parent, this);
    if (!isManual) {
      // Automatic checks run two levels below the calling thread's priority; for example, a
      // priority of 5 becomes 3.
      int priority = Thread.currentThread().getPriority() - 2;
      thread.setPriority(priority);
    }
    thread.start();
  }

  /**
   * Writes the running version's number and date code to the version file.
   */
  public static void writeVersionFile() {
    Document doc;
    try {
      doc = XMLUtil.getNewDocument();
    } catch (ParserConfigurationException e) {
      LogFile.displayError(e);
      return;
    }
    Comment comment = doc.createComment(FarmReport.getProgramName()
        + " version info");
    doc.appendChild(comment);
    // getProgramName(true) supplies the root tag name. The comment is appended first so it comes
    // before the root element.
    Element rootElement = doc.createElement(FarmReport.getProgramName(true));
    rootElement.setAttribute("DateCode", FarmReport.getVersion()
        .getDateCode());
    rootElement.setAttribute("Version", FarmReport.getVersion().getNumber());
    doc.appendChild(rootElement);
    File versionFile = new File(FarmReport.getVersionFileName());
    try {
      // A write failure is only displayed, and the method returns normally either way.
      XMLUtil.writeDocumentToFile(versionFile, doc);
    } catch (TransformerException e) {
      LogFile.displayError(e);
    }
  }
}
