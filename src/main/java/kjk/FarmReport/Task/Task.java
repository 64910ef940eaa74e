package kjk.FarmReport.Task;

public abstract class Task
{
	// all Tasks are acted upon by the TaskConsumerThread
	public abstract void do_task ();

	/**
	 * A subclass returns true here to make the consumer thread stop when it takes this task.
	 */
	protected boolean isSentinel ()
	{
		return false;
	}

	protected abstract String getTaskTypeName ();
}
