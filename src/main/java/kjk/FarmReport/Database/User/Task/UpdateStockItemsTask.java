package kjk.FarmReport.Database.User.Task;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JDialog;

import kjk.FarmReport.Database.User.UpdateSummary;
import kjk.FarmReport.Database.User.UserDataTaskProducer;
import kjk.FarmReport.Database.User.UserDatabase;
import kjk.FarmReport.Update.Dialog.NoStockItemsUpdateDialog;
import kjk.FarmReport.Update.Dialog.StockItemsUpdateDialog;
import kjk.FarmReport.Update.DoneListener;

/**
 * Update stock items. Dialogs are shown on the event-dispatch thread via
 * invokeLater.
 * 
 */
public class UpdateStockItemsTask extends UserDataTask {

	private boolean isManual;
	private Component parent;
	private DoneListener doneListener;

	public UpdateStockItemsTask(boolean isManual, Component parent, DoneListener doneListener) {
		super(UserDataTask.TaskType.UPDATE_STOCK_ITEMS);
		this.isManual = isManual;
		this.parent = parent;
		this.doneListener = doneListener;
	}

	@Override
	public void do_task() {
		UserDatabase userDatabase = UserDataTaskProducer.getUserDatabase();
		// A null summary counts as no updates: there is no refresh, and only a manual run shows a
		// dialog.
		final UpdateSummary updateSummary = userDatabase.updateStockItems();

		// if any updates at all, then refresh the data
		if ((updateSummary != null) && updateSummary.isAnyUpdates()) {
			// The refresh runs on this task thread before any dialog is scheduled.
			userDatabase.refreshData();
		}

		// If any updates that should be displayed to the user, then display
		// them.
		if ((updateSummary != null) && updateSummary.isVisibleUpdates()) {
			// Swing dialogs must be built and shown on the event-dispatch thread, not this task
			// thread. updateSummary is final so the Runnable can capture it.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					JDialog d = new StockItemsUpdateDialog(updateSummary, parent);
					d.setVisible(true);
				}
			});
		} else if (isManual) {
			// if manually run and no updates of any kind, then let the user
			// know
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					JDialog d = new NoStockItemsUpdateDialog(parent);
					d.setVisible(true);
				}
			});
		}

		// notify done
		doneListener.done();
	}

}
