/*
 * Holds thread-tracing helpers: debugTrace accepts a message and returns false without acting on
 * it, and getDebugTabs picks an indent of tab characters by which thread is running.
 */
package kjk.FarmReport.Task;

import java.awt.EventQueue;

import kjk.FarmReport.FileIO.LogFile;

public class ThreadTrace
{
	private static final boolean DEBUG_THREADS = false;
	private static boolean firstTime = true;


	public static boolean debugTrace ( String msg )
	{
		return false;
	}


	private static String getDebugTabs ()
	{
		final String mainThreadDebugTabs          = "";
		final String eventDispatchThreadDebugTabs = "\t\t";
		final String swingWorkerThreadDebugTabs   = "\t\t\t\t\t\t";
		final String userDataThreadDebugTabs      = "\t\t\t\t\t\t\t\t\t\t";
		final String googleThreadDebugTabs        = "\t\t\t\t\t\t\t\t\t\t\t\t\t";

		String threadName = Thread.currentThread().getName();

		String debugTabs = "";

		// Checks run in order: main, then the event dispatch thread, then name substrings, with
		// Google Calendar tested before User Data. A name holding both therefore gets the deeper
		// Google indent, and any other thread is reported and gets an empty indent.
		if ( threadName.equals( "main" ) )
			debugTabs = mainThreadDebugTabs;
		else if ( EventQueue.isDispatchThread() )
			debugTabs = eventDispatchThreadDebugTabs;
		else if ( threadName.contains( "SwingWorker" ) )
			debugTabs = swingWorkerThreadDebugTabs;
		else if ( threadName.contains( "Google Calendar" ) )
			debugTabs = googleThreadDebugTabs;
		else if ( threadName.contains( "User Data" ) )
			debugTabs = userDataThreadDebugTabs;
		else
			LogFile.displayError( "unexpected thread name: " + threadName );

		return debugTabs;
	}
}
