/*
 * Owns an unbounded task queue and the single consumer thread that drains it, created and started
 * in the constructor so tasks can be queued at once. Callers push tasks with addToTaskQueue and
 * may wait in waitForTaskConsumerThreadToFinish. That wait returns once the consumer takes a
 * sentinel task and leaves its loop.
 */
package kjk.FarmReport.Task;

import java.util.concurrent.LinkedBlockingQueue;

import kjk.FarmReport.FileIO.LogFile;

public abstract class TaskProducer<T extends Task> implements Thread.UncaughtExceptionHandler
{
	private LinkedBlockingQueue<T> taskQueue;
	private Thread taskConsumerThread;
	private String threadNameAbbrev;


	public TaskProducer ( String threadNamePrefix, String threadNameAbbrev )
	{
		this.threadNameAbbrev = threadNameAbbrev;
		taskQueue = new LinkedBlockingQueue<T>();
		taskConsumerThread = new TaskConsumerThread<T>( threadNamePrefix, taskQueue );

		// TaskConsumerThread runs at slightly lower priority than the creating thread
		int priority = Thread.currentThread().getPriority() - 1;
		taskConsumerThread.setPriority( priority );


		// Registered before start so any exception escaping the consumer's loop reaches
		// uncaughtException on this object.
		taskConsumerThread.setUncaughtExceptionHandler( this );
		taskConsumerThread.start();
	}


	public void addToTaskQueue ( T task )
	{
		ThreadTrace.debugTrace( "Add to " + threadNameAbbrev + " Q: " + task.getTaskTypeName() );

		taskQueue.add( task );
	}


	public void waitForTaskConsumerThreadToFinish ()
	{
		try
		{
			// An interrupt ends the wait early and is swallowed, so returning here does not prove
			// the consumer has finished.
			taskConsumerThread.join();
		}
		catch ( InterruptedException ignored ) { }
	}


	// Reports exceptions that escape the TaskConsumerThread.
	@Override
	public void uncaughtException ( Thread t, Throwable e )
	{
		LogFile.displayError( new Exception( e ) );
	}
}
