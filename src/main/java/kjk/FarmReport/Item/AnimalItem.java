/*
 * Animal item with its type fixed to ANIMAL; it inherits a false isWasteable from Item, and its
 * waste date is always the epoch, Date(0).
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class AnimalItem extends Item {
	public AnimalItem(String animalName, int duration) {
		super(animalName, ItemType.ANIMAL, duration);
	}

	public AnimalItem(ItemName animalName, int duration, int dbId, boolean isCustom) {
		super(animalName, ItemType.ANIMAL, duration, dbId, isCustom);
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
