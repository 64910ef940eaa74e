package kjk.FarmReport.AddProduct.ChooseTime;

import java.util.Date;

import kjk.FarmReport.RemainingTime;

public class StartTime_ReadyIn extends StartTime
{
	private RemainingTime readyInTime;

	protected StartTime_ReadyIn(RemainingTime readyInTime)
	{
		this.readyInTime = readyInTime;
	}

	@Override
	public Date calculateStartedDate(int duration, double durationScale, int defaultStartPercent)
	{
		// With no ready time, the product counts as just started.
		if (readyInTime == null)
			return new Date();
		
		// The duration is scaled as the ready date will be, in whole minutes; defaultStartPercent
		// is ignored.
		long durationMS = (int) (duration * durationScale) * 60 * 1000;
		// The remaining time is capped at the scaled duration, so the start is never later than now.
		// For example, duration 60 at scale 1 with ready in 20 minutes gives a start 40 minutes ago.
		long readyInTimeMS = Math.min(readyInTime.getTime(), durationMS);
		Date readyDate = new Date(new Date().getTime() + readyInTimeMS);
		Date startedDate = new Date(readyDate.getTime() - durationMS);
		return startedDate;
	}
}
