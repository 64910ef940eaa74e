package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.FileIO.LogFile;

/**
 * Sentinel task to stop UserDataTask consumer.
 */
public class StopUserDataTask extends UserDataTask {

	public StopUserDataTask() {
		super(UserDataTask.TaskType.STOP_USERDATA);
	}

	@Override
	public void do_task() {
		// should never be called, this is a sentinel task
		LogFile.displayError("Unexpected call to StopUserDataTask.do_task");
	}

	/**
	 * Is this task a sentinel task?
	 * 
	 * @return boolean - true
	 */
	@Override
	protected boolean isSentinel() {
		// Returning true marks this as the stop signal for the consumer rather than work to run.
		return true;
	}
}
