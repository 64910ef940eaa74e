/*
 * Water item with its type fixed to WATER; it keeps Item's non-wasteable default and always
 * returns the epoch, Date(0), as its waste date.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class WaterItem extends Item {
	public WaterItem(String waterName, int duration) {
		super(waterName, ItemType.WATER, duration);
	}

	public WaterItem(ItemName waterName, int duration, int dbId, boolean isCustom) {
		super(waterName, ItemType.WATER, duration, dbId, isCustom);
	}
	
	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
