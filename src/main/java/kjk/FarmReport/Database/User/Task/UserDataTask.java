package kjk.FarmReport.Database.User.Task;

import kjk.FarmReport.Task.Task;

/**
 * Base class for UserDataTask types.
 * 
 */
abstract public class UserDataTask extends Task {

	/**
	 * Each subclass shown here passes one fixed constant to the constructor. STOP_USERDATA belongs
	 * to the sentinel task.
	 */
	public enum TaskType {
		/** Set up the user database data types. */
		SET_UP_DATABASE,

		/** Add an entry. */
		ADD_ENTRY,

		/** Delete an entry. */
		DELETE_ENTRY,

		/** Delete multiple entries. */
		DELETE_ENTRIES,

		/** Update an entry. */
		UPDATE_ENTRY,

		/** Update multiple entries. */
		UPDATE_ENTRIES,

		/** Update stock items. */
		UPDATE_STOCK_ITEMS,

		/**
		 * Refresh the data from the database.
		 */
		REFRESH_DATA,

		/**
		 * Stop the user data task consumer.
		 */
		STOP_USERDATA;

	}

	/**
	 * Task type.
	 */
	private TaskType taskType;

	/**
	 * Constructor.
	 * 
	 * @param taskType
	 *            - task type
	 */
	public UserDataTask(TaskType taskType) {
		this.taskType = taskType;
	}

	/**
	 * Get task type
	 * 
	 * @return task type
	 */
	public TaskType getTaskType() {
		return taskType;
	}

	/**
	 * Get task type name
	 * 
	 * @return task type
	 */
	@Override
	public String getTaskTypeName() {
		// Returns the constant's name, e.g. ADD_ENTRY. A null task type would throw here.
		return taskType.toString();
	}
}
