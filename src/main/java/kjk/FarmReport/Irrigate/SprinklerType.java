package kjk.FarmReport.Irrigate;

import java.util.ArrayList;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.ProductsTable.Product;

/**
 * Sprinkler kinds with the item types they apply to and their irrigation rules. The display name
 * is also the value saved in preferences and matched by findSprinklerType.
 */
public enum SprinklerType
{
	RED_SPRINKLER("Red Sprinkler", false, false, false, ItemType.CROP, ItemType.FLOWER),
	ORANGE_SPRINKLER("Orange Sprinkler", false, false, false, ItemType.CROP, ItemType.FLOWER, ItemType.TREE),
	GREEN_SPRINKLER("Green Sprinkler", true, true, true, ItemType.CROP, ItemType.FLOWER, ItemType.TREE),
	PURPLE_SPRINKLER("Purple Sprinkler", true, true, true, ItemType.CROP, ItemType.FLOWER, ItemType.TREE);

	private String sprinklerName;
	private boolean extendsWaste;
	private boolean canIrrigateReadyProducts;
	private boolean canReirrigate;
	private ArrayList<ItemType> itemTypeList = new ArrayList<ItemType>();

	private SprinklerType(String sprinklerName, boolean extendsWaste, boolean canIrrigateReadyProducts,
		boolean canReirrigate, ItemType... itemTypes)
	{
		this.sprinklerName = sprinklerName;
		this.extendsWaste = extendsWaste;
		this.canIrrigateReadyProducts = canIrrigateReadyProducts;
		this.canReirrigate = canReirrigate;

		// Item types are kept in declaration order, which is the order getToolTip lists them.
		for(ItemType itemType : itemTypes)
			itemTypeList.add(itemType);
	}

	public boolean canIrrigate(Product product)
	{
		// Can't irrigate if this item type cannot be irrigated.
		if(!itemTypeList.contains(product.getItem().getItemType()))
			return false;

		// Can't irrigate if item is ready and this sprinkler can't irrigate ready products.
		if(product.isProductReady() && !canIrrigateReadyProducts)
			return false;

		// Can't reirrigate if already irrigated and this sprinkler can't reirrigate
		// or the previous sprinkler was itself one that can reirrigate.
		if(product.isIrrigated())
		{
			if(!canReirrigate)
				return false;

			SprinklerType previousSprinkler = product.getSprinklerType();

			// A product already watered by a reirrigating sprinkler is refused, so one
			// reirrigation can follow only a non-reirrigating sprinkler.
			if(previousSprinkler.canReirrigate)
				return false;
		}

		return true;
	}

	/**
	 * Returns the waste extension, if any, due to this irrigation.
	 *
	 * @param product The product that will be irrigated.
	 * @return The number of minutes the waste time of this product
	 *				will be extended by; may be 0 (no extension).
	 */
	public int getWasteExtension(Product product)
	{

		// Example: with a day length of 24, a duration up to 1440 gives 1440 and a duration of
		// 1500 gives 2880.
		if(!extendsWaste)
			return 0;

		if(!product.getItem().isWasteable())
			return 0;

		// The minimum waste extension is 24 hours (1440 mins).
		if(product.getItem().getDuration() <= (product.getGameType().getGameDetails().getDayLength() * 60))
			return 1440;
		else
			return 2880;
	}

	@Override
	public String toString()
	{
		return sprinklerName;
	}

	public String getToolTip()
	{
		String toolTip = "Apply to:";

		for(ItemType itemType : itemTypeList)
			toolTip += " " + itemType.getNamePlural();

		if(extendsWaste)
			toolTip += ".  Extend waste time.";

		return toolTip;
	}

	public static SprinklerType findSprinklerType(String name)
	{
		// Null or empty names return null without logging. Unknown names log an error and also
		// return null.
		if((name == null) || name.isEmpty())
			return null;

		for(SprinklerType sprinklerType : SprinklerType.values())
		{
			if(sprinklerType.sprinklerName.equals(name))
				return sprinklerType;
		}

		LogFile.displayError("Couldn't find SprinklerType for: " + name);
		return null;
	}
}
