package kjk.FarmReport.CustomItemsTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.GameType.GameType;

/**
 * A panel that uses spinners so the user can edit the duration (stored
 * internally in minutes) as days, hours and minutes. Used by DurationEditors to
 * edit the duration of the custom items in the Duration column of the Custom
 * Items Table.
 */
@SuppressWarnings("serial")
public class DurationEditorPanel extends JPanel
{
	/**
	 * This is the number of hours in a game day, taken from the game details.
	 */
	private int dayLength;

	private JSpinner daysSpinner;
	private JSpinner hoursSpinner;
	private JSpinner minutesSpinner;

	/**
	 * The last value set is kept as a fallback for when the spinners total zero.
	 */
	int oldValue;

	protected DurationEditorPanel()
	{
		this(GameType.FARMTOWN);
	}

	protected DurationEditorPanel(GameType gameType)
	{
		setLayout(new GridBagLayout());
		dayLength = gameType.getGameDetails().getDayLength();

		Font smallFont = new Font("Dialog", Font.PLAIN, 9);
		Dimension spinnerDimension = new Dimension(40, 16);

		// Days range from 0 to 20.
		SpinnerNumberModel daysSpinnerModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_DAYS, 1);
		daysSpinner = new JSpinner(daysSpinnerModel);
		daysSpinner.setFont(smallFont);
		daysSpinner.setPreferredSize(spinnerDimension);
		GridBagConstraints gbcDaysSpinner = new GridBagConstraints();
		gbcDaysSpinner.gridx = 0;
		gbcDaysSpinner.gridy = 0;
		gbcDaysSpinner.insets = new Insets(0, 0, 0, 0);
		add(daysSpinner, gbcDaysSpinner);

		JLabel daysLabel = new JLabel("Days");
		daysLabel.setFont(smallFont);
		GridBagConstraints gbcDaysLabel = new GridBagConstraints();
		gbcDaysLabel.insets = new Insets(0, 5, 0, 5); // top, left, bottom,
														// right
		gbcDaysLabel.gridx = 1;
		gbcDaysLabel.gridy = 0;
		add(daysLabel, gbcDaysLabel);

		// Allow the hours spinner to go past the 24 hour mark so the number of
		// hours can be specified without specified the number of days.
		SpinnerNumberModel hoursSpinnerModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_HOURS, 1);
		// The hours limit of 24 * 7 = 168 allows up to a week's worth of hours to be entered
		// directly.
		hoursSpinner = new JSpinner(hoursSpinnerModel);
		hoursSpinner.setFont(smallFont);
		hoursSpinner.setPreferredSize(spinnerDimension);
		GridBagConstraints gbcHoursSpinner = new GridBagConstraints();
		gbcHoursSpinner.gridx = 2;
		gbcHoursSpinner.gridy = 0;
		gbcHoursSpinner.insets = new Insets(0, 0, 0, 0);
		add(hoursSpinner, gbcHoursSpinner);

		JLabel hoursLabel = new JLabel("Hours");
		hoursLabel.setFont(smallFont);
		GridBagConstraints gbcHoursLabel = new GridBagConstraints();
		gbcHoursLabel.insets = new Insets(0, 5, 0, 5);
		gbcHoursLabel.gridx = 3;
		gbcHoursLabel.gridy = 0;
		add(hoursLabel, gbcHoursLabel);

		// Allow the minutes spinner to go past 60 minutes so the number of
		// minutes can be specified without specifying the number of hours.
		SpinnerNumberModel minutesSpinnerModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_MINUTES, 1);
		// Minutes range from 0 to 120.
		minutesSpinner = new JSpinner(minutesSpinnerModel);
		minutesSpinner.setFont(smallFont);
		minutesSpinner.setPreferredSize(spinnerDimension);

		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) minutesSpinner.getEditor();
		JFormattedTextField ftf = spinnerEditor.getTextField();
		// The text field is set to two columns to keep the minutes spinner narrow.
		ftf.setColumns(2);
		GridBagConstraints gbcMinutesSpinner = new GridBagConstraints();
		gbcMinutesSpinner.gridx = 4;
		gbcMinutesSpinner.gridy = 0;
		gbcMinutesSpinner.insets = new Insets(0, 0, 0, 0);
		add(minutesSpinner, gbcMinutesSpinner);

		JLabel minutesLabel = new JLabel("Minutes");
		minutesLabel.setFont(smallFont);
		GridBagConstraints gbcMinutesLabel = new GridBagConstraints();
		gbcMinutesLabel.insets = new Insets(0, 5, 0, 0);
		gbcMinutesLabel.gridx = 5;
		gbcMinutesLabel.gridy = 0;
		add(minutesLabel, gbcMinutesLabel);
	}

	protected void setValue(int value)
	{
		oldValue = value;

		int minutes = value;

		// With dayLength 24, 1500 minutes gives 1 day (1440 minutes), leaving 60 minutes, which is
		// 1 hour and 0 minutes.
		int days = minutes / (60 * dayLength);
		minutes -= days * (60 * dayLength);

		int hours = minutes / 60;
		minutes -= hours * 60;

		daysSpinner.setValue(days);
		hoursSpinner.setValue(hours);
		minutesSpinner.setValue(minutes);
	}

	protected int getValue()
	{
		int value = 0;

		value += (Integer) minutesSpinner.getValue();
		value += (Integer) hoursSpinner.getValue() * 60;
		// Hours and minutes beyond their natural limits are simply added. For example, 30 hours
		// and 90 minutes give 1890 minutes.
		value += (Integer) daysSpinner.getValue() * (60 * dayLength);

		// Zero is treated as no change, so a zero duration cannot be entered.
		return value == 0 ? oldValue : value;
	}
}
