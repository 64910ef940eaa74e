/*
 * Supplies the Cafe World settings that GameDetails reads through its abstract getters: a 24-unit
 * day, three optional features, six table columns, and two item types. Each item type is paired
 * with a combo box model. GameDetails.getItemComboBoxModel finds a type's index in getItemTypes
 * and takes the model at that same index from getArrayOfItemComboBoxModels, so the two orders must
 * match. The models are static, so every instance of this class shares them.
 */
package kjk.FarmReport.Game;

import java.util.EnumSet;

import kjk.FarmReport.AddProduct.CafeWorld.CafeWorldPanel;
import kjk.FarmReport.AddProduct.ChooseTime.ChooseTimePanel;
import kjk.FarmReport.AddProduct.GameSpecificPanel;
import kjk.FarmReport.CustomItemsTable.CustomItemsTableModel;
import kjk.FarmReport.Item.ComboBoxModel.DishItemComboBoxModel;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.ProductsTable.ColumnHeader;

public class CafeWorldDetails extends GameDetails {

	private static final int DAY_LENGTH = 24;
	
	//The multiplier used to determine the wasted date
	public static final double WASTE_MULTIPLIER = 1.2;
	
	//Cafe World specific settings
	public static final int DEFAULT_LIGHTNING_STOVE_REDUCTION = 10;
	public static final int MASTERY_REDUCTION = 5;
	
	/**
	 * Among the games shown, only Cafe World includes GAME_SPECIFIC_PANEL, which fits its override
	 * of getGameSpecificPanel.
	 */
	private static final EnumSet<GameFeature> gameFeatures = EnumSet.of(
			GameFeature.GAME_SPECIFIC_PANEL,
			GameFeature.DURATION_SCALE,
			GameFeature.ADJUSTED_START
			);
	
	private static final EnumSet<ColumnHeader> gameColumns = 
		EnumSet.of(
				ColumnHeader.ALARM,
				ColumnHeader.NAME,
				ColumnHeader.READY_DATE,
				ColumnHeader.PERCENT_READY,
				ColumnHeader.WASTED_DATE,
				ColumnHeader.NOTES
				);
	
	//Initialize an array of the ItemTypes of the Cafe World item combo boxes
	private static final ItemType[] itemTypes = {
		ItemType.DISH,
		ItemType.FLOWER,
	};
	
	//Declare the ItemComboBoxModels
	private static DishItemComboBoxModel dishItemComboBoxModel = new DishItemComboBoxModel();
	private static ItemComboBoxModel flowerItemComboBoxModel = new ItemComboBoxModel();
	
	private static CustomItemsTableModel customItemsTableModel = new CustomItemsTableModel();
	
	
	//Method to return the array of Cafe World's ItemComboBoxModels
	@Override
	public ItemComboBoxModel[] getArrayOfItemComboBoxModels() {
		// Index 0 must be the DISH model and index 1 the FLOWER model, the same order as
		// itemTypes. The array is new on each call, but it holds the same static models.
		ItemComboBoxModel[] itemComboBoxModelArray = {dishItemComboBoxModel, 
								flowerItemComboBoxModel};
		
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
		// Returns a copy so callers can change their columns without altering the shared set. An
		// EnumSet iterates in ColumnHeader's declaration order, not the order written above.
		return gameColumns.clone();
	}

	@Override
	public GameSpecificPanel getGameSpecificPanel(ChooseTimePanel chooseTimePanel) {
		// The panel gets the same dish model that getItemComboBoxModel(DISH) returns, so both work
		// on one list.
		return new CafeWorldPanel(dishItemComboBoxModel, chooseTimePanel);
	}
}
