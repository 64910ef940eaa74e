/*
 * Task producer for user-data work: the constructor queues database set-up as its first task and
 * opens a dialog tied to the single static UserDatabase. Any uncaught exception on its thread ends
 * the process.
 */
package kjk.FarmReport.Database.User;

import kjk.FarmReport.Database.User.Task.SetUpDatabaseTask;
import kjk.FarmReport.Database.User.Task.UserDataTask;
import kjk.FarmReport.PreparingDatabaseDialog;
import kjk.FarmReport.Task.TaskProducer;

public class UserDataTaskProducer extends TaskProducer<UserDataTask> {
	public static final String threadNamePrefix = "User Data";
	private static final String threadNameAbbrev = "UD";

	private static UserDatabase userDatabase = new UserDatabase();

	public UserDataTaskProducer() {
		super(threadNamePrefix, threadNameAbbrev);

		addToTaskQueue(new SetUpDatabaseTask());

		new PreparingDatabaseDialog(userDatabase);
	}

	public static UserDatabase getUserDatabase() {
		return userDatabase;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		super.uncaughtException(t, e);
		// Runs after the inherited handling, then stops the JVM with status 1.
		System.exit(1);
	}
}
