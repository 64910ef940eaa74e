package kjk.FarmReport.Transition;

import java.util.prefs.Preferences;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.Update.UpdateFR.Version;

public class TransitionToV7
{
	/**
	 * Copies each game's old root-level filter preferences into the tab named "Tab 1" and then
	 * deletes the originals. This runs only for data files older than 7.0.0.
	 */
	public static void movePreferenceKeys ( Version dataFileVersion )
	{
		// Nothing to move when the data file is already version 7 or later.
		if ( dataFileVersion.compareTo( new Version( "7.0.0", "2012-04-15-0" ) ) >= 0 )
			return;

		// Move each Game's Preferences...
		for ( GameType gameType : GameType.values() )
		{
			// This is the game's root node, where the old keys without a tab live.
			Preferences prefsNode = UserPreferences.getRootPreferencesNode().node( gameType.getGameName() );
			
			String gameName = gameType.getGameName();

			// Default name of tab that each Preference will be moved into
			String tabName = "Tab 1";

			// Move each ItemType's Preference...
			for ( ItemType itemType : gameType.getGameDetails().getItemTypes() )
			{
				// Get the old Preference to be moved.
				// Each prefKey is of form:  "Show " + itemType.getNamePlural();
				//
				PreferenceKey keyToMove = PreferenceKey.findKey( "Show " + itemType.getNamePlural() );
				// The value is read before removal, because it is copied into the tab first.
				String prefValue = UserPreferences.getPreferenceString( gameName, keyToMove );

				// Move the preference value to the new tabbed Preference
				UserPreferences.putPreference( gameName, tabName, keyToMove, prefValue );

				// Remove the Preferences on the root node.
				prefsNode.remove( keyToMove.getKey() );
			}

			// This is called once per game, after all of that game's item-type keys have moved.
			FarmReport.updateFilterSettings( gameType );

			// Now to the sparse Preferences...
			
			// Farmtown SprinklerType
			if ( gameType == GameType.FARMTOWN )
			{
				// SPRINKLER_TYPE is not one of the per-item "Show" keys, so it moves separately,
				// read as a string.
				PreferenceKey keyToMove = PreferenceKey.SPRINKLER_TYPE;
				String prefValue = UserPreferences.getPreferenceString( gameName, keyToMove );
				UserPreferences.putPreference( gameName, tabName, keyToMove, prefValue );
				// The old key is removed only after the write, so it stays in place if
				// putPreference throws.
				prefsNode.remove( keyToMove.getKey() );
			}
		}
	}
}
