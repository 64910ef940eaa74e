/*
 * Holds an array of user-data objects and, when do_task runs, passes the whole array in a single
 * deleteEntries call on the user database from UserDataTaskProducer.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;

/**
 * Delete entries in the farm management table.
 * 
 */
public class DeleteEntriesTask extends UserDataTask {

	private Object[] userDataObjs;

	public DeleteEntriesTask(Object[] userDataObjs) {
		super(UserDataTask.TaskType.DELETE_ENTRIES);
		// Only the array reference is kept, so changes the caller makes to the array before the
		// task runs are seen by it.
		this.userDataObjs = userDataObjs;
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().deleteEntries(userDataObjs);
	}

}
