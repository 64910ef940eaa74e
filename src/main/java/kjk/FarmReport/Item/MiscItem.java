/*
 * Shared base for Misc1Item, Misc2Item and Misc3Item: each passes its own ItemType up, and all of
 * them get the epoch, Date(0), as their waste date and stay non-wasteable.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public abstract class MiscItem extends Item {
	public MiscItem(String name, ItemType itemType, int duration) {
		super(name, itemType, duration);
	}

	public MiscItem(ItemName name, ItemType itemType, int duration, int dbId, boolean isCustom) {
		super(name, itemType, duration, dbId, isCustom);
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
