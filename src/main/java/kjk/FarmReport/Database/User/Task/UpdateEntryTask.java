/*
 * Holds one user-data object and, when do_task runs, passes it to updateEntry on the user database
 * obtained from UserDataTaskProducer.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;

/**
 * Update entry in the farm management table.
 * 
 */
public class UpdateEntryTask extends UserDataTask {

	private Object userDataObj;

	public UpdateEntryTask(Object userDataObj) {
		super(UserDataTask.TaskType.UPDATE_ENTRY);
		this.userDataObj = userDataObj;
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().updateEntry(userDataObj);
	}

}
