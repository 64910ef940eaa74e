package kjk.FarmReport.CustomItemsTable;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import kjk.FarmReport.GameType.GameType;

/**
 * A table cell renderer used to display the minute (internal) value of the
 * duration of a custom item in days, hours and minutes. For example, with a
 * 24 hour day, a duration of 1500 minutes will be displayed to the user as
 * "1 Day, 1 Hour".
 */
@SuppressWarnings("serial")
class DurationRenderer extends DefaultTableCellRenderer
{
	private int dayLength;

	protected DurationRenderer(GameType gameType)
	{
		dayLength = gameType.getGameDetails().getDayLength();
	}

	@Override
	public void setValue(Object value)
	{
		setHorizontalAlignment(SwingConstants.CENTER);

		int minutes = (Integer) value;

		// With dayLength 24, 2945 minutes is 2 × 1440 + 65, which shows as "2 Days, 1 Hour, 5
		// Minutes".
		int days = minutes / (60 * dayLength);
		minutes -= days * (60 * dayLength);

		int hours = minutes / 60;
		minutes -= hours * 60;

		// A zero duration renders as empty text.
		String str = "";

		if (days != 0)
			str += days + " Day" + (days > 1 ? "s" : "");
		if (hours != 0)
		{
			// A comma is placed only between parts that are present, so zero parts are skipped
			// without leaving stray separators.
			if (!str.equals(""))
				str += ", ";
			str += hours + " Hour" + (hours > 1 ? "s" : "");
		}
		if (minutes != 0)
		{
			if (!str.equals(""))
				str += ", ";
			str += minutes + " Minute" + (minutes > 1 ? "s" : "");
		}

		setText(str);
	}
}
