/*
 * Supplies the Farm Town settings: a 20-unit day, four optional features, eight table columns, and
 * six item types. Each item type is paired by position with its own static combo box model.
 * GameDetails finds a type's model by the type's index in itemTypes, so
 * getArrayOfItemComboBoxModels must list the models in the same order.
 */
package kjk.FarmReport.Game;

import java.util.EnumSet;

import kjk.FarmReport.CustomItemsTable.CustomItemsTableModel;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.ProductsTable.ColumnHeader;

public class FarmTownDetails extends GameDetails {

	private static final int DAY_LENGTH = 20;
	
	/**
	 * Among the games shown, only Farm Town has IRRIGATE and WASTE_EXTENSION, and its column set
	 * includes IRRIGATED to match.
	 */
	private static final EnumSet<GameFeature> gameFeatures = EnumSet.of(
			GameFeature.DURATION_SCALE,
			GameFeature.IRRIGATE,
			GameFeature.WASTE_EXTENSION,
			GameFeature.REMAINING_TIME_IN_DECIMAL
			);
	
	private static final EnumSet<ColumnHeader> gameColumns = 
		EnumSet.of(
				ColumnHeader.ALARM,
				ColumnHeader.STAR,
				ColumnHeader.NAME,
				ColumnHeader.IRRIGATED,
				ColumnHeader.READY_DATE,
				ColumnHeader.PERCENT_READY,
				ColumnHeader.WASTED_DATE,
				ColumnHeader.NOTES
				);
	
	//Initialize an array of the ItemTypes of the Farmtown item combo boxes
	private static final ItemType[] itemTypes = {
		ItemType.CROP,
		ItemType.TREE,
		ItemType.ANIMAL,
		ItemType.FLOWER,
		ItemType.WATER,
		ItemType.OTHER
	};
	
	//Declare the ItemComboBoxModels
	private static ItemComboBoxModel cropItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel treeItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel animalItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel flowerItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel waterItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel otherItemComboBoxModel = new ItemComboBoxModel();
	
	private static CustomItemsTableModel customItemsTableModel = new CustomItemsTableModel();
	
	
	//Method to return the array of Farmtown's ItemComboBoxModels
	@Override
	public ItemComboBoxModel[] getArrayOfItemComboBoxModels() {
		// The order must match itemTypes. For example, getItemComboBoxModel(FLOWER) finds FLOWER
		// at index 3 and returns flowerItemComboBoxModel. A type added to itemTypes without a
		// model here would make that lookup index past the end of this array.
		ItemComboBoxModel[] itemComboBoxModelArray = {cropItemComboBoxModel, 
								treeItemComboBoxModel, 
								animalItemComboBoxModel,
								flowerItemComboBoxModel,
								waterItemComboBoxModel,
								otherItemComboBoxModel};
		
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
		// Returns a copy so the shared column set stays unchanged. Iteration follows
		// ColumnHeader's declaration order.
		return gameColumns.clone();
	}
}
