/*
 * Reads and writes the settings named by PreferenceKey in the Java Preferences tree under the user
 * node for FarmReport's package. Every read or write first resolves a node with
 * findPreferenceNode, descending through an optional game name, an optional farm tab name and the
 * key's optional child node. It then uses the key string and its default. The overloads for each
 * type funnel into one full form, and the put methods compare with the current value first and
 * return whether they wrote. Notes and custom alarm sounds use extra entries stored beside their
 * keys.
 */
package kjk.FarmReport.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.AlarmDialog.Properties.Scope;
import kjk.FarmReport.AlarmSounds.CustomSound;
import kjk.FarmReport.AlarmSounds.Sound;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.TabbedPane.TabId;

public class UserPreferences {
	/**
	 * Created once when the class loads; every node lookup starts here.
	 */
	private static final Preferences rootPreferencesNode = getUserNodeForPackage();
	
	public static boolean getPreference(PreferenceKey key) {
		return getPreference(null, key);
	}
	
	public static boolean getPreference(String gameName, PreferenceKey key) {
		return getPreference(gameName, (String) null, key);
	}
	
	public static boolean getPreference(String gameName, TabId farmTabId, PreferenceKey key) {
		return getPreference(gameName, farmTabId.getTabGenericName(), key);
	}
	
	/**
	 * The default is cast to String, which holds for boolean keys since PreferenceKey stores them
	 * as text; parseBoolean yields true only for "true" in any case, so any other stored text
	 * reads as false.
	 */
	public static boolean getPreference(String gameName, String farmTabName, PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(gameName, farmTabName, key);
		String value = prefsNode.get(key.getKey(), (String) key.getDefaultValue());
		return Boolean.parseBoolean(value);
	}
	
	public static String getPreferenceString(PreferenceKey key) {
		return getPreferenceString(null, key);
	}
	
	public static String getPreferenceString(String gameName, PreferenceKey key) {
		return getPreferenceString(gameName, (String) null, key);
	}
	
	public static String getPreferenceString(String gameName, TabId farmTabId, PreferenceKey key) {
		return getPreferenceString(gameName, farmTabId.getTabGenericName(), key);
	}
	
	public static SprinklerType getPreferenceSprinklerType(String gameName, TabId farmTabId) {
		String sprinklerStr = getPreferenceString(gameName, farmTabId, PreferenceKey.SPRINKLER_TYPE);
		return SprinklerType.findSprinklerType(sprinklerStr);
	}
	
	public static String getPreferenceString(String gameName, String farmTabName, PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(gameName, farmTabName, key);
		return prefsNode.get(key.getKey(), (String) key.getDefaultValue());
	}
	
	public static int getPreferenceInt(PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(key);
		// Only keys declared with an int default, such as DEFAULT_SNOOZE_TIME or WINDOW_WIDTH, fit
		// the Integer cast.
		return prefsNode.getInt(key.getKey(), (Integer) key.getDefaultValue());
	}	
	
	public static byte[] getPreferenceByteArray(PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(key);
		// A stored value that cannot be read as a byte array also falls back to the default.
		return prefsNode.getByteArray(key.getKey(), (byte[]) key.getDefaultValue());
	}
	
	public static TristateBoolean getPreferenceTristateBoolean(PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(key);
		String str = prefsNode.get(key.getKey(), (String) key.getDefaultValue());
		return TristateBoolean.findTristateBoolean(str);
	}
	
	public static Scope getPreferenceScope(PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(key);
		String str = prefsNode.get(key.getKey(), (String) key.getDefaultValue());
		return Scope.findScope(str);
	}
	
	public static Date getPreferenceDate(PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(key);
		String dateString = prefsNode.get(key.getKey(), (String) key.getDefaultValue());
		// The pattern matches the text of Date.toString, the form in which date defaults are
		// built, so those strings parse back; the US locale keeps day and month names in English.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
		try {
			return sdf.parse(dateString);
		} catch (ParseException e) {
			LogFile.displayError(e);
			// Unparseable text is logged and read as the epoch, the same value as the defaults.
			return new Date(0);
		}
	}
	
	public static ArrayList<String> getPreferenceNotes(String gameName) {
		PreferenceKey noteCountKey = PreferenceKey.NOTE_COUNT;
		Preferences prefsNode = findPreferenceNode(gameName, noteCountKey);
		// Notes are stored as the count under the note count key plus entries "note0" up to "note"
		// + (count - 1); a missing entry is skipped, so the list can be shorter than the count.
		int noteCount = prefsNode.getInt(noteCountKey.getKey(), (Integer) noteCountKey.getDefaultValue());
		ArrayList<String> notesList = new ArrayList<String>();
		for (int i=0; i < noteCount; i++) {
			String note = prefsNode.get("note" + i, null);
			if (note != null)
				notesList.add(note);
		}
		return notesList;
	}
	
	public static ArrayList<Sound> getPreferenceAlarmSounds() {
		Preferences prefsNode = findPreferenceNode(PreferenceKey.ALARM_SOUND_SELECTED);
		ArrayList<Sound> sounds = new ArrayList<Sound>();
		String[] soundNames;
		try {
			// The Alarm Sounds node holds the selected-sound key plus one entry per custom sound,
			// mapping its name to its URL text; every key but the selection is read back as a
			// sound.
			soundNames = prefsNode.keys();
		} catch (BackingStoreException e) {
			LogFile.displayError(e);
			return sounds;
		}
		for (String soundName : soundNames) {
			if (!soundName.equals(PreferenceKey.ALARM_SOUND_SELECTED.getKey())) {
				String soundUrlString = prefsNode.get(soundName, null);
				CustomSound sound = new CustomSound(soundName, soundUrlString);

				// Entries that do not form a valid CustomSound are deleted from the store as they
				// are read, so they do not reappear.
				if (!sound.isValid())
					prefsNode.remove(soundName);
				else
					sounds.add(sound);
			}
		}
		return sounds;
	}
	
	public static boolean putPreference(PreferenceKey key, boolean newValue) {
		return putPreference(null, key, newValue);
	}
	
	public static boolean putPreference(String gameName, PreferenceKey key, boolean newValue) {
		return putPreference(gameName, (String) null, key, newValue);
	}
	
	public static boolean putPreference(String gameName, TabId farmTabId, PreferenceKey key, boolean newValue) {
		return putPreference(gameName, farmTabId.getTabGenericName(), key, newValue);
	}
	
	public static boolean putPreference(String gameName, String farmTabName, PreferenceKey key, boolean newValue) {
		// The read includes the default, so setting a value equal to the default with nothing
		// stored writes nothing and returns false; for example, putting true for PLAY_ALARM_SOUND
		// on a fresh store returns false.
		if (getPreference(gameName, farmTabName, key) != newValue) {
			Preferences prefsNode = findPreferenceNode(gameName, farmTabName, key);
			prefsNode.put(key.getKey(), Boolean.toString(newValue));
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean putPreference(PreferenceKey key, String newValue) {
		return putPreference(null, key, newValue);		
	}
	
	public static boolean putPreference(String gameName, PreferenceKey key, String newValue) {
		return putPreference(gameName, (String) null, key, newValue);
	}
	
	public static boolean putPreference(String gameName, TabId farmTabId, PreferenceKey key, String newValue) {
		return putPreference(gameName, farmTabId.getTabGenericName(), key, newValue);
	}
	
	public static boolean putPreference(String gameName, String farmTabName, PreferenceKey key, String newValue) {
		String oldValue =  getPreferenceString(gameName, farmTabName, key);
		// A null old value, as for GC_EMAILADDR before anything is stored, always takes the write
		// branch.
		if (oldValue != null && oldValue.equals(newValue)) {
			return false;
		} else {
			Preferences prefsNode = findPreferenceNode(gameName, farmTabName, key);
			prefsNode.put(key.getKey(), newValue);
			return true;
		}
	}
	
	public static boolean putPreferenceInt(PreferenceKey key, int newValue) {
		int oldValue = getPreferenceInt(key);
		if (oldValue != newValue) {
			Preferences prefsNode = findPreferenceNode(key);
			prefsNode.putInt(key.getKey(), newValue);
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean putPreference(PreferenceKey key, byte[] newValue) {
		byte[] oldValue = getPreferenceByteArray(key);
		// Arrays.equals compares contents and treats two nulls as equal.
		if (!Arrays.equals(oldValue, newValue)) {
			Preferences prefsNode = findPreferenceNode(key);
			prefsNode.putByteArray(key.getKey(), newValue);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * WARNING:
	 * This throws away the old notes list {@code prefsNode.clear()},
	 * then replaces it with {@code notesList}
	 * 
	 * @param gameName name of the game
	 * @param notesList the list of notes to save
	 */
	public static void putPreferenceNotes(String gameName, ArrayList<String> notesList) {
		Preferences prefsNode =findPreferenceNode(gameName, PreferenceKey.NOTE_COUNT); 
		try {
			// clear removes every key of this node but not its children, so entries beyond the new
			// size vanish: going from five notes to three drops note3 and note4.
			prefsNode.clear();
		} catch (BackingStoreException e) {
			LogFile.displayError(e);
		}
		prefsNode.putInt(PreferenceKey.NOTE_COUNT.getKey(), notesList.size());
		for (int i=0; i < notesList.size(); i++)
			prefsNode.put("note" + i, notesList.get(i));
		try {
			// Flushing the root forces the changes to the backing store at once.
			rootPreferencesNode.flush();
		} catch (BackingStoreException e) {
			LogFile.displayError(e);
		}
	}
	
	public static void putPreferenceAlarmSound(Sound sound) {
		Preferences prefsNode = findPreferenceNode(PreferenceKey.ALARM_SOUND_SELECTED);
		// Stores the name-to-URL entry read back by getPreferenceAlarmSounds.
		prefsNode.put(sound.getName(), sound.getUrl().toString());	
	}

	public static void removePreference(PreferenceKey key) {
		Preferences prefsNode = findPreferenceNode(key);
		// With the entry gone, later reads return the key's default again.
		prefsNode.remove(key.getKey());			
	}
	
	private static Preferences findPreferenceNode(PreferenceKey key) {
		return findPreferenceNode(null, key);
	}

	private static Preferences findPreferenceNode(String gameName, PreferenceKey key) {
		return findPreferenceNode(gameName, null, key);
	}
	
	private static Preferences findPreferenceNode(String gameName, String farmTabName, PreferenceKey key) {
		// For example, game "G", tab "T" and GC_EMAILADDR resolve to root/G/T/Google Calendar;
		// node creates any missing level along the way.
		Preferences prefsNode = rootPreferencesNode;
		if (gameName != null)
			prefsNode = prefsNode.node(gameName);
		if (farmTabName != null)
			prefsNode = prefsNode.node(farmTabName);
		if (key.getNodeName() != null)
			prefsNode = prefsNode.node(key.getNodeName());
		return prefsNode;
	}
	
	/**
	 * Removes a user preference node
	 * 
	 * @param gameName
	 * @param farmTabId
	 */
	public static void removePreferenceNode(String gameName, TabId farmTabId) {
		removePreferenceNode(gameName, farmTabId.getTabGenericName());
	}
	
	public static void removePreferenceNode(String gameName, String farmTabName) {
		if (gameName == null) {
			LogFile.displayError(new IllegalArgumentException("gameName must be non-null"));
		}
		if (farmTabName == null) {
			LogFile.displayError(new IllegalArgumentException("farmTabName must be non-null"));
		}
		try {
			String prefsNodePath = gameName + "/" + farmTabName;
			// The path is relative to the root node; a path that does not exist is left alone, and
			// a backing store failure is ignored.
			if (rootPreferencesNode.nodeExists(prefsNodePath))
				rootPreferencesNode.node(prefsNodePath).removeNode();
		} catch (BackingStoreException bse) {
			;
		}
	}	

	private static Preferences getUserNodeForPackage() {
		return Preferences.userNodeForPackage(FarmReport.class);
	}
	
	public static Preferences getRootPreferencesNode() {
		return rootPreferencesNode;	
	}
}
