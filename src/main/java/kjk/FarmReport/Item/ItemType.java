/*
 * Lists the item categories, pairing each one with singular and plural display names and the Item
 * subclass that represents it. getEnum turns a display name back into a constant, and newItem
 * builds the paired class by reflection for the loaders in Item.
 */
package kjk.FarmReport.Item;

import java.lang.reflect.Constructor;

import kjk.FarmReport.FileIO.LogFile;

public enum ItemType {
	CROP("Crop", "Crops", CropItem.class),
	TERRACE_CROP("Terrace Crop", "Terrace Crops", TerraceCropItem.class),
	TREE("Tree", "Trees", TreeItem.class),
	ANIMAL("Animal", "Animals", AnimalItem.class),
	FLOWER("Flower", "Flowers", FlowerItem.class),
	BUILDING("Building", "Buildings", BuildingItem.class),
	WATER("Water", "Water", WaterItem.class),
	DISH("Dish", "Dishes", DishItem.class),
	OTHER("Other", "Others", OtherItem.class),
	MISC_1("Misc 1", "Misc 1", Misc1Item.class),
	MISC_2("Misc 2", "Misc 2", Misc2Item.class),
	MISC_3("Misc 3", "Misc 3", Misc3Item.class);

	private String name;
	private String namePlural;
	/**
	 * Every listed class extends Item, so the unchecked cast in the constructor holds.
	 */
	private Class<Item> itemClass;
	
	@SuppressWarnings("unchecked")
	ItemType(String name, String namePlural, Class<?> itemClass) {
		this.name = name;
		this.namePlural = namePlural;
		this.itemClass = (Class<Item>) itemClass;
	}

	@Override
	public String toString() {
		return getName();
	}
	
	// Look up by display name, e.g. "Terrace Crop" -> TERRACE_CROP
	public static ItemType getEnum(String name) {
		// If no constant matches, valueOf throws IllegalArgumentException.
		return ItemType.valueOf(name.replaceAll(" ", "_").toUpperCase());
	}
	
	public String getName() {
		return name;
	}
	
	public String getNamePlural() {
		return namePlural;
	}

	/**
	 * Any failure, such as a missing matching public constructor or an exception thrown inside
	 * one, is logged and returns null, so callers must handle null; readyTime becomes the item's
	 * duration.
	 */
	public Item newItem(ItemName itemName, int readyTime, int dbId, boolean isCustom) {
		try {
			// Call this type's public (ItemName, int, int, boolean) constructor via reflection
			Constructor<Item> constructor = itemClass.getConstructor(ItemName.class, int.class, int.class, boolean.class);
			Item item = constructor.newInstance(itemName, readyTime, dbId, isCustom);
			return item;
		} catch (Exception e) {
			LogFile.displayError(e);
			return null;
		}
	}
}
