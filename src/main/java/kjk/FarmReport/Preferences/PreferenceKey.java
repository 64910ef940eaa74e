/*
 * Enumerates the stored user settings, each with its preference key string, its default value and
 * optionally the name of a child node that UserPreferences appends below any game and tab nodes.
 * Boolean defaults are kept as the strings "true" or "false", so they can be read with a String
 * cast. Int defaults stay boxed Integers for getPreferenceInt, and other defaults are strings or
 * null. findKey maps a key string back to its constant.
 */
package kjk.FarmReport.Preferences;

import java.io.File;
import java.util.Date;

import javax.swing.filechooser.FileSystemView;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.AlarmDialog.Properties.Scope;
import kjk.FarmReport.AlarmSounds.AlarmSoundMenu;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.TabbedPane.TabLayoutPolicy;

public enum PreferenceKey {
	DATA_DIR("data directory", DefaultDataDirectory.getDefaultDataDirectory()),
	AUTO_UPDATE_STOCK_ITEMS("auto update stock items", true),
	/**
	 * The epoch in Date.toString text; UserPreferences.getPreferenceDate parses it with the
	 * matching pattern, so before any update the stored date reads back as time zero.
	 */
	UPDATE_STOCK_ITEMS_DATE("update stock items date", new Date(0).toString()),
	AUTO_UPDATE_CHECK("auto update check", true),
	UPDATE_CHECK_DATE("update check date", new Date(0).toString()),
	SHOW_REMAINING_TIME("show remaining time", false),
	USE_24_HOUR_FORMAT("use 24 hour format", false),
	PLAY_ALARM_SOUND("play alarm sound", true),
	SHOW_WIN7_ICON_NOTICE("show win7 icon notice", true),
	START_IN_BACKGROUND("start in background", false),
	DEFAULT_SNOOZE_TIME("default snooze time", 5),
	FARM_TAB_LAYOUT_POLICY("farm tab layout policy", TabLayoutPolicy.SCROLL.toString()),
	SORT_BY("sort by", ColumnHeader.READY_DATE.toString()),
	SHOW_ALARM_COLUMN("show alarm column", true),
	SHOW_IRRIGATED_COLUMN("show irrigated column", true),
	SHOW_PERCENT_READY_COLUMN("show percent ready column", true),
	SHOW_NOTES_COLUMN("show notes column", true),
	SHOW_STAR_COLUMN("show star column", true),
	SHOW_FARMTOWN("show farm town", true),
	SHOW_FARMVILLE("show farmville", true),
	SHOW_PERSONAL("show personal", true),
	SHOW_CROPS("show crops", true),
	SHOW_TERRACE_CROPS("show terrace crops", true),
	SHOW_TREES("show trees", true),
	SHOW_ANIMALS("show animals", true),
	SHOW_FLOWERS("show flowers", true),
	SHOW_BUILDINGS("show buildings", true),
	SHOW_WATER("show water", true),
	SHOW_DISHES("show dishes", true),
	SHOW_OTHERS("show others", true),
	SHOW_MISC_1("show misc 1", true),
	SHOW_MISC_2("show misc 2", true),
	SHOW_MISC_3("show misc 3", true),
	SPRINKLER_TYPE("sprinkler type", SprinklerType.RED_SPRINKLER.toString()),
	/**
	 * The count of numbered note entries; the count and the notes both live in the Notes child
	 * node of a game node.
	 */
	NOTE_COUNT("note count", 0, getNotesNodeName()),
	ADD_TO_GOOGLE_CALENDAR("add", false, getGoogleCalendarNodeName()),
	GC_REMINDER_POPUP("reminder_popup", true, getGoogleCalendarNodeName()),
	GC_REMINDER_EMAIL("reminder_email", true, getGoogleCalendarNodeName()),
	GC_REMINDER_TEXT("reminder_text", true, getGoogleCalendarNodeName()),
	/**
	 * A null default selects the Object constructor; reading it through getPreferenceString
	 * returns null while nothing is stored.
	 */
	GC_EMAILADDR("email", null, getGoogleCalendarNodeName()),
	GC_PASSWORD("password", null, getGoogleCalendarNodeName()),
	GC_REMEMBER_LOGIN("remember", false, getGoogleCalendarNodeName()),
	WINDOW_HEIGHT("height", 0, getWindowSettingsNodeName()),
	WINDOW_WIDTH("width", 0, getWindowSettingsNodeName()),
	/**
	 * Computed when the enum initializes, from the AlarmSoundMenu default sound; the Alarm Sounds
	 * node also holds one name-to-URL entry per custom sound.
	 */
	ALARM_SOUND_SELECTED("selected sound", AlarmSoundMenu.getDefaultSound().getName(), getAlarmSoundsNodeName()),
	ON_RESET_ALARM("set alarm", TristateBoolean.PERSIST.toString(), getResetProductsDefaultsNodeName()),
	ON_RESET_STAR("star", TristateBoolean.PERSIST.toString(), getResetProductsDefaultsNodeName()),
	PRODUCT_READY_ALARM_ALWAYS_ON_TOP("always on top", true, getProductReadyAlarmNodeName()),
	PRODUCT_READY_ALARM_RESET_ALL("reset all", Scope.SAME_FARM.toString(), getProductReadyAlarmNodeName()),
	PRODUCT_READY_ALARM_DELETE_ALL("delete all", Scope.SAME_FARM.toString(), getProductReadyAlarmNodeName());
	
	private String key;
	private Object defaultValue;
	private String nodeName;

	/**
	 * Used for int, String and null defaults; nodeName stays null, so the value sits directly in
	 * the game, tab or root node.
	 */
	private PreferenceKey(String key, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	private PreferenceKey(String key, Object defaultValue, String nodeName) {
		this(key, defaultValue);
		this.nodeName = nodeName;
	}

	/**
	 * A boolean literal matches this constructor exactly, ahead of boxing into the Object one, so
	 * every true or false default is stored as its string form.
	 */
	private PreferenceKey(String key, boolean defaultValue) {
		this.key = key;
		this.defaultValue = Boolean.toString(defaultValue);
	}

	private PreferenceKey(String key, boolean defaultValue, String nodeName) {
		this(key, defaultValue);
		this.nodeName = nodeName;
	}

	public String getKey() {
		return key;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	protected String getNodeName() {
		return nodeName;
	}
	
	/**
	 * Lowercases the argument and returns the first constant, in declaration order, whose key
	 * equals it; all keys are lowercase, so this is a case-insensitive lookup. An unknown name is
	 * logged and yields null.
	 */
	public static PreferenceKey findKey(String name) {
		name = name.toLowerCase();
		for (PreferenceKey pk : PreferenceKey.values())
			if (pk.key.equals(name))
				return pk;
		LogFile.displayError("Couldn't find key for: " + name);
		return null;
	}

	/**
	 * Holds the platform's default user directory, fetched once in the static initializer when
	 * DATA_DIR is built, with one file separator appended, so a directory "docs" becomes "docs/"
	 * where the separator is a slash.
	 */
	static class DefaultDataDirectory {
		private static final String fileSeparator = System.getProperty("file.separator");
		private static File userHomeDir;
		private static final String defaultDataDirectory;

		static {
			userHomeDir = FileSystemView.getFileSystemView().getDefaultDirectory();
			defaultDataDirectory = userHomeDir.getPath() + fileSeparator;
		}

		private static String getDefaultDataDirectory() {
			return defaultDataDirectory;
		}
	}
	
	/**
	 * Each fixed node name is shared by the constants of one group, so all keys of that group land
	 * in the same child node.
	 */
	private static String getGoogleCalendarNodeName() {
		return "Google Calendar";
	}
	
	private static String getNotesNodeName() {
		return "Notes";
	}
	
	private static String getWindowSettingsNodeName() {
		return "Window Settings";
	}	
	
	private static String getAlarmSoundsNodeName() {
		return "Alarm Sounds";
	}
	
	private static String getResetProductsDefaultsNodeName() {
		return "Reset Products Defaults";
	}
	
	private static String getProductReadyAlarmNodeName() {
		return "Product Ready Alarm";
	}
}
