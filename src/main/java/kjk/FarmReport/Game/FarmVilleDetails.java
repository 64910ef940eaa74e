/*
 * Supplies the FarmVille settings: a 23-unit day, no optional features, seven table columns, and
 * six item types. Each item type is paired by position with a static combo box model shared by all
 * instances. GameDetails resolves a type's model through its index in itemTypes, so the model
 * array must keep the same order. This is also the only game shown that returns a promotional link
 * instead of the inherited null.
 */
package kjk.FarmReport.Game;

import java.util.EnumSet;

import kjk.FarmReport.CustomItemsTable.CustomItemsTableModel;
import kjk.FarmReport.Database.DirtFarmerWebsite;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.ProductsTable.ColumnHeader;

public class FarmVilleDetails extends GameDetails {

	//FarmVille specific settings
	private static final int DAY_LENGTH = 23;
	/**
	 * Because the set is empty, hasFeature returns false for every GameFeature.
	 */
	private static final EnumSet<GameFeature> gameFeatures = EnumSet.noneOf(GameFeature.class);
	
	private static final EnumSet<ColumnHeader> gameColumns = 
		EnumSet.of(
				ColumnHeader.ALARM,
				ColumnHeader.STAR,
				ColumnHeader.NAME,
				ColumnHeader.READY_DATE,
				ColumnHeader.PERCENT_READY,
				ColumnHeader.WASTED_DATE,
				ColumnHeader.NOTES
				);
	
	//Initialize an array of the ItemTypes of the FarmVille item combo boxes
	private static final ItemType[] itemTypes = {
		ItemType.CROP,
		ItemType.TERRACE_CROP,
		ItemType.TREE,
		ItemType.ANIMAL,
		ItemType.BUILDING,
		ItemType.OTHER
	};
	
	//Declare the ItemComboBoxModels
	private static ItemComboBoxModel cropItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel terraceCropItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel treeItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel animalItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel buildingItemComboBoxModel = new ItemComboBoxModel();
	private static ItemComboBoxModel otherItemComboBoxModel = new ItemComboBoxModel();
	
	private static CustomItemsTableModel customItemsTableModel = new CustomItemsTableModel();
	
	
	//Method to return the array of FarmVille's ItemComboBoxModels
	@Override
	public ItemComboBoxModel[] getArrayOfItemComboBoxModels() {
		// The order must match itemTypes. For example, TERRACE_CROP sits at index 1, so
		// getItemComboBoxModel(TERRACE_CROP) returns terraceCropItemComboBoxModel. Adding a type
		// without a model here would index past the end of this array.
		ItemComboBoxModel[] itemComboBoxModelArray = {cropItemComboBoxModel, 
								terraceCropItemComboBoxModel,
								treeItemComboBoxModel,
								animalItemComboBoxModel,
								buildingItemComboBoxModel,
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
		// Returns a copy so callers cannot change the shared set. Iteration follows ColumnHeader's
		// declaration order.
		return gameColumns.clone();
	}

	/**
	 * PromoLink to the Dirt Farmer website
	 */
	@Override
	public PromoLink getPromoLink() {
		// This returns the same shared DirtFarmerWebsite.DF_PROMO_LINK on every call.
		return DirtFarmerWebsite.DF_PROMO_LINK;
	}
}
