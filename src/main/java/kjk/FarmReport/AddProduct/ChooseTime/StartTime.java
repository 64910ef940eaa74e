/*
 * Abstract start choice that turns a duration into a start date; getNow means zero percent done.
 */
package kjk.FarmReport.AddProduct.ChooseTime;

import java.util.Date;

public abstract class StartTime
{
	public abstract Date calculateStartedDate(int duration, double durationScale, int defaultStartPercent);

	public static StartTime getNow()
	{
		return new StartTime_PercentDone(0);
	}
}
