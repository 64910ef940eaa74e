package kjk.FarmReport.Update;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

public abstract class Update extends WindowAdapter implements DoneListener
{
	private Date lastUpdateCheckDate;

	/**
	 * The product is 86,400,000, which fits in an int. Seven days comes to 604,800,000 ms.
	 */
	private static final long MS_IN_DAY = 1000 * 60 * 60 * 24;
	private static final long AUTO_UPDATE_TIME_LIMIT = 7 * MS_IN_DAY;


	public Update ()
	{
		lastUpdateCheckDate = UserPreferences.getPreferenceDate( getPreferenceKey() );
	}


	@Override
	public void windowActivated ( WindowEvent e )
	{
		if ( ! isAutoUpdate() )
			return;

		// lastUpdateCheckDate must be non-null here, or getTime() throws.
		final long lastUpdateCheckMS = lastUpdateCheckDate.getTime();
		final long nowMS = (new Date()).getTime();
		final long elapsedMS = nowMS - lastUpdateCheckMS;
		// The check runs only on window activation, and only when more than 7 days have passed
		// since the last recorded check. It runs without user interaction.
		if ( elapsedMS > AUTO_UPDATE_TIME_LIMIT )
		{
			final boolean interactive = false;

			doIt( interactive, e.getWindow() );
		}
	}


	public void setLastUpdateCheckDate ( Date newDate )
	{
		lastUpdateCheckDate = newDate;
	}


	/**
	 * This is called when a task is complete. It sets up the current date as
	 * the last checked time and stores the value to Preferences.
	 */
	@Override
	public void done()
	{
		// Reset the last update check date.
		Date now = new Date();

		// Updating the in-memory date stops further activations from checking again within the
		// next 7 days.
		setLastUpdateCheckDate( now );

		// Store the last date an update check was made, as Date.toString().
		UserPreferences.putPreference( getPreferenceKey(), now.toString() );
	}


	abstract protected PreferenceKey getPreferenceKey ();

	abstract protected boolean isAutoUpdate ();

	public abstract void doIt( boolean interactive, Component parent );
}
