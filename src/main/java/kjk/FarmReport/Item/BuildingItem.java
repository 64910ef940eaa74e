/*
 * Building item with its type fixed to BUILDING; it keeps Item's non-wasteable default and always
 * reports the epoch, Date(0), as its waste date.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class BuildingItem extends Item {
	public BuildingItem(String buildingName, int duration) {
		super(buildingName, ItemType.BUILDING, duration);
	}

	public BuildingItem(ItemName buildingName, int duration, int dbId, boolean isCustom) {
		super(buildingName, ItemType.BUILDING, duration, dbId, isCustom);
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
