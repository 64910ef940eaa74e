/*
 * Terrace crop item with its type fixed to TERRACE_CROP; unlike CropItem it keeps the
 * non-wasteable default and always returns the epoch as its waste date.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class TerraceCropItem extends Item {
	public TerraceCropItem(String cropName, int duration) {
		super(cropName, ItemType.TERRACE_CROP, duration);
	}

	public TerraceCropItem(ItemName cropName, int duration, int dbId, boolean isCustom) {
		super(cropName, ItemType.TERRACE_CROP, duration, dbId, isCustom);
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
