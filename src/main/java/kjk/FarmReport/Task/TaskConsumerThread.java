package kjk.FarmReport.Task;

import java.util.concurrent.LinkedBlockingQueue;

import kjk.FarmReport.FileIO.LogFile;

public class TaskConsumerThread<T extends Task> extends Thread
{
	private LinkedBlockingQueue<T> taskQueue;

	public TaskConsumerThread ( String threadNamePrefix, LinkedBlockingQueue<T> taskQueue )
	{
		super( threadNamePrefix + " Task Consumer Thread" );
		this.taskQueue = taskQueue;
	}


	@Override
	public void run ()
	{
		// The thread exits only when it encounters a Sentinel Task.
		while( true )
		{
			try
			{
				// take() blocks until a task is queued.
				T task = taskQueue.take();

				// for thread tracing
				ThreadTrace.debugTrace( "handle:" + task.getTaskTypeName() );

				// The sentinel itself is never run, and tasks queued after it are never handled.
				if ( task.isSentinel() )
				{
					break;
				}

				handleTask( task );
			}
			catch ( InterruptedException e )
			{
				// An interrupt is logged and the loop waits again, so only a sentinel ends the
				// thread.
				LogFile.displayError( e );
			}
		}
	}

	private void handleTask ( T task )
	{
		// The task performed here is abstract, defined by each Task-derived class.
		task.do_task();
	}
}
