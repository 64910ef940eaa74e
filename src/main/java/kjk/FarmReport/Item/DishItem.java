/*
 * Dish item that can be marked mastered, which shortens its cook time through
 * getDurationScaleFactor, and whose waste date is counted from the ready date by a multiple of the
 * cook time.
 */
package kjk.FarmReport.Item;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kjk.FarmReport.Game.CafeWorldDetails;

public class DishItem extends Item {
	/**
	 * Both constructors leave it false; only setMastered changes it.
	 */
	private boolean isMastered = false;
	
	public DishItem(String dishName, int cookTime) {
		super(dishName, ItemType.DISH, cookTime);
	}

	public DishItem(ItemName dishName, int cookTime, int dbId, boolean isCustom) {
		super(dishName, ItemType.DISH, cookTime, dbId, isCustom);
	}
	
	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		GregorianCalendar wastedAtTimeGC = new GregorianCalendar();
		wastedAtTimeGC.setTime(readyDate); // Spoils 120% of the cook time after it is ready
		// The product is cast down to whole minutes, and it is based on getDuration, the base cook
		// time.
		int wasteTime = (int)(getDuration() * CafeWorldDetails.WASTE_MULTIPLIER);
		wastedAtTimeGC.add(Calendar.MINUTE, wasteTime);
		Date wasted = wastedAtTimeGC.getTime();
		
		return wasted;
	}

	public boolean isMastered() {
		return this.isMastered;
	}
	
	public void setMastered(boolean value) {
		this.isMastered = value;
	}
	
	// Mastered dishes cook 5% faster
	@Override
	public double getDurationScaleFactor() {
		double durationScaleFactor = 1.0;
		if(isMastered())
		{
			// For a 60-minute dish, calculateReadyDate with this factor adds 57 minutes, since 60
			// times 0.95 is 57.
			durationScaleFactor = 0.95;
		}
		
		return durationScaleFactor;
	}
}
