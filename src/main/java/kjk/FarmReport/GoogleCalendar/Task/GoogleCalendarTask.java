/*
 * Base for calendar tasks: each subclass passes its TaskType constant to the constructor, and
 * getTaskTypeName reports that constant.
 */
package kjk.FarmReport.GoogleCalendar.Task;

import kjk.FarmReport.Task.Task;

public abstract class GoogleCalendarTask extends Task
{
	public enum TaskType
	{
		ESTABLISH_CONNECTION,
		ADD_EVENT,
		ADD_EVENTS,
		DELETE_EVENTS,
		STOP_GC;
	}

	private TaskType taskType;

	public GoogleCalendarTask(TaskType taskType)
	{
		this.taskType = taskType;
	}

	public TaskType getTaskType()
	{
		return taskType;
	}

	@Override
	public String getTaskTypeName()
	{
		// TaskType does not override toString, so this yields the constant's name, e.g.
		// "ADD_EVENT".
		return taskType.toString();
	}
}
