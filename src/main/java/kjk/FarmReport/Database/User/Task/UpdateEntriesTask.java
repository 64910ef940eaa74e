/*
 * Holds an array of user-data objects and, when do_task runs, passes the whole array in one
 * updateEntries call on the user database from UserDataTaskProducer.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;

/**
 * Update entries in the farm management table.
 * 
 */
public class UpdateEntriesTask extends UserDataTask {

	private Object[] userDataObjs;

	public UpdateEntriesTask(Object[] userDataObjs) {
		super(UserDataTask.TaskType.UPDATE_ENTRIES);
		// Only the array reference is kept, so later changes by the caller to its contents are
		// seen when the task runs.
		this.userDataObjs = userDataObjs;
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().updateEntries(userDataObjs);
	}

}
