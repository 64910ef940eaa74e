/*
 * Queues connection setup as an ESTABLISH_CONNECTION task; do_task delegates directly to the
 * stored GoogleCalendarConnection's do_establishConnectionTask.
 */
package kjk.FarmReport.GoogleCalendar.Task;

import kjk.FarmReport.GoogleCalendar.Communication.GoogleCalendarConnection;

public class EstablishConnectionTask extends GoogleCalendarTask
{
	private GoogleCalendarConnection connection;

	public EstablishConnectionTask(GoogleCalendarConnection connection)
	{
		super(TaskType.ESTABLISH_CONNECTION);
		this.connection = connection;
	}

	@Override
	public void do_task()
	{
		connection.do_establishConnectionTask();
	}
}
