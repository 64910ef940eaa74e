/*
 * Item with its type fixed to MISC_3, taking its epoch waste date from MiscItem.
 */
package kjk.FarmReport.Item;

public class Misc3Item extends MiscItem {
	public Misc3Item(String name, int duration) {
		super(name, ItemType.MISC_3, duration);
	}

	public Misc3Item(ItemName name, int duration, int dbId, boolean isCustom) {
		super(name, ItemType.MISC_3, duration, dbId, isCustom);
	}
}
