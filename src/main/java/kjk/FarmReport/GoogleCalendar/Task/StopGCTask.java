/*
 * A STOP_GC task that returns true from isSentinel; if do_task is ever run, it only logs an
 * unexpected-call error.
 */
package kjk.FarmReport.GoogleCalendar.Task;

import kjk.FarmReport.FileIO.LogFile;

public class StopGCTask extends GoogleCalendarTask
{
	public StopGCTask()
	{
		super(TaskType.STOP_GC);
	}

	@Override
	public void do_task() {
		LogFile.displayError("Unexpected call to StopGCTask.do_task");
	}

	@Override
	protected boolean isSentinel()
	{
		return true;
	}
}
