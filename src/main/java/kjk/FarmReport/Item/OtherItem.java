/*
 * Catch-all item with its type fixed to OTHER; it is non-wasteable by Item's default and its waste
 * date is always the epoch.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class OtherItem extends Item {
	public OtherItem(String name, int duration) {
		super(name, ItemType.OTHER, duration);
	}

	public OtherItem(ItemName name, int duration, int dbId, boolean isCustom) {
		super(name, ItemType.OTHER, duration, dbId, isCustom);
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
