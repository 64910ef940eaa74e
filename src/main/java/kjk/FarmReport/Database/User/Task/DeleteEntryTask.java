/*
 * Holds one user-data object and, when do_task runs, passes it to deleteEntry on the user database
 * obtained from UserDataTaskProducer.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;

/**
 * Delete entry in the farm management table.
 * 
 */
public class DeleteEntryTask extends UserDataTask {

	private Object userDataObj;

	public DeleteEntryTask(Object userDataObj) {
		super(UserDataTask.TaskType.DELETE_ENTRY);
		this.userDataObj = userDataObj;
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().deleteEntry(userDataObj);
	}

}
