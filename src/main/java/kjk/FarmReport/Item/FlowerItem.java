/*
 * Flower item with its type fixed to FLOWER; it stays non-wasteable through Item's default and
 * always gives the epoch, Date(0), as its waste date.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class FlowerItem extends Item {
	public FlowerItem(String flowerName, int duration) {
		super(flowerName, ItemType.FLOWER, duration);
	}

	public FlowerItem(ItemName flowerName, int duration, int dbId, boolean isCustom) {
		super(flowerName, ItemType.FLOWER, duration, dbId, isCustom);
	}
	
	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
