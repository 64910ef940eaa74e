/*
 * Crop item that reports itself wasteable, and whose waste time is counted from the start date
 * rather than from the ready date.
 */
package kjk.FarmReport.Item;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CropItem extends Item {
	public CropItem(String cropName, int duration) {
		super(cropName, ItemType.CROP, duration);
	}

	public CropItem(ItemName cropName, int duration, int dbId, boolean isCustom) {
		super(cropName, ItemType.CROP, duration, dbId, isCustom);
	}
	
	@Override
	public boolean isWasteable() {
		return true;
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		GregorianCalendar wastedAtTimeGC = new GregorianCalendar();
		wastedAtTimeGC.setTime(startedDate);
		// Waste comes after twice the growth duration plus the extension, e.g. a duration of 240
		// and an extension of 30 put it 510 minutes after the start.
		int wasteTime = (getDuration() * 2) + wasteExtension;
		wastedAtTimeGC.add(Calendar.MINUTE, wasteTime);
		Date wasted = wastedAtTimeGC.getTime();

		return wasted;
	}
}
