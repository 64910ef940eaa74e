/*
 * Defines the products table's columns as enum constants, each with a display name, an optional
 * header icon, a tooltip and whether its cells can be edited. A header with an icon shows no text,
 * because getText returns null whenever an icon is set. Static helpers map action-command strings
 * back to constants. isHeader matches a display name, getColumnHeader matches the "... Column"
 * commands of the five columns that can be shown or hidden, and getShowColumnPreferenceKey turns
 * those same five into their show-column preference keys.
 */
package kjk.FarmReport.ProductsTable;

import javax.swing.ImageIcon;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Preferences.PreferenceKey;

public enum ColumnHeader {
	ALARM("Alarm", Images.getSmallAlarmImageIcon(), "Enable alarm", true),
	STAR("Star", Images.getStarIcon(), "You can use this to indicate whatever you want", true),
	NAME("Name", "Click to sort by product name"),
	IRRIGATED("Irrigated", Images.getIrrigatedIcon(), "Has been irrigated"),
	READY_DATE("Ready Date", "Click to sort by ready date"),
	PERCENT_READY("Ready", "Click to sort by percent ready"),
	WASTED_DATE("Wasted Date", "Click to sort by wasted date"),
	NOTES("Notes", "Enter your notes here, will be displayed with the 'Product Ready' alarm", true)
	;

	private String name;
	private ImageIcon icon;
	private String toolTip;

	private boolean isEditable;

	private ColumnHeader(String name, String toolTip) {
		this(name, null, toolTip, false);
	}
	private ColumnHeader(String name, ImageIcon icon, String toolTip) {
		this(name, icon, toolTip, false);
	}
	private ColumnHeader(String name, String toolTip, boolean isEditable) {
		this(name, null, toolTip, isEditable);
	}
	private ColumnHeader(String name, ImageIcon icon, String toolTip,
			boolean isEditable) {
		this.name = name;
		this.icon = icon;
		this.toolTip = toolTip;
		this.isEditable = isEditable;
	}

	public String toString() {
		return name;
	}

	public String getText() {
		// Icon columns return null so the header shows the icon alone: ALARM, STAR and IRRIGATED
		// give null, and the rest give their name.
		return ((icon == null) ? name : null);
	}

	protected ImageIcon getIcon() {
		return icon;
	}

	protected boolean hasIcon() {
		return icon != null;
	}

	protected boolean isEditable() {
		return isEditable;
	}

	public String getToolTip() {
		return toolTip;
	}

	/**
	 * Every constant returns the same SORT_BY key, so sorting by any column is stored under one
	 * shared preference.
	 */
	public PreferenceKey getPreferenceKey() {
		return PreferenceKey.SORT_BY;
	}

	/**
	 * Compares against the display name, so "Ready" matches PERCENT_READY but "Ready Column" does
	 * not.
	 */
	public static boolean isHeader(String actionCmd) {
		for (ColumnHeader columnHeader : values()) {
			if (columnHeader.toString().equals(actionCmd)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isShowColumnAction(String actionCommand) {
		if (getColumnHeader(actionCommand) != null) return true;
		return false;
	}

	/**
	 * Only the five optional columns have a command, so NAME, READY_DATE and WASTED_DATE are never
	 * returned. A null actionCommand throws NullPointerException.
	 */
	public static ColumnHeader getColumnHeader(String actionCommand) {
		if (actionCommand.equals("Alarm Column")) return ALARM;
		if (actionCommand.equals("Irrigated Column")) return IRRIGATED;
		if (actionCommand.equals("Ready Column")) return PERCENT_READY;
		if (actionCommand.equals("Notes Column")) return NOTES;
		if (actionCommand.equals("Star Column")) return STAR;
		return null;
	}

	public static PreferenceKey getShowColumnPreferenceKey(ColumnHeader columnHeader) {
		switch (columnHeader) {
		case ALARM:
			return PreferenceKey.SHOW_ALARM_COLUMN;
		case STAR:
			return PreferenceKey.SHOW_STAR_COLUMN;
		case IRRIGATED:
			return PreferenceKey.SHOW_IRRIGATED_COLUMN;
		case PERCENT_READY:
			return PreferenceKey.SHOW_PERCENT_READY_COLUMN;
		case NOTES:
			return PreferenceKey.SHOW_NOTES_COLUMN;
		// NAME, READY_DATE and WASTED_DATE land here: the error is logged and null returned. A
		// null columnHeader throws in the switch before reaching this.
		default:
			LogFile.displayError("Unexpected columnHeader: " + columnHeader);
			return null;
		}
	}

}
