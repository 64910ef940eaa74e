/*
 * Builds the Farm Town version of the dialog: days and hours are decimals in steps of a tenth,
 * minutes are whole numbers, and the text field shows the RemainingTime decimal format.
 */
package kjk.FarmReport.AddProduct.ChooseTime.SetReadyInTime;

import java.text.DecimalFormat;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.RemainingTime;
import kjk.util.MathUtil;

@SuppressWarnings("serial")
public class SetReadyInTimeDialog_FarmTown extends SetReadyInTimeDialog
{
	// constructors
	public SetReadyInTimeDialog_FarmTown(final GameType gameType, final JTextField timeTextField)
	{
		super(gameType, timeTextField);
	}

	@Override
	protected void setupSpinners()
	{
		// Double arguments make the days and hours models hold Double values, which the casts in
		// getTimeSelected depend on. The minutes model holds Integer values.
		this.daysSpinnerNumberModel = new SpinnerNumberModel(0., 0., GameDetails.MAX_DAYS, 0.1);
		this.daysSpinner = new JSpinner(this.daysSpinnerNumberModel);
		this.formatSpinnerDisplay(this.daysSpinner);
		
		this.hoursSpinnerNumberModel = new SpinnerNumberModel(0., 0., GameDetails.MAX_HOURS, 0.1);
		this.hoursSpinner = new JSpinner(this.hoursSpinnerNumberModel);
		this.formatSpinnerDisplay(this.hoursSpinner);
		
		this.minutesSpinnerNumberModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_MINUTES, 1);
		this.minutesSpinner = new JSpinner(this.minutesSpinnerNumberModel);
	}

	private void formatSpinnerDisplay(final JSpinner spinner)
	{
		final JSpinner.NumberEditor editor = (JSpinner.NumberEditor)spinner.getEditor();
		final DecimalFormat format = editor.getFormat();
		// With at least one fraction digit, a whole value such as 2 shows as 2.0, matching the
		// tenth steps.
		format.setMinimumFractionDigits(1);
	}
	
	@Override
	public RemainingTime getTimeSelected()
	{
		// A nonzero days or hours value is rounded and then raised by 0.09999. For example, 1.2
		// becomes 1.29999, just below 1.3, while zero stays zero. Minutes are passed through
		// unchanged.
		final double FUDGE_FACTOR = 0.09999;
		double days = MathUtil.roundToOneDecimalPoint(((Double)this.daysSpinner.getValue()).doubleValue());
		if (days != 0)
			days += FUDGE_FACTOR;
		
		double hours = MathUtil.roundToOneDecimalPoint(((Double)this.hoursSpinner.getValue()).doubleValue());
		if (hours != 0)
			hours += FUDGE_FACTOR;
		
		final int minutes = ((Integer)this.minutesSpinner.getValue()).intValue();
		return new RemainingTime(this.gameType, days, hours, minutes);
	}
	
	@Override
	protected String getTimeSelectedString()
	{
		// The text includes the added 0.09999 on days and hours, because it comes from
		// getTimeSelected.
		return this.getTimeSelected().getDecimalFormat();
	}
}
