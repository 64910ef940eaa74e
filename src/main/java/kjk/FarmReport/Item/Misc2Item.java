/*
 * Item with its type fixed to MISC_2, taking its epoch waste date from MiscItem.
 */
package kjk.FarmReport.Item;

public class Misc2Item extends MiscItem {
	public Misc2Item(String name, int duration) {
		super(name, ItemType.MISC_2, duration);
	}

	public Misc2Item(ItemName name, int duration, int dbId, boolean isCustom) {
		super(name, ItemType.MISC_2, duration, dbId, isCustom);
	}
}
