/*
 * Carries no data; do_task only calls setUpUserDB on the user database obtained from
 * UserDataTaskProducer.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;

/**
 * Set up the user database.
 * 
 */
public class SetUpDatabaseTask extends UserDataTask {

	public SetUpDatabaseTask() {
		super(UserDataTask.TaskType.SET_UP_DATABASE);
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().setUpUserDB();
	}

}
