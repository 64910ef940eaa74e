/*
 * Tree item with its type fixed to TREE; it keeps Item's non-wasteable default and always returns
 * the epoch, Date(0), as its waste date.
 */
package kjk.FarmReport.Item;

import java.util.Date;

public class TreeItem extends Item {
	public TreeItem(String treeName, int duration) {
		super(treeName, ItemType.TREE, duration);
	}

	public TreeItem(ItemName treeName, int duration, int dbId, boolean isCustom) {
		super(treeName, ItemType.TREE, duration, dbId, isCustom);
	}

	@Override
	public Date calculateWasteDate(Date startedDate, Date readyDate, int wasteExtension) {
		return new Date(0);
	}
}
