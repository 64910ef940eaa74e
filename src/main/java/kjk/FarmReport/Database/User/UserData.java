/*
 * Static entry point for changes to the user database: each mutating call wraps its arguments in a
 * matching task and adds it to the shared UserDataTaskProducer's queue, so callers never touch the
 * database directly. refreshData queues a reload only when the database file is newer than the
 * time stored by saveDbFileLastModified, which UserDatabase calls when it closes a connection.
 */
package kjk.FarmReport.Database.User;

import java.awt.Component;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.User.Task.AddEntryTask;
import kjk.FarmReport.Database.User.Task.DeleteEntriesTask;
import kjk.FarmReport.Database.User.Task.DeleteEntryTask;
import kjk.FarmReport.Database.User.Task.RefreshDataTask;
import kjk.FarmReport.Database.User.Task.UpdateEntriesTask;
import kjk.FarmReport.Database.User.Task.UpdateEntryTask;
import kjk.FarmReport.Database.User.Task.UpdateStockItemsTask;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Update.DoneListener;

public class UserData {
	/**
	 * Taken from FarmReport when this class is initialized, so the producer must exist before
	 * UserData is first used.
	 */
	private static UserDataTaskProducer userDataTaskProducer = FarmReport.getUserDataTaskProducer();

	/**
	 * -1 means no time has been saved yet; refreshData queues nothing until then.
	 */
	private static long savedDbFileLastModified = -1;

	public static void addEntry(GameType gameType, Object userDataObj) {
		userDataTaskProducer.addToTaskQueue(new AddEntryTask(gameType, userDataObj));
	}

	public static void deleteEntry(Object userDataObj) {
		userDataTaskProducer.addToTaskQueue(new DeleteEntryTask(userDataObj));
	}

	public static void deleteEntries(Object[] userDataObjs) {
		userDataTaskProducer.addToTaskQueue(new DeleteEntriesTask(userDataObjs));
	}

	public static void updateEntry(Object userDataObj) {
		userDataTaskProducer.addToTaskQueue(new UpdateEntryTask(userDataObj));
	}

	public static void updateEntries(Object[] userDataObjs) {
		userDataTaskProducer.addToTaskQueue(new UpdateEntriesTask(userDataObjs));
	}

	public static void updateStockItems(boolean isManual, Component parent, DoneListener doneListener) {
		userDataTaskProducer.addToTaskQueue(new UpdateStockItemsTask(isManual, parent, doneListener));
	}

	public static synchronized void refreshData() {
		// Example: saved 1000, file now 1500, so a RefreshDataTask is queued; file still 1000,
		// nothing is queued. Writes through this program's own connections refresh the saved time
		// on close, so they normally do not trigger a reload.
		if (savedDbFileLastModified != -1 && savedDbFileLastModified < DataDirectory.getDbFile().lastModified()) {
			userDataTaskProducer.addToTaskQueue(new RefreshDataTask());
		}
	}

	/**
	 * Synchronized with refreshData, so a comparison and a save never interleave.
	 */
	public static synchronized void saveDbFileLastModified() {
		savedDbFileLastModified = DataDirectory.getDbFile().lastModified();
	}
}
