package kjk.FarmReport.AlarmDialog;

import javax.swing.JComboBox;

import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

/**
 * The Snooze defines the amount of time to snooze, as well as 
 * the readable value to represent the amount of time.  For example,
 * the Snooze can specify 5 minutes and its value/readable text 
 * will be "5 min".
 */
public class Snooze
{
	private String text;
	private int minutes;
	
	Snooze(String text, int minutes)
	{
		this.text = text;
		this.minutes = minutes;
	}
	
	@Override
	public String toString()
	{
		return text;
	}
	
	public int getMinutes()
	{
		return minutes;
	}
	
	public static class SnoozeComboBox
	{
		/**
		 * Minutes per hour.
		 */
		private static final int HOURS = 60;
		
		/**
		 * Must stay sorted by ascending minutes. setToDefaultSnoozeTime relies on that order to
		 * pick the nearest shorter option.
		 */
		private static final Snooze[] snoozeOptions =
		{
			new Snooze("5 min", 5),
			new Snooze("15 min", 15),
			new Snooze("30 min", 30),
			new Snooze("1 hour", 1 * HOURS),
			new Snooze("2 hours", 2 * HOURS),
			new Snooze("3 hours", 3 * HOURS),
			new Snooze("4 hours", 4 * HOURS),
			new Snooze("6 hours", 6 * HOURS),
			new Snooze("12 hours", 12 * HOURS),
			new Snooze("24 hours", 24 * HOURS)
		};
		
		public static JComboBox makeComboBox()
		{
			JComboBox snoozeComboBox = new JComboBox(snoozeOptions);
			setToDefaultSnoozeTime(snoozeComboBox);
			return snoozeComboBox;
		}
		
		public static void setToDefaultSnoozeTime(JComboBox snoozeComboBox)
		{
			// Example: a saved value of 90 has no exact match. At "1 hour" the next option (120)
			// is longer, so "1 hour" is chosen. A value of 2 gives "5 min", and 2000 gives "24
			// hours".
			int minutes = UserPreferences.getPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME);
			int snoozeIndex = 0;
			for (int i = 0; i < snoozeOptions.length; i++)
			{
				if (snoozeOptions[i].getMinutes() == minutes)
				{
						// snoozeTime matches the snoozeOption
					snoozeIndex = i;
					break;
				}
				else if ((i == snoozeOptions.length -1) || (snoozeOptions[i+1].getMinutes() > minutes))
				{
						// No exact match: this is the last option, or the next
						// option is longer than the saved time, so take this one
					snoozeIndex = i;
					break;
				}
			}
			snoozeComboBox.setSelectedIndex(snoozeIndex); 
		}
	}
}
