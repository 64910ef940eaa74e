/*
 * Captures a game type and one user-data object at construction; when do_task runs, it hands both
 * to addEntry on the user database returned by UserDataTaskProducer.getUserDatabase.
 */
package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Database.User.UserDataTaskProducer;
import kjk.FarmReport.GameType.GameType;

/**
 * Add entry to the farm management table.
 * 
 */
public class AddEntryTask extends UserDataTask {

	private GameType gameType;
	private Object userDataObj;

	public AddEntryTask(GameType gameType, Object userDataObj) {
		super(UserDataTask.TaskType.ADD_ENTRY);
		this.gameType = gameType;
		this.userDataObj = userDataObj;
	}

	@Override
	public void do_task() {
		UserDataTaskProducer.getUserDatabase().addEntry(gameType, userDataObj);
	}

}
