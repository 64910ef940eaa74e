/*
 * Reports a finished stock items update in a modal dialog. It passes the superclass a scrolling,
 * read-only text area of 15 rows by 40 columns instead of a plain message string. The summary text
 * sits below a fixed heading line.
 */
package kjk.FarmReport.Update.Dialog;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import kjk.FarmReport.Database.User.UpdateSummary;
import kjk.FarmReport.FarmReport;

public class StockItemsUpdateDialog extends UpdateDialog {
  public static void main(String[] args) {
    try {
      StockItemsUpdateDialog dialog = new StockItemsUpdateDialog(null,
        null);
      dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public StockItemsUpdateDialog(UpdateSummary updateSummary, Component parent) {
    super("Stock Items Update", getScrollPane(updateSummary), FarmReport
        .getAutoUpdateStockItemsAction(), false, parent);
  }

  private static JScrollPane getScrollPane(UpdateSummary updateSummary) {
    String msg;
    // A null summary, as passed by main, gives placeholder text so the dialog can still be
    // previewed.
    if (updateSummary != null) {
      msg = "Your Stock Item lists have been updated.\n\n";
      msg += updateSummary.toString();
    } else {
      msg = "Placeholder for updateSummary";
    }

    JTextArea textArea = setupTextArea(msg);
    textArea.setRows(15);
    textArea.setColumns(40);
    // Putting the caret at 0 makes the scroll pane open at the first line of the summary.
    textArea.setCaretPosition(0);
    return new JScrollPane(textArea);
  }
}
