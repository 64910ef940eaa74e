/*
 * Stopwatch that prints a labelled elapsed time. start records the wall-clock milliseconds and
 * returns this, which allows new ElapsedTime(msg).start(). stop prints days:hh:mm:ss.mmm with msg
 * to standard output.
 */
package kjk.util;

import java.util.Date;

public class ElapsedTime {
	private long startTime;
	private String msg;

	private final static long SEC_IN_MILLI = 1000;
	private final static long MIN_IN_MILLI = 60*SEC_IN_MILLI;
	private final static long HR_IN_MILLI = 60*MIN_IN_MILLI;
	private final static long DAY_IN_MILLI = 24*HR_IN_MILLI;

	public ElapsedTime(String msg) {
		this.msg = msg;
	}

	public ElapsedTime start() {
		startTime = (new Date()).getTime();
		return this;
	}

	/**
	 * start() must be called first; otherwise startTime is 0 and the span is measured from the
	 * epoch. Returns the whole span in milliseconds.
	 */
	public long stop() {
		long endTime = (new Date()).getTime();
		long elapsed = endTime - startTime;
		// Each unit is peeled off in turn: for example, 3,723,456 ms gives 0 days, 1 hour, 2
		// minutes, 3 seconds and 456 ms, printed as "0:01:02:03.456".
		long elapsedDays = elapsed / (DAY_IN_MILLI);
		elapsed %= (DAY_IN_MILLI);
		long elapsedHours = elapsed / (HR_IN_MILLI);
		elapsed %= (HR_IN_MILLI);
		long elapsedMins = elapsed / (MIN_IN_MILLI);
		elapsed %= (MIN_IN_MILLI);
		long elapsedSecs = elapsed / (SEC_IN_MILLI);
		elapsed %= (SEC_IN_MILLI);
		String elapsedStr = String.format("%01d:%02d:%02d:%02d.%03d",
				elapsedDays,elapsedHours,elapsedMins,elapsedSecs,elapsed);

		System.out.println(elapsedStr + " -- Elapsed Time (" + msg + ")");
		// The span is recomputed here because elapsed has been reduced to the leftover
		// milliseconds.
		return endTime - startTime;
	}
}
