/*
 * Item with its type fixed to MISC_1, taking its epoch waste date from MiscItem.
 */
package kjk.FarmReport.Item;

public class Misc1Item extends MiscItem {
	public Misc1Item(String name, int duration) {
		super(name, ItemType.MISC_1, duration);
	}

	public Misc1Item(ItemName name, int duration, int dbId, boolean isCustom) {
		super(name, ItemType.MISC_1, duration, dbId, isCustom);
	}
}
