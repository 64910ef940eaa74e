/*
 * Supplies settings for personal timers: a 24-unit day, no optional features, six table columns,
 * and three generic item types. Each item type is paired by position with a static combo box
 * model. GameDetails looks up a type's model through its index in itemTypes, so both arrays must
 * keep the same order.
 */
package kjk.FarmReport.Game;

import java.util.EnumSet;

import kjk.FarmReport.CustomItemsTable.CustomItemsTableModel;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.ProductsTable.ColumnHeader;

public class PersonalDetails extends GameDetails {
	
	private static final int DAY_LENGTH = 24;
	/**
	 * Because the set is empty, hasFeature returns false for every feature.
	 */
	private static final EnumSet<GameFeature> gameFeatures = EnumSet.noneOf(GameFeature.class);
	
	/**
	 * Unlike the other games shown, this set has no WASTED_DATE column.
	 */
	private static final EnumSet<ColumnHeader> gameColumns = 
		EnumSet.of(
				ColumnHeader.ALARM,
				ColumnHeader.STAR,
				ColumnHeader.NAME,
				ColumnHeader.READY_DATE,
				ColumnHeader.PERCENT_READY,
				ColumnHeader.NOTES
				);
	
	//Initialize an array of the ItemTypes of the personal item combo boxes
	private static final ItemType[] itemTypes = {
		ItemType.MISC_1,
		ItemType.MISC_2,
		ItemType.MISC_3
	};
	
	//Declare the ItemComboBoxModels
	private static ItemComboBoxModel misc1ItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel misc2ItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel misc3ItemComboBoxModel = new ItemComboBoxModel();
	
	private static CustomItemsTableModel customItemsTableModel = new CustomItemsTableModel();

	
	
	//Method to return the array of Personal's ItemComboBoxModels
	@Override
	public ItemComboBoxModel[] getArrayOfItemComboBoxModels() {
		
		//Define and initialize an array of ItemComboBoxModels
		ItemComboBoxModel[] itemComboBoxModelArray = {misc1ItemComboBoxModel, 
									misc2ItemComboBoxModel, 
									misc3ItemComboBoxModel};
		
		// The models are listed in MISC_1, MISC_2, MISC_3 order, the same as itemTypes.
		// getItemComboBoxModel relies on this order to pair each type with its model.
		return itemComboBoxModelArray;
	}
	
	@Override
	public CustomItemsTableModel getCustomItemsTableModel() {
		return customItemsTableModel;
	}

	@Override
	public ItemType[] getItemTypes() {
		return itemTypes;
	}

	@Override
	public int getDayLength() {
		return DAY_LENGTH;
	}

	@Override
	public boolean hasFeature(GameFeature gameFeature) {
		return gameFeatures.contains(gameFeature);
	}

	@Override
	public EnumSet<ColumnHeader> getGameColumns() {
		// Returns a copy so the shared column set stays unchanged.
		return gameColumns.clone();
	}
}
