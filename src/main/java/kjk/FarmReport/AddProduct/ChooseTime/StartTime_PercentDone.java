/*
 * Moves the current time back by the completed share of the scaled duration.
 */
package kjk.FarmReport.AddProduct.ChooseTime;

import java.util.Date;

public class StartTime_PercentDone extends StartTime
{
	private int percentDone;

	protected StartTime_PercentDone(int percentDone)
	{
		this.percentDone = percentDone;
	}

	@Override
	public Date calculateStartedDate(int duration, double durationScale, int defaultStartPercent)
	{
		// The larger of the chosen and default percent applies, with durations in minutes. For
		// example, 120 at scale 0.5 and 25 percent gives a start 15 minutes ago.
		double percentDoneDouble = Math.max(defaultStartPercent, percentDone) / (double) 100;
		int scaledDuration = (int) (duration*durationScale);
		double timeSpent = scaledDuration * percentDoneDouble;
		long timeSpentMS = (long) (timeSpent * 60 * 1000);
		long currentDateMS = new Date().getTime();
		long startedDateMS = currentDateMS - timeSpentMS;
		Date startedDate = new Date(startedDateMS);
		return startedDate;
	}
}
