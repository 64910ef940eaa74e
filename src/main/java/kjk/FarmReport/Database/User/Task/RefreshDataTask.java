/*
 * Carries no data; do_task only asks the user database from UserDataTaskProducer to refresh its
 * data.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;

/**
 * Refresh data.
 * 
 */
public class RefreshDataTask extends UserDataTask {

	public RefreshDataTask() {
		super(UserDataTask.TaskType.REFRESH_DATA);
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().refreshData();
	}

}
