package kjk.FarmReport.Update;

/**
 * A listener interface to know when a task is done.
 */
public interface DoneListener
{
	/**
	 * Update implements this to record the time of its last check.
	 */
	public void done ();
}
