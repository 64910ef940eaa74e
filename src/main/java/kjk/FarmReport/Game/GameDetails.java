package kjk.FarmReport.Game;

import java.util.EnumSet;

import kjk.FarmReport.AddProduct.AddProductPanel;
import kjk.FarmReport.AddProduct.ChooseTime.ChooseTimePanel;
import kjk.FarmReport.AddProduct.GameSpecificPanel;
import kjk.FarmReport.CustomItemsTable.CustomItemsTableModel;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemName;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.ProductsTable.ColumnHeader;

/**
 * This class represents the details and settings of a particular
 * game that is not dependent on the user.  (Therefore, if multiple
 * users on the same computer are playing different games or accounts
 * at the same time, selecting a new GameType should only change values
 * representing the values in this class.)
 * 
 * To add a new Game you should:
 * 1) Add a new GameType
 * 2) Create a new XDetails class that extends GameDetails
 * 3) Override the appropriate methods necessary to do so.
 *
 */
public abstract class GameDetails {
	
	//This is the length of 1 minute in terms of 1 minute
	protected static final int MINUTES = 1;
	
	//This is the length of 1 hour in terms of 1 minute
	protected static final int HOURS = 60;
	
	//Largest allowed values for days, hours and minutes
	public static final int MAX_DAYS = 20;
	/**
	 * 168 hours is 7 * 24, and 120 minutes is 2 * HOURS.
	 */
	public static final int MAX_HOURS = 168;
	public static final int MAX_MINUTES = 120;
	
	
	
	/**
	 * Convenience method to add a custom Item to the specified CustomItemsTableModel.
	 * Note: this method should be used when the program first loads and the CustomItemsTableModel is empty.
	 * If you need to add items to a table that has already loaded from the database, please use
	 * CustomItemsTableModel.addItem instead.
	 */
	public void addCustomItem(ItemType itemType, ItemName itemName, int readyTime) {
		// The database ID is passed as 0 here, whereas the edit methods carry over the old item's
		// ID.
		Item item = itemType.newItem(itemName, readyTime, 0, true);
		getCustomItemsTableModel().addItem(item, false);
	}
	
	/**
	 * Convenience method to get the correct ItemComboBoxModel for the
	 * specified ItemType.
	 */
	public ItemComboBoxModel getItemComboBoxModel(ItemType itemType) {
		
		// Relies on getItemTypes and getArrayOfItemComboBoxModels listing types and models in the
		// same order. Index i of one is paired with index i of the other.
		ItemType[] itemTypes = getItemTypes();
		
		//find the correct itemComboBoxModel here
		for(int i = 0; i < itemTypes.length; i++) {
			if(itemType == itemTypes[i])
				return getArrayOfItemComboBoxModels()[i];
		}
		
		//if it doesn't match one of the others, log an error
		LogFile.displayError("Unexpected itemType: " + itemType);
		
		// An unknown ItemType is logged and yields null rather than an exception.
		return null;
	}
	
	/**
	 * Updates the specified oldItem by changing everything related to the
	 * given newItemType. Returns the new Item, which will have the same
	 * ItemName, duration, and database ID as the oldItem.
	 * 
	 * Note: the GameType is necessary to clear the selections.
	 */
	public Item editCustomItemType(Item oldItem, ItemType newItemType, GameType gameType) {
		
		// A new Item is built instead of changing oldItem. The name, duration and database ID
		// carry over.
		Item newItem = newItemType.newItem(oldItem.getItemName(), oldItem.getDuration(), oldItem.getDbId(), true);
		
		//Remove old Item from old ItemComboBoxModel
		// The old item leaves the model of its own type before the new item is added to the model
		// for the new type, so an unchanged type keeps the item in its one model.
		ItemComboBoxModel itemComboBoxModel = getItemComboBoxModel(oldItem.getItemType());
		itemComboBoxModel.removeItem(oldItem);
		
		//Add the Item to the correct comboBoxModel for the chosen itemType
		itemComboBoxModel = getItemComboBoxModel(newItemType);
		itemComboBoxModel.addItem(newItem);
		
		//Clear selections
		AddProductPanel addProductPanel = FarmReport.getGamePanel(gameType).getAddProductPanel();
		// Selections are cleared only after the models have changed, in the add product panel of
		// the given GameType.
		addProductPanel.clearComboBoxSelections();
		
		return newItem;
	}
	
	/**
	 * Updates the specified oldItem by changing the ItemName to the newItemName.
	 * Returns the new Item, which will have the same ItemType, duration, and
	 * database ID as the oldItem.
	 * 
	 * Note: the GameType is necessary to clear the selections.
	 */
	public Item editCustomItemName(Item oldItem, ItemName newItemName, GameType gameType) {
		
		Item newItem = oldItem.getItemType().newItem(newItemName, oldItem.getDuration(), oldItem.getDbId(), true);
		
		replaceItemInComboBoxModel(oldItem, newItem, gameType);
		
		return newItem;
	}
	
	/**
	 * Updates the specified oldItem by changing the duration to the newDuration.
	 * Returns the new Item, which will have the same ItemType, ItemName, and
	 * database ID as the oldItem.
	 * 
	 * Note: the GameType is necessary to clear the selections.
	 */
	public Item editCustomItemDuration(Item oldItem, int newDuration, GameType gameType) {
		
		Item newItem = oldItem.getItemType().newItem(oldItem.getItemName(), newDuration, oldItem.getDbId(), true);
				
		replaceItemInComboBoxModel(oldItem, newItem, gameType);
		
		return newItem;
	}
	
	/**
	 * The item keeps its ItemType, so the removal and the addition happen in the same model.
	 */
	private void replaceItemInComboBoxModel(Item oldItem, Item newItem, GameType gameType) {
		ItemComboBoxModel itemComboBoxModel = getItemComboBoxModel(oldItem.getItemType());
		itemComboBoxModel.removeItem(oldItem);
		itemComboBoxModel.addItem(newItem);
		
		//Clear selections
		AddProductPanel addProductPanel = FarmReport.getGamePanel(gameType).getAddProductPanel();
		addProductPanel.clearComboBoxSelections();
	}
	
	/**
	 * Returns the CustomItemsTableModel being used by the game
	 */
	public abstract CustomItemsTableModel getCustomItemsTableModel();
	
	/**
	 * Returns the array of ItemComboBoxModels being used by the game
	 */
	public abstract ItemComboBoxModel[] getArrayOfItemComboBoxModels();
	
	/**
	 * Returns the ItemTypes being used by the game
	 * 
	 *  This method is for internal use only and would normally only be used by methods that
	 *  are already within GameDetails.  Please call another method (such as getItemComboBoxModel)
	 *  if there's an acceptable way to do so.
	 */
	public abstract ItemType[] getItemTypes();
	
	/**
	 * Convenience method to find the offset of the specified ItemType.
	 */
	public int getItemTypeOffset(ItemType itemType) {
		// This is the same lookup as getItemComboBoxModel, but an unknown type is logged and then
		// thrown as IllegalArgumentException instead of returning null.
		ItemType[] itemTypes = getItemTypes();
		
		for(int i = 0; i < itemTypes.length; i++) {
			if(itemTypes[i].equals(itemType)) {
				return i;
			}
		}
		
		IllegalArgumentException e = new IllegalArgumentException(
			"Unexpected itemType: " + itemType);
		LogFile.displayError(e);

		throw e;
	}
	
	/**
	 * Returns the length of the day for the game
	 */
	public abstract int getDayLength();
	
	/**
	 * Returns true if the game has the specified optional feature
	 */
	public abstract boolean hasFeature(GameFeature gameFeature);
	
	/**
	 * Returns the columns the table displays for the game
	 */
	public abstract EnumSet<ColumnHeader> getGameColumns();
	
	/**
	 * Returns a GameSpecificPanel for the game if the game has one, null otherwise
	 */
	public GameSpecificPanel getGameSpecificPanel(ChooseTimePanel chooseTimePanel) {
		// This is the default for games without their own panel. CafeWorldDetails overrides it.
		return null;
	}
	
	/**
	 * Returns a PromoLink if the game has one to display.
	 * Otherwise, return null.
	 */
	public PromoLink getPromoLink() {
		// This is the default. FarmVilleDetails overrides it.
		return null;
	}
}
