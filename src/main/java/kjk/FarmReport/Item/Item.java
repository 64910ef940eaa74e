/*
 * Abstract base for timed game items, each holding a name, a category, a duration in minutes, a
 * database id and a custom flag. calculateReadyDate adds a scaled duration to a start time, and
 * subclasses supply the waste date and may override isWasteable and the scale factor. Two static
 * factories build items from an XML element or a database row, and both hand the parsed values to
 * ItemType.newItem, which picks the subclass. Equality depends on the type, the duration and a
 * name compared without regard to case or extra spaces.
 */
package kjk.FarmReport.Item;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;

import org.w3c.dom.Element;

/**
 * 
 * A representation of an "item"
 *   
 */
public abstract class Item {
	private ItemName itemName;
	private ItemType itemType;
	private int duration; // in minutes
	/**
	 * This is 0 when the item is built from a name string or a DOM element; a row set supplies its
	 * _id, and setDbId can replace the value later.
	 */
	private int dbId;
	private boolean isCustom;

	/**
	 * Package-private, so it is callable only from this package; it wraps the name in a new
	 * ItemName and sets dbId to 0 and isCustom to false.
	 */
	Item(String name, ItemType itemType, int duration) {
		this(new ItemName(name), itemType, duration, 0, false);
	}
	Item(ItemName itemName, ItemType itemType, int duration, int dbId, boolean isCustom) {
		this.itemName = itemName;
		this.itemType = itemType;
		this.duration = duration;
		this.isCustom = isCustom;
		this.dbId = dbId;
	}

	public ItemName getItemName() {
		return itemName;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public int getDuration() {
		return duration;
	}

	// Overridden by items whose duration can be scaled
	public double getDurationScaleFactor() {
		return 1.0;
	}

	public int getDbId() {
		return dbId;
	}
	
	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public boolean isCustom() {
		return isCustom;
	}

	@Override
	public String toString() {
		return itemName.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Compare type, duration and name; dbId and isCustom are ignored
		if (obj == this)
			return true;
		if ((obj instanceof Item) == false)
			return false;
		Item item = (Item) obj;
		if ((item.itemType == this.itemType) && (item.duration == this.duration)
				&& item.itemName.equals(this.itemName)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		LogFile.displayError("Need to implement hashCode()");
		return 0;
	}
	
	/**
	 * The calendar is cloned because add changes it in place, which would move the caller's start
	 * time. The duration times the scale is truncated, e.g. 61 minutes at 0.95 is 57.95, so 57
	 * minutes are added.
	 */
	public Date calculateReadyDate(GregorianCalendar startedDateGC, double durationScale) {
		GregorianCalendar readyAtTimeGC = (GregorianCalendar)(startedDateGC.clone());
		int scaledDuration = (int)(this.duration * durationScale);
		readyAtTimeGC.add(Calendar.MINUTE, scaledDuration);
		Date ready = readyAtTimeGC.getTime();
		return ready;
	}
	
	/**
	 * CropItem overrides this to return true.
	 */
	public boolean isWasteable() {
		return false;
	}

	public abstract Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension);

	public static Item createObjectFromDOMElement(GameType gameType, Element itemElement) {
		// Get item type to determine which class constructor to use
		// PERSONAL games map Dish/Flower items to the Misc 1/Misc 2 types
		ItemName itemName = new ItemName(itemElement.getAttribute("Name").trim());
		// getEnum relies on valueOf, which throws IllegalArgumentException for an unknown or empty
		// Type, and nothing here catches it.
		ItemType itemType = ItemType.getEnum(itemElement.getAttribute("Type"));
		if(gameType == GameType.PERSONAL)
		{
			if(itemType == ItemType.DISH)
			{
				itemType = ItemType.MISC_1;
			}
			else if(itemType == ItemType.FLOWER)
			{
				itemType = ItemType.MISC_2;
			}
		}
		
		// Without "Duration" (minutes), fall back to "GrowthTime" (hours)
		boolean durationIsInHours = false;
		String durationStr = itemElement.getAttribute("Duration");
		// A missing DOM attribute reads as an empty string; if GrowthTime is also missing,
		// parseInt fails and the method returns null.
		if(durationStr.equals(""))
		{
			durationStr = itemElement.getAttribute("GrowthTime");
			durationIsInHours = true;
		}
		
		int duration;
		try {
			duration = Integer.parseInt(durationStr);
		} catch (NumberFormatException e) {
			LogFile.displayError(e);
			return null;
		}
		if(durationIsInHours)
		{
			// For example, a GrowthTime of 4 becomes 240 minutes.
			duration *= 60;
		}

		// Every item loaded this way is marked custom with dbId 0; if newItem fails, it returns
		// null, and that null is passed on.
		return itemType.newItem(itemName, duration, 0, true);
	}
	
	public static Item createObjectFromRowSet(CachedRowSet cachedRowSet) throws SQLException {
		ItemName itemName = new ItemName(cachedRowSet.getString("item_name"));
		ItemType itemType = ItemType.getEnum(cachedRowSet.getString("item_type"));
		// JDBC getInt returns 0 for SQL NULL, so a null duration gives a zero-minute item.
		int duration = cachedRowSet.getInt("duration");
		int dbId = cachedRowSet.getInt("_id");
		
		// Row-set items are also marked custom, and they keep their database id.
		return itemType.newItem(itemName, duration, dbId, true);
	}	
}
