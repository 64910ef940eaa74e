/*
 * Gates two one-off steps with static flags. migrateDbSchema runs the products schema migration
 * only when enabled, and retroAddToGC starts a retroactive Google Calendar ADD task and then
 * deletes the stored login, e-mail and password preferences.
 */
package kjk.FarmReport.Transition;

import java.sql.SQLException;
import java.sql.Statement;

import kjk.FarmReport.Database.User.DBAdapter.ProductsDBAdapter;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

public class TransitionToV81
{
	private static boolean isMigrateDBSchema;
	private static boolean isRetroAddToGC;


	/**
	 * Sets both flags together; the Calendar flag goes through the synchronized setter, so it
	 * shares the class lock with retroAddToGC.
	 */
	public static void setTransition ( boolean b )
	{
		isMigrateDBSchema = b;
		setRetroAddToGC( b );
	}


	public synchronized static void setRetroAddToGC ( boolean b )
	{
		isRetroAddToGC = b;
	}


	public static void migrateDbSchema ( Statement stmt ) throws SQLException
	{
		if ( ! isMigrateDBSchema )
			return;

		ProductsDBAdapter.migrateToV81( stmt );
	}


	public synchronized static void retroAddToGC ()
	{
		if ( ! isRetroAddToGC )
			return;

		FarmReport.googleCalendarRetroactiveTask( GCRetroactiveTask.ADD );

		removePreferences();
	}


	private static void removePreferences ()
	{
		UserPreferences.removePreference( PreferenceKey.GC_REMEMBER_LOGIN );
		UserPreferences.removePreference( PreferenceKey.GC_EMAILADDR );
		UserPreferences.removePreference( PreferenceKey.GC_PASSWORD );
	}


}
