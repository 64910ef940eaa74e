/*
 * Builds the dialog used for FARMVILLE and CAFEWORLD. The spinners are whole-number days, hours
 * and minutes, with one adjustment to the minutes before the RemainingTime is built and shown
 * through its toString.
 */
package kjk.FarmReport.AddProduct.ChooseTime.SetReadyInTime;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.RemainingTime;

@SuppressWarnings("serial")
public class SetReadyInTimeDialog_Zynga extends SetReadyInTimeDialog
{
	// constructors
	public SetReadyInTimeDialog_Zynga(final GameType gameType, final JTextField timeTextField)
	{
		super(gameType, timeTextField);
	}
	
	@Override
	protected void setupSpinners()
	{
		// Integer arguments make every model hold Integer values, which the casts in
		// getTimeSelected depend on.
		this.daysSpinnerNumberModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_DAYS, 1);
		this.daysSpinner = new JSpinner(this.daysSpinnerNumberModel);
		
		this.hoursSpinnerNumberModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_HOURS, 1);
		this.hoursSpinner = new JSpinner(this.hoursSpinnerNumberModel);
		
		this.minutesSpinnerNumberModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_MINUTES, 1);
		this.minutesSpinner = new JSpinner(this.minutesSpinnerNumberModel);
	}
	
	@Override
	public RemainingTime getTimeSelected()
	{
		final int days = ((Integer)this.daysSpinner.getValue()).intValue();
		final int hours = ((Integer)this.hoursSpinner.getValue()).intValue();
		int minutes = ((Integer)this.minutesSpinner.getValue()).intValue();
		
		// if the days spinner isn't 0 and no minutes have been chosen,
		//		set the minutes to 59.
		if ((days != 0) && (minutes == 0))
		{
			minutes = 59;
		}
		
		return new RemainingTime(this.gameType, days, hours, minutes);
	}
	
	@Override
	protected String getTimeSelectedString()
	{
		return this.getTimeSelected().toString();
	}
}
