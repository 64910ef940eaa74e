/*
 * Lets the user enter a duration as days, hours and minutes in three spinners and converts it to
 * minutes using the game's own day length. Each spinner forwards its changes to the listener given
 * by the caller, so the owner can react as values change. The Clear button and clearSpinners both
 * reset all three spinners to 0. The three editor text fields are given one common width so the
 * column of spinners lines up.
 */
package kjk.FarmReport.CustomItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.GameType.GameType;

class DurationPanel extends JPanel {

	private JSpinner minutesSpinner;
	private JSpinner hoursSpinner;
	private JSpinner daysSpinner;
	/**
	 * Hours in one game day, read from the game's details; it is shown in the Days tooltip and
	 * used to convert days to minutes.
	 */
	private int dayLength;
	
	protected DurationPanel() {
		// Defaults to GameType.FARMTOWN with no change listener.
		this(GameType.FARMTOWN, null);
	}

	protected DurationPanel(GameType gameType, ChangeListener changeListener) {
		super();
		setBorder(new TitledBorder(null, "Duration", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		setLayout(new GridBagLayout());
		
		dayLength = gameType.getGameDetails().getDayLength();
		String dayLengthToolTip = gameType.getGameName() + " days are " + dayLength + " hours long";
		
		JLabel daysLabel = new JLabel("Days");
		daysLabel.setToolTipText(dayLengthToolTip);
		GridBagConstraints gbcDaysLabel = new GridBagConstraints();
		gbcDaysLabel.gridx = 0;
		gbcDaysLabel.gridy = 0;
		gbcDaysLabel.insets = new Insets(0, 5, 0, 5);
		gbcDaysLabel.anchor = GridBagConstraints.WEST;
		this.add(daysLabel, gbcDaysLabel);
		
		// Each spinner model starts at 0 with minimum 0 and step 1, with its upper limit taken
		// from a GameDetails constant, so the arrows cannot produce a negative part.
		SpinnerNumberModel daysModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_DAYS, 1);
		daysSpinner = new JSpinner(daysModel);
		daysSpinner.setToolTipText(dayLengthToolTip);
		GridBagConstraints gbcDaysSpinner = new GridBagConstraints();
		gbcDaysSpinner.anchor = GridBagConstraints.EAST;
		gbcDaysSpinner.insets = new Insets(0, 0, 0, 5);
		gbcDaysSpinner.gridx = 1;
		gbcDaysSpinner.gridy = 0;
		this.add(daysSpinner, gbcDaysSpinner);
		daysSpinner.addChangeListener(changeListener);
		// A JSpinner built on a SpinnerNumberModel uses a NumberEditor, which is a DefaultEditor,
		// so this cast holds; the text field is kept for the width matching below.
		JSpinner.DefaultEditor daysEditor = (JSpinner.DefaultEditor)daysSpinner.getEditor();
		JFormattedTextField daysFtf = daysEditor.getTextField();
		
		JLabel hoursLabel = new JLabel("Hours");
		GridBagConstraints gbcHoursLabel = new GridBagConstraints();
		gbcHoursLabel.gridx = 0;
		gbcHoursLabel.gridy = 1;
		gbcHoursLabel.insets = new Insets(0, 5, 0, 5);
		gbcHoursLabel.anchor = GridBagConstraints.WEST;
		this.add(hoursLabel, gbcHoursLabel);
		
		SpinnerNumberModel hoursModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_HOURS, 1);
		hoursSpinner = new JSpinner(hoursModel);
		GridBagConstraints gbcHoursSpinner = new GridBagConstraints();
		gbcHoursSpinner.anchor = GridBagConstraints.EAST;
		gbcHoursSpinner.insets = new Insets(0, 0, 0, 5);
		gbcHoursSpinner.gridx = 1;
		gbcHoursSpinner.gridy = 1;
		this.add(hoursSpinner, gbcHoursSpinner);
		hoursSpinner.addChangeListener(changeListener);
		JSpinner.DefaultEditor hoursEditor = (JSpinner.DefaultEditor)hoursSpinner.getEditor();
		JFormattedTextField hoursFtf = hoursEditor.getTextField();
		
		JLabel minutesLabel = new JLabel("Minutes");
		GridBagConstraints gbcMinutesLabel = new GridBagConstraints();
		gbcMinutesLabel.gridx = 0;
		gbcMinutesLabel.gridy = 2;
		gbcMinutesLabel.insets = new Insets(0, 5, 0, 5);
		gbcMinutesLabel.anchor = GridBagConstraints.WEST;
		this.add(minutesLabel, gbcMinutesLabel);
		
		SpinnerNumberModel minutesModel = new SpinnerNumberModel(0, 0, GameDetails.MAX_MINUTES, 1);
		minutesSpinner = new JSpinner(minutesModel);
		GridBagConstraints gbcMinutesSpinner = new GridBagConstraints();
		gbcMinutesSpinner.anchor = GridBagConstraints.EAST;
		gbcMinutesSpinner.insets = new Insets(0, 0, 0, 5);
		gbcMinutesSpinner.gridx = 1;
		gbcMinutesSpinner.gridy = 2;
		this.add(minutesSpinner, gbcMinutesSpinner);
		minutesSpinner.addChangeListener(changeListener);
		JSpinner.DefaultEditor minutesEditor = (JSpinner.DefaultEditor)minutesSpinner.getEditor();
		JFormattedTextField minutesFtf = minutesEditor.getTextField();
		
		// The three editor fields can report different column counts, so the largest is applied to
		// all three to give them one width.
		int widestField = Math.max(
				minutesFtf.getColumns(),
				Math.max(daysFtf.getColumns(), hoursFtf.getColumns()));
		daysFtf.setColumns(widestField);
		hoursFtf.setColumns(widestField);
		minutesFtf.setColumns(widestField);
		
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Changing a spinner's value notifies its change listeners, so the owner can
				// re-check its state after a clear.
				clearSpinners();
			}
		});
		clearButton.setToolTipText("Set the spinner values to 0");
		GridBagConstraints gbcClearButton = new GridBagConstraints();
		gbcClearButton.gridx = 0;
		gbcClearButton.gridy = 3;
		gbcClearButton.gridwidth = 2;
		gbcClearButton.insets = new Insets(5, 5, 5, 5);
		this.add(clearButton, gbcClearButton);
	}
	
	/**
	 * Add the time entered in the Days, Hours and Minutes spinners and 
	 * return the result.
	 * 
	 * @return
	 * 		The time displayed in the spinners in minutes.
	 */
	protected int getReadyTime(){
		// The models were built from int values, so each getValue returns an Integer and the casts
		// hold. For example, with a 24-hour day, 1 day, 2 hours and 30 minutes gives 30 + 120 +
		// 1440 = 1590 minutes.
		int readyTime = 0;
		readyTime += (Integer)(minutesSpinner.getValue());
		readyTime += (Integer)(hoursSpinner.getValue())*60;
		// Days are scaled by the game's dayLength rather than a fixed 24, so the same spinner
		// values give different totals in games with different day lengths.
		readyTime += (Integer)(daysSpinner.getValue())*(dayLength*60);
		return readyTime;
	}
	
	/**
	 * Called by the Clear button and by CreateCustomItemPanel after it adds an item.
	 */
	protected void clearSpinners(){
		minutesSpinner.setValue(0);
		hoursSpinner.setValue(0);
		daysSpinner.setValue(0);
	}
}
