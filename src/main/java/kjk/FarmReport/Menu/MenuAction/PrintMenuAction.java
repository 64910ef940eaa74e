/*
 * Prints the active products table through one shared PrinterJob. At construction a low-priority
 * background thread warms up the printing classes. It disables the action with a temporary tooltip
 * on the event thread, then restores both when done. On print, the table's printable is scaled to
 * page width, given a header naming the active game and farm tab, and a footer with today's date,
 * then shown in the print dialog.
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Formatter;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JTextField;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.ProductsTable.ProductsTable;

@SuppressWarnings("serial")
public class PrintMenuAction extends MenuAction {

	private PrinterJob printerJob;

	public PrintMenuAction(String name, int accel, int mnem, String ttip) {
		super(name, accel, mnem, ttip);
		// One job is shared by the warm-up thread and every print request; each print sets its own
		// printable before printing.
		printerJob = PrinterJob.getPrinterJob();
		Thread prepPrintDialogThread = new PrepPrintDialogThread();
		// Set thread priority to something less than normal so the prep of the Print dialog does not
		//	interfere with more important "stuff"
		int priority = Thread.currentThread().getPriority() - 2;
		// At the normal priority of 5, for example, the warm-up thread runs at 3.
		prepPrintDialogThread.setPriority(priority);
		prepPrintDialogThread.start();
	}

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals("Print")) {
            do_print_actionPerformed();
        }
        else {
            LogFile.displayError("Unexpected actionCommand: " + actionCommand.toString());           
        }
    }

//****************************************************************************
//													Print
//****************************************************************************
    private void do_print_actionPerformed() {
    	GamePanel gamePanel = FarmReport.getActiveGamePanel();
    	if (gamePanel == null) {
    		return;
    	}
    	ProductsTable table = gamePanel.getActiveProductsTable();

    	/**
    	 * JTable.PrintMode.FIT_WIDTH ensures that the printout always fits on the paper
    	 */
	    
		Printable printable = table.getPrintable(JTable.PrintMode.FIT_WIDTH, buildHeader(), buildFooter());
		
		printerJob.setPrintable(printable, printerJob.defaultPage());
         try {
			// printDialog returns false when the user cancels, so nothing is printed in that case.
			if (printerJob.printDialog())
				printerJob.print();
		} catch (PrinterException e) {
			LogFile.displayError(e);
		}
    }

//****************************************************************************
//													Build Header
//****************************************************************************
    /*
     * Build the header message, indicating current game and which farm
     */
	private MessageFormat buildHeader() {
		// The header is quoted as a whole, so quotes or braces in the names are printed as typed.
		String header = "Farm Report for " + FarmReport.getActiveGameName() + ", " + FarmReport.getActiveFarmTabName();
		// For example, a farm tab named Bob's becomes Bob''s inside the quotes and prints as
		// Bob's.
		return new MessageFormat("'" + header.replace("'", "''") + "'");
	}

	private MessageFormat buildFooter() {
		Calendar cal = Calendar.getInstance();
		Formatter fmt = new Formatter();
		// %tD renders the calendar as month/day/two-digit year; slashes have no special meaning to
		// MessageFormat, so the text prints unchanged.
		fmt.format("%tD", cal);
		MessageFormat footerFormat = new MessageFormat(fmt.toString());
		fmt.close();
		return footerFormat;
	}

    class PrepPrintDialogThread extends Thread {
    	PrepPrintDialogThread() {
			super("Prep Print Dialog Thread");
		}

		public void run() {

			// The tooltip is saved before the first queued task replaces it, so the restore puts
			// back the original.
			final String savedToolTip = (String) getValue(AbstractAction.SHORT_DESCRIPTION);

			// Both UI updates go through invokeLater and are queued in order, so disabling always
			// runs before re-enabling.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					setEnabled(false);
					PrintMenuAction.this.putValue(AbstractAction.SHORT_DESCRIPTION, "Printing will be enabled shortly");
				}
			});
	        Printable printable = (new JTextField()).getPrintable(null, null);   // loads much of java.awt.print ahead of time
	        printerJob.setPrintable(printable, printerJob.defaultPage());

			EventQueue.invokeLater(new Runnable() {
				public void run() {
		    		PrintMenuAction.this.putValue(AbstractAction.SHORT_DESCRIPTION, savedToolTip);
					setEnabled(true);
				}
			});
		}

    }

}
