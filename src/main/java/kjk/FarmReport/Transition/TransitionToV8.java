/*
 * Imports a legacy XML data file into the user database, one game at a time. populateDBFromXml
 * loads the document and, for each GameType, populateGameData finds that game's element. It then
 * adds custom items before anything else, so that product lookups can find them. For each Products
 * element it creates a tab, moves that tab's legacy preferences, and turns each Product into a
 * PseudoProduct handed to UserDatabase.addProductsFromXml. Item names pass through the static
 * spelling maps filled at the start of each import, so legacy names match stock item names.
 */
package kjk.FarmReport.Transition;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.User.UserDatabase;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.Game.GameFeature;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.Task.ThreadTrace;
import kjk.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TransitionToV8
{
    ////////////////////
    // MEMBER FIELDS
    ////////////////////
    private static HashMap<String, String> FT_spelling_changes = new HashMap<String, String>();
    /**
     * Maps trimmed legacy item names under GameType.FARMVILLE to stock item names, and is read
     * only by correctSpelling. Many keys share one value, so several legacy names collapse onto
     * one stock item. The sibling map for GameType.FARMTOWN gets no entries, so those names pass
     * through unchanged.
     */
    private static HashMap<String, String> FV_spelling_changes = new HashMap<String, String>();

    ////////////////////
    // MAIN METHODS
    ////////////////////
    public static void populateDBFromXml(UserDatabase userDatabase) throws SQLException
    {
        ThreadTrace.debugTrace("TransitionToV8.populateDBFromXml");

        // The maps must be filled before any product is read, because populateProducts corrects
        // each name before lookup. Calling this on every import is harmless, because put replaces
        // equal pairs and the maps do not grow.
        populateSpellingChanges();

        File xmlFile = DataDirectory.getXmlFile();
        Document doc = null;
        try
        {
            // A missing file ends the import quietly, since there is nothing old to bring across.
            doc = XMLUtil.getDocument(xmlFile);
        }
        catch (FileNotFoundException e)
        {
            // Default behavior: the file is not present; no old info to import.
            return;
        }
        catch (Exception e)
        {
            // Any other read or parse failure is shown to the user and doc stays null. The null
            // check below then skips the whole import, and the method returns normally instead of
            // throwing.
            LogFile.displayError(e);
        }

        if (doc != null)
        {
            Element rootElement = doc.getDocumentElement();

            // Every game type is tried. Games with no element in the file return early in
            // populateGameData and add nothing.
            for (GameType gameType : GameType.values())
                populateGameData(userDatabase, rootElement, gameType);
        }
    }

    /**
     * Imports one game's section in a fixed order: custom items first, then each tab followed by
     * its products. Products are matched against custom item ids, so custom items have to exist
     * first.
     */
    private static void populateGameData(UserDatabase userDatabase, Element rootElement, GameType gameType) throws SQLException
    {
        // The tag is the game name from getGameName(true) followed by "Game". getElementsByTagName
        // searches all descendants, and only the first match is used.
        NodeList gameElementList = rootElement.getElementsByTagName(gameType.getGameName(true) + "Game");
        Element gameElement = (Element) gameElementList.item(0);
        if (gameElement == null)
            return;

        // The swap happens after the tag lookup, so the file's CafeWorld element is still found,
        // but everything after it is stored under PERSONAL. correctSpelling returns PERSONAL names
        // unchanged, so no spelling map applies to this data.
        if (gameType == GameType.CAFEWORLD)
            gameType = GameType.PERSONAL;

        // Only the first CustomItems element is imported. A game without one goes straight to its
        // farms.
        NodeList customItemsElementsList = gameElement.getElementsByTagName("CustomItems");
        if (customItemsElementsList.getLength() > 0)
        {
            Element customItemsElement = (Element) customItemsElementsList.item(0);
            populateCustomItems(userDatabase, gameType, customItemsElement);
        }

        NodeList farmsElementsList = gameElement.getElementsByTagName("Farms");
        // Only the first Farms element is read. Each Products element beneath it is one legacy
        // tab.
        Element farmsElement = (Element) farmsElementsList.item(0);

        NodeList productsElementsList = farmsElement.getElementsByTagName("Products");
        for (int i = 0; i < productsElementsList.getLength(); ++i)
        {
            Element productsElement = (Element) productsElementsList.item(i);

            // The tab is created before its products, so that its database id can be stamped on
            // each PseudoProduct.
            TabId tabId = populateFarmTab(userDatabase, gameType, productsElement);
            populateProducts(userDatabase, gameType, productsElement, tabId);
        }
    }

    /**
     * Collects the game's custom items into one list, dropping duplicates, and adds them with a
     * single addEntries call.
     */
    private static void populateCustomItems(UserDatabase userDatabase, GameType gameType, Element gameCustomItemsElement)
            throws SQLException
    {
        NodeList customItemList = gameCustomItemsElement.getElementsByTagName("CustomItem");
        if (customItemList.getLength() == 0)
            return;

        ArrayList<Item> items = new ArrayList<Item>();
        for (int i = 0; i < customItemList.getLength(); ++i)
        {
            Element customItemElement = (Element) customItemList.item(i);
            // Custom item names are not passed through correctSpelling. The stock check below
            // therefore uses the name exactly as stored in the file.
            Item item = Item.createObjectFromDOMElement(gameType, customItemElement);

            // Skip custom items that duplicate a stock item or an item already collected.
            if ((userDatabase.findStockItemDbId(gameType, item.getItemName().toString()) == 0)
                    && (!isInList(items, item)))
            {
                if (item != null)
                    items.add(item);
            }
        }
        // Every collected item goes in one batch, in file order.
        userDatabase.addEntries(gameType, items.toArray());
    }

    /**
     * Linear scan that counts an item as a duplicate only when both its name and its item type
     * equal those of an earlier entry. Two items with the same name but different types are both
     * kept.
     */
    private static boolean isInList(ArrayList<Item> items, Item item)
    {
        // Brute force for a small list
        for (Item i : items)
        {
            // Name is compared first. A name mismatch moves on without checking the type.
            if (!item.getItemName().equals(i.getItemName()))
                continue;
            if (!item.getItemType().equals(i.getItemType()))
                continue;

            return true;
        }
        return false;
    }

    private static TabId populateFarmTab(UserDatabase userDatabase, GameType gameType, Element productsElement)
    {
        // Make note: the xml file is unique: the personal game gets its data
        // stored as CafeWorld, so use the CafeWorld name.
        String tabName = productsElement.getAttribute("Name");
        // Under PERSONAL, a tab carrying the CafeWorld default tab name is renamed to the PERSONAL
        // default tab name. Any other name is kept as written.
        if ((gameType == GameType.PERSONAL) && (tabName.equals(GameType.CAFEWORLD.getDefaultTabName())))
            tabName = GameType.PERSONAL.getDefaultTabName();

        TabId tabId = new TabId(tabName);
        // The tab entry is added before the Number attribute is parsed. When parsing fails below,
        // the tab stays in the database and is returned, so its products are still imported, but
        // no preferences are moved.
        userDatabase.addEntry(gameType, tabId);

        // Move any preferences that exist for this tab.
        if (gameType != GameType.PERSONAL)
        {
            // The legacy tab number names the old preferences node. For example, Number="3"
            // selects the node "Tab 3". A missing attribute gives an empty string, which fails to
            // parse.
            String legacyTabNumberStr = productsElement.getAttribute("Number");
            int legacyTabNumber;
            try
            {
                legacyTabNumber = Integer.parseInt(legacyTabNumberStr);
            }
            catch (NumberFormatException e)
            {
                LogFile.displayError(e);
                // After a parse failure the tab is already in the database and is still returned,
                // so the caller imports its products anyway.
                return tabId;
            }

            // PERSONAL tabs skip this, so no legacy preferences are ever moved for them.
            moveTabPreferenceKeys(gameType, legacyTabNumber, tabId);
        }
        return tabId;
    }

    /**
     * Turns each Product element of one tab into a PseudoProduct and adds the whole list in one
     * call. Elements whose name matches no stock or custom item are left out.
     */
    private static void populateProducts(UserDatabase userDatabase, GameType gameType, Element productsElement, TabId farmTab)
            throws SQLException
    {
        NodeList productList = productsElement.getElementsByTagName("Product");

        ArrayList<PseudoProduct> pseudoProducts = new ArrayList<PseudoProduct>();

        for (int i = 0; i < productList.getLength(); ++i)
        {
            Element productElement = (Element) productList.item(i);

            // The name is trimmed before correction, because map keys are exact and
            // case-sensitive. Under FARMVILLE, " Grapes " becomes "Grapes" and then "Grape".
            String itemName = productElement.getAttribute("Name").trim();
            itemName = correctSpelling(gameType, itemName);

            // These three values are stored as read. An empty value is treated as absent by the
            // checks below.
            String startedDateStr = XMLUtil.getTextNodeValue(productElement, "PlantedDate");
            String notesStr = XMLUtil.getTextNodeValue(productElement, "Notes");
            String doAlarmStr = XMLUtil.getTextNodeValue(productElement, "Alarm");

            // The default-and-not-specified-in-file value is true.
            if (doAlarmStr.equals(""))
                doAlarmStr = Boolean.TRUE.toString();
            // Only the exact text "true" turns the alarm on, so an absent Alarm element counts as
            // true. "TRUE" or "yes" give false.
            boolean doAlarm = doAlarmStr.equals(Boolean.TRUE.toString());

            String calendarURLStr = XMLUtil.getTextNodeValue(productElement, "GoogleCalendarURL");
            URL calendarURL = null;
            // An empty URL text leaves calendarURL null without logging anything.
            if (!calendarURLStr.equals(""))
            {
                try
                {
                    calendarURL = new URL(calendarURLStr);
                }
                catch (MalformedURLException e)
                {
                    // A malformed URL is shown to the user, but the product is still imported,
                    // with a null URL.
                    LogFile.displayError(e);
                }
            }

            GameDetails gameDetails = gameType.getGameDetails();

            // The scale stays 1.0 unless the game has the DURATION_SCALE feature and the file
            // gives a value. Text that is not a number throws NumberFormatException out of the
            // whole import.
            double durationScale = 1.0;
            if (gameDetails.hasFeature(GameFeature.DURATION_SCALE))
            {
                String durationScaleStr = XMLUtil.getTextNodeValue(productElement, "DurationScale");
                if (!durationScaleStr.equals(""))
                    durationScale = Double.parseDouble(durationScaleStr);
            }

            // Same rule as the scale: 0 unless the feature is present and a value is given.
            // Non-numeric text throws out of the import.
            int wasteExt = 0;
            if (gameDetails.hasFeature(GameFeature.WASTE_EXTENSION))
            {
                String wasteExtStr = XMLUtil.getTextNodeValue(productElement, "WasteExtension");
                if (!wasteExtStr.equals(""))
                    wasteExt = Integer.parseInt(wasteExtStr);
            }

            // Stays null for games without the IRRIGATE feature. Otherwise the stored text is
            // handed to findSprinklerType as is.
            SprinklerType sType = null;
            if (gameDetails.hasFeature(GameFeature.IRRIGATE))
            {
                String sTypeStr = XMLUtil.getTextNodeValue(productElement, "SprinklerType");
                sType = SprinklerType.findSprinklerType(sTypeStr);
            }

            // The name is enough to find the item's ID
            // The correct spelling helps this step
            int stockItemDbId = userDatabase.findStockItemDbId(gameType, itemName);
            int customItemDbId = 0;
            // A zero id means no match. The custom table is searched only when the stock search
            // fails, so at most one of the two ids is non-zero. For example, a corrected name
            // found in stock leaves customItemDbId at 0.
            if (stockItemDbId == 0)
                customItemDbId = userDatabase.findCustomItemDbId(gameType, itemName);

            // The personal game has CafeWorld data, of which the xml file
            // itself is unaware. We can filter out the CafeWorld data because
            // the user will have had to list it as a CustomItem.
            if (gameType == GameType.PERSONAL)
            {
                // If no customItemDbId, then this entry is probably oriented to
                // cafeworld.
                if (customItemDbId == 0)
                    continue;
            }

            // Outside PERSONAL, a name found in neither table is reported and skipped. PERSONAL
            // entries never reach this point without a custom id: a PERSONAL item found only in
            // stock has customItemDbId 0 and was dropped by the check above.
            if ((stockItemDbId == 0) && (customItemDbId == 0))
            {
                LogFile.displayError("Unexpected item: " + itemName);
                continue;
            }

            // Every product that reaches this point has exactly one non-zero id, either stock or
            // custom.
            PseudoProduct pseudoProduct = new PseudoProduct(gameType, stockItemDbId, customItemDbId,
                    doAlarm, startedDateStr, notesStr, durationScale, wasteExt, sType, calendarURL,
                    farmTab.getDbId());

            pseudoProducts.add(pseudoProduct);
        }

        // One call per tab. A tab whose products were all skipped passes an empty list.
        userDatabase.addProductsFromXml(pseudoProducts);
    }

    /**
     * Holds one imported product row until UserDatabase.addProductsFromXml stores it. The
     * constructor is private, so only this class creates instances, and nothing changes a field
     * after construction. Exactly one of stockItemDbId and customItemDbId is non-zero.
     */
    public static class PseudoProduct
    {
        private GameType gameType;
        private int stockItemDbId;
        private int customItemDbId;
        private boolean doAlarm;
        private String startedDateStr;
        private String notes;
        private double durationScale;
        private int wasteExtension;
        private SprinklerType sprinklerType;
        private URL calendarURL;
        private int farmTabDbId;

        /**
         * Values are kept exactly as passed. Strings are not parsed, and a null URL or sprinkler
         * type is allowed.
         */
        private PseudoProduct(GameType gameType, int stockItemDbId, int customItemDbId,
                boolean doAlarm, String startedDateStr, String notes, double durationScale,
                int wasteExtension, SprinklerType sprinklerType, URL calendarURL, int farmTabDbId)
        {
            this.gameType = gameType;
            this.stockItemDbId = stockItemDbId;
            this.customItemDbId = customItemDbId;
            this.doAlarm = doAlarm;
            this.startedDateStr = startedDateStr;
            this.notes = notes;
            this.durationScale = durationScale;
            this.wasteExtension = wasteExtension;
            this.sprinklerType = sprinklerType;
            this.calendarURL = calendarURL;
            this.farmTabDbId = farmTabDbId;
        }

        public GameType getGameType()
        {
            return gameType;
        }

        public int getStockItemDbId()
        {
            return stockItemDbId;
        }

        public int getCustomItemDbId()
        {
            return customItemDbId;
        }

        public boolean isDoAlarm()
        {
            return doAlarm;
        }

        /**
         * Returns the raw PlantedDate text from the file, unparsed. It may be empty.
         */
        public String getStartedDate()
        {
            return startedDateStr;
        }

        public String getNotes()
        {
            // Returns the raw Notes text. It may be empty.
            return notes;
        }

        /**
         * 1.0 unless the file gave a scale for a game with DURATION_SCALE.
         */
        public double getDurationScale()
        {
            return durationScale;
        }

        public int getWasteExtension()
        {
            // 0 unless the file gave a value for a game with WASTE_EXTENSION.
            return wasteExtension;
        }

        public SprinklerType getSprinklerType()
        {
            // Null for games without the IRRIGATE feature.
            return sprinklerType;
        }

        public URL getCalendarURL()
        {
            // Null when the file had no URL or the URL was malformed.
            return calendarURL;
        }

        public int getFarmTabDbId()
        {
            // The database id of the tab created by populateFarmTab for this product's Products
            // element.
            return farmTabDbId;
        }

    }

    ////////////////////
    // SPELLING METHODS
    ////////////////////
    private static void populateSpellingChanges()
    {
        // Fills both maps. Only the GameType.FARMVILLE map actually receives entries.
        populateFTSpellingChanges();
        populateFVSpellingChanges();
    }

    /**
     * Adds nothing, so correctSpelling returns GameType.FARMTOWN names exactly as read.
     */
    private static void populateFTSpellingChanges()
    {
        // None recorded yet.
    }

    /**
     * Fills the map in three groups. All write into the same map, so a key repeated in a later
     * group would overwrite an earlier value.
     */
    private static void populateFVSpellingChanges()
    {
        populateFVSpellingChanges_crops();
        populateFVSpellingChanges_buildings();
        populateFVSpellingChanges_animals();
    }

    /**
     * Each key is a trimmed legacy name and each value must equal a stock item name exactly. A
     * value that does not match leaves the product with no stock id. It is then reported as
     * unexpected and skipped unless a custom item has that name.
     */
    private static void populateFVSpellingChanges_crops()
    {
        // xml legacy values ---> stock item name
        FV_spelling_changes.put("Aquarius Argula", "Aquarius Arugala");
        FV_spelling_changes.put("Australian Purple", "Australian Purple Pepper");
        FV_spelling_changes.put("Cara Potato", "Cara Potatoes");
        FV_spelling_changes.put("Caramel Apples", "Caramel Apples Pops");
        FV_spelling_changes.put("Electric Lilies", "Electric Lily");
        FV_spelling_changes.put("Forget Me Not", "Forget-Me-Not");
        FV_spelling_changes.put("Frozen Grapes", "Frozen Grape");
        FV_spelling_changes.put("Grapes", "Grape");
        FV_spelling_changes.put("Hop", "Hops");
        FV_spelling_changes.put("Jalapenos", "Jalapeno");
        FV_spelling_changes.put("Kennebec Potato", "Kennebec Potatoes");
        FV_spelling_changes.put("Late Harvest Semillon", "Late Harvest Semillon Grape");
        FV_spelling_changes.put("Late Harvest Shiraz", "Late Harvest Shiraz Grape");
        FV_spelling_changes.put("Leeks", "Leek");
        FV_spelling_changes.put("Orange Daisies", "Orange Daisy");
        FV_spelling_changes.put("Peanuts", "Peanut");
        FV_spelling_changes.put("Peas", "Pea");
        FV_spelling_changes.put("Potato", "Potatoes");
        FV_spelling_changes.put("Purple Lillipilli", "Purple Lillipili");
        FV_spelling_changes.put("Purple Pod Peas", "Purple Podded Pea");
        FV_spelling_changes.put("Purple Poppies", "Purple Poppy");
        FV_spelling_changes.put("Purple Tomatoes", "Purple Tomato");
        FV_spelling_changes.put("Radish", "Radishes");
        FV_spelling_changes.put("Royal Forget Me Not", "Royal Forget-Me-Not");
        FV_spelling_changes.put("Royal Hop", "Royal Hops");
        FV_spelling_changes.put("Sea Onion", "Sea Onions");
        FV_spelling_changes.put("Semillon Grape", "Semillion Grape");
        FV_spelling_changes.put("Solar Flare Beans", "Solar Flare Bean");
        FV_spelling_changes.put("Super Black Berry", "Super Blackberries");
        FV_spelling_changes.put("Super Chandler", "Super Chandler Blueberry");
        FV_spelling_changes.put("Super Kennebec", "Super Kennebec Potatoes");
        FV_spelling_changes.put("Super Morning", "Super Morning Glory");
        FV_spelling_changes.put("Super Pattypan", "Super Pattypan Squash");
        FV_spelling_changes.put("Super Peanuts", "Super Peanut");
        FV_spelling_changes.put("Super Peas", "Super Pea");
        FV_spelling_changes.put("Super Potato", "Super Potatoes");
        FV_spelling_changes.put("White Grapes", "White Grape");

        // These four entries sit in the crops group but map names that are not crops. Only the map
        // contents matter, so the group they sit in has no effect.
        FV_spelling_changes.put("Farm Dairy", "Dairy Farm (Farmer's Sq)");
        FV_spelling_changes.put("Farm Dairy Craft", "Dairy Farm Craft");
        FV_spelling_changes.put("Supply Shop Brick Supplier", "Supply Shop");
        FV_spelling_changes.put("Supply Shop Brick Supplier Craft", "Supply Shop Craft");
    }

    /**
     * Many legacy building names collapse to a shared stock name. For example, "Sheep Pen",
     * "Livestock Pen" and "Winter Animal Pen" all become "Pen".
     */
    private static void populateFVSpellingChanges_buildings()
    {
        // Some values carry a duration suffix. "Atlantis Garden" and "Crystal Garden" map to
        // "Garden - 12 hours", while "Bloom Garden" maps to "Garden - 1 day".
        FV_spelling_changes.put("Atlantis Garden", "Garden - 12 hours");
        FV_spelling_changes.put("Atlantis Palace", "Palace");
        FV_spelling_changes.put("Baby Playpen", "Playpen");
        FV_spelling_changes.put("Bloom Garden", "Garden - 1 day");
        FV_spelling_changes.put("Cow Pasture", "Pasture");
        FV_spelling_changes.put("Crystal Garden", "Garden - 12 hours");
        FV_spelling_changes.put("Deadly Livestock", "Livestock");
        FV_spelling_changes.put("Extinct Animal Zoo", "Zoo - 12 hours");
        FV_spelling_changes.put("Grove I", "Grove");
        FV_spelling_changes.put("Grove II", "Grove");
        FV_spelling_changes.put("Herb Garden", "Garden - 1 day");
        FV_spelling_changes.put("Horse Paddock", "Paddock");
        FV_spelling_changes.put("Island Aviary", "Aviary");
        FV_spelling_changes.put("Island Habitat", "Wildlife Habitat");
        FV_spelling_changes.put("Island Livestock", "Livestock");
        FV_spelling_changes.put("Island Pasture", "Pasture");
        FV_spelling_changes.put("Livestock Pen", "Pen");
        FV_spelling_changes.put("Mushroom Home", "Home Mushroom");
        FV_spelling_changes.put("River Mist Fortress", "Rivermist Fortress");

        FV_spelling_changes.put("Scary Aviary", "Aviary");
        FV_spelling_changes.put("Sheep Pen", "Pen");
        FV_spelling_changes.put("Spooky Paddock", "Paddock");
        FV_spelling_changes.put("Turkey Roost", "Roost");
        FV_spelling_changes.put("Winter Animal Pen", "Pen");
        FV_spelling_changes.put("Winter Ariary", "Aviary");
        FV_spelling_changes.put("Winter Livestock", "Livestock");
        FV_spelling_changes.put("Winter Paddock", "Paddock");
        FV_spelling_changes.put("Winter Pasture", "Pasture");
        FV_spelling_changes.put("Winter Pet Run", "Pet Run");
        FV_spelling_changes.put("Winter Wildlife", "Wildlife Habitat");
        // "Winter Zoo" and "Zoo" both become "Zoo - 1 day", but "Extinct Animal Zoo" above becomes
        // "Zoo - 12 hours".
        FV_spelling_changes.put("Winter Zoo", "Zoo - 1 day");
        FV_spelling_changes.put("Zoo", "Zoo - 1 day");
    }

    /**
     * Collapses legacy animal variant names onto generic stock names. Several target names encode
     * a duration, so the chosen value decides which stock item a product is linked to.
     */
    private static void populateFVSpellingChanges_animals()
    {
        FV_spelling_changes.put("Alien Calf", "Calf");
        FV_spelling_changes.put("Belted Calf", "Calf");
        FV_spelling_changes.put("Blue Calf", "Calf");
        FV_spelling_changes.put("Brown Calf", "Calf");
        FV_spelling_changes.put("Chocolate Calf", "Calf");
        FV_spelling_changes.put("Fan Calf", "Calf");
        FV_spelling_changes.put("Gelbvieh Calf", "Calf");
        FV_spelling_changes.put("Green Calf", "Calf");
        FV_spelling_changes.put("Groovy Calf", "Calf");
        FV_spelling_changes.put("Holstein Calf", "Calf");
        FV_spelling_changes.put("Kelly Green Calf", "Calf");
        FV_spelling_changes.put("Longhorn Calf", "Calf");
        FV_spelling_changes.put("Neapolitan Calf", "Calf");
        FV_spelling_changes.put("Pink Calf", "Calf");
        FV_spelling_changes.put("Pink Patch Calf", "Calf");
        FV_spelling_changes.put("Red Calf", "Calf");
        FV_spelling_changes.put("Robot Calf", "Calf");
        FV_spelling_changes.put("Simmental Calf", "Calf");
        FV_spelling_changes.put("Tuscan Calf", "Calf");
        FV_spelling_changes.put("Western Longhorn Calf", "Calf");

        // Most cow variants map to "Cow - 1 Day". "Dairy Cow" and "Mongolian Cow" map to "Cow - 2
        // Days".
        FV_spelling_changes.put("BOV1NE-09 Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Belted Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Blue Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Brown Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Chocolate Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Dairy Cow", "Cow - 2 Days");
        FV_spelling_changes.put("Fan Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Gelbvieh Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Groovy Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Holstein Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Kelly Green Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Longhorn Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Mongolian Cow", "Cow - 2 Days");
        FV_spelling_changes.put("Neapolitan Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Pink Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Pink Patch Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Red Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Referee Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Referee Cow 2", "Cow - 1 Day");
        FV_spelling_changes.put("Robot Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Simmental Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Tuscan Cow", "Cow - 1 Day");
        FV_spelling_changes.put("Western Longhorn", "Cow - 1 Day");

        FV_spelling_changes.put("Autumn Horse", "Horse");
        FV_spelling_changes.put("Black Horse", "Horse");
        FV_spelling_changes.put("Breton Horse", "Horse");
        FV_spelling_changes.put("Buckskin Horse", "Horse");
        FV_spelling_changes.put("Camargue Horse", "Horse");
        FV_spelling_changes.put("Cream Draft Horse", "Horse");
        FV_spelling_changes.put("Cream Mini Horse", "Horse");
        FV_spelling_changes.put("E-QUESTR10N", "Horse");
        FV_spelling_changes.put("Forest Horse", "Horse");
        FV_spelling_changes.put("Grey Horse", "Horse");
        FV_spelling_changes.put("Haflinger", "Horse");
        FV_spelling_changes.put("High Kick Horse", "Horse");
        FV_spelling_changes.put("Horse Spectator", "Horse");
        FV_spelling_changes.put("Mini Horse", "Horse");
        FV_spelling_changes.put("Morgan Horse", "Horse");
        FV_spelling_changes.put("Nightmare", "Horse");
        FV_spelling_changes.put("Palouse Horse", "Horse");
        FV_spelling_changes.put("Percheron Horse", "Horse");
        FV_spelling_changes.put("Pinto Horse", "Horse");
        FV_spelling_changes.put("Pinto Mini Horse", "Horse");
        FV_spelling_changes.put("Przwalski Horse", "Horse");
        FV_spelling_changes.put("Red Horse", "Horse");
        FV_spelling_changes.put("Saddle Horse", "Horse");
        FV_spelling_changes.put("Samurai Horse", "Horse");
        FV_spelling_changes.put("Skeleton Horse", "Horse");

        FV_spelling_changes.put("Appaloosa Foal", "Foal");
        FV_spelling_changes.put("Autumn Foal", "Foal");
        FV_spelling_changes.put("Black Foal", "Foal");
        FV_spelling_changes.put("Black Pony Foal", "Foal");
        FV_spelling_changes.put("Black Stallion Foal", "Foal");
        FV_spelling_changes.put("Blue Pony Foal", "Foal");
        FV_spelling_changes.put("Breton Foal", "Foal");
        FV_spelling_changes.put("Brown Foal", "Foal");
        FV_spelling_changes.put("Brown Pony Foal", "Foal");
        FV_spelling_changes.put("Buckskin Foal", "Foal");
        FV_spelling_changes.put("Camargue Foal", "Foal");
        FV_spelling_changes.put("Candy Corn Foal", "Foal");
        FV_spelling_changes.put("Clydesdale Foal", "Foal");
        FV_spelling_changes.put("Cream Draft Foal", "Foal");
        FV_spelling_changes.put("Cream Mini Foal", "Foal");
        FV_spelling_changes.put("Forest Foal", "Foal");
        FV_spelling_changes.put("Grey Foal", "Foal");
        FV_spelling_changes.put("Haflinger Foal", "Foal");
        FV_spelling_changes.put("Mini Appaloosa Foal", "Foal");
        FV_spelling_changes.put("Mini Foal", "Foal");
        FV_spelling_changes.put("Morgan Foal", "Foal");
        FV_spelling_changes.put("Mustang Foal", "Foal");
        FV_spelling_changes.put("Nightmare Foal", "Foal");
        FV_spelling_changes.put("Palouse Foal", "Foal");
        FV_spelling_changes.put("Percheron Foal", "Foal");
        FV_spelling_changes.put("Pink Pony Foal", "Foal");
        FV_spelling_changes.put("Pinto Foal", "Foal");
        FV_spelling_changes.put("Pinto Mini Foal", "Foal");
        FV_spelling_changes.put("Pinto Pony Foal", "Foal");
        FV_spelling_changes.put("Purple Pony Foal", "Foal");
        FV_spelling_changes.put("Red Foal", "Foal");
        FV_spelling_changes.put("Reitpony Foal", "Foal");
        FV_spelling_changes.put("Saddle Foal", "Foal");
        FV_spelling_changes.put("Silver Pony Foal", "Foal");
        FV_spelling_changes.put("Stallion Mini Foal", "Foal");
        FV_spelling_changes.put("White Foal", "Foal");

        FV_spelling_changes.put("Black Pony", "Pony");
        FV_spelling_changes.put("Brown Pony", "Pony");
        FV_spelling_changes.put("Candy Corn Pony", "Pony");
        FV_spelling_changes.put("Light Blue Pony", "Pony");
        FV_spelling_changes.put("Pink-Hair Pony", "Pony");
        FV_spelling_changes.put("Pinto Pony", "Pony");
        FV_spelling_changes.put("Purple Mane Pony", "Pony");
        FV_spelling_changes.put("Silver Pony", "Pony");

        // "Alpine Goat" is the only goat mapped to "Goat - 3 days". Every other goat here, plain
        // "Goat" included, maps to "Goat - 2 days".
        FV_spelling_changes.put("Alpine Goat", "Goat - 3 days");
        FV_spelling_changes.put("Angora Goat", "Goat - 2 days");
        FV_spelling_changes.put("Arapawa Goat", "Goat - 2 days");
        FV_spelling_changes.put("Boer Goat", "Goat - 2 days");
        FV_spelling_changes.put("Dwarf Goat", "Goat - 2 days");
        FV_spelling_changes.put("Goat", "Goat - 2 days");
        FV_spelling_changes.put("Groovy Goat", "Goat - 2 days");
        FV_spelling_changes.put("Mini Goat", "Goat - 2 days");
        FV_spelling_changes.put("Pygmy Goat", "Goat - 2 days");
        FV_spelling_changes.put("Red Goat", "Goat - 2 days");
        FV_spelling_changes.put("Saanens Goat", "Goat - 2 days");
        FV_spelling_changes.put("Toggenburg Goat", "Goat - 2 days");

        FV_spelling_changes.put("Black Chicken", "Chicken");
        FV_spelling_changes.put("Brown Chicken", "Chicken");
        FV_spelling_changes.put("Chicken Cheer", "Chicken");
        FV_spelling_changes.put("Chicken Joy", "Chicken");
        FV_spelling_changes.put("Cornish Chicken", "Chicken");
        FV_spelling_changes.put("Gold Chicken", "Chicken");
        FV_spelling_changes.put("Rainbow Chicken", "Chicken");
        FV_spelling_changes.put("Rhode Island Red Chicken", "Chicken");
        FV_spelling_changes.put("Scots Grey Chicken", "Chicken");
        FV_spelling_changes.put("Super Chicken", "Chicken");

        // Rabbits split two ways. "Dutch Rabbit", "Grey Rabbit" and plain "Rabbit" map to "Rabbit
        // - 4 days"; the rest map to "Rabbit - 2 days".
        FV_spelling_changes.put("Angora Rabbit", "Rabbit - 2 days");
        FV_spelling_changes.put("Cottontail Rabbit", "Rabbit - 2 days");
        FV_spelling_changes.put("Dutch Rabbit", "Rabbit - 4 days");
        FV_spelling_changes.put("Grey Rabbit", "Rabbit - 4 days");
        FV_spelling_changes.put("Jackrabbit", "Rabbit - 2 days");
        FV_spelling_changes.put("Long Earned Rabbit", "Rabbit - 2 days");
        FV_spelling_changes.put("Lop Eared Bunny", "Rabbit - 2 days");
        FV_spelling_changes.put("Rabbit", "Rabbit - 4 days");
        FV_spelling_changes.put("Rex Rabbit", "Rabbit - 2 days");

        FV_spelling_changes.put("Babydoll Sheep", "Sheep");
        FV_spelling_changes.put("Big Horn Sheep", "Sheep");
        FV_spelling_changes.put("Birthday Sheep", "Sheep");
        FV_spelling_changes.put("Black Sheep", "Sheep");
        FV_spelling_changes.put("Fan Sheep", "Sheep");
        FV_spelling_changes.put("Grape Sheep", "Sheep");
        FV_spelling_changes.put("Marco Polo Sheep", "Sheep");
        FV_spelling_changes.put("Miner Sheep", "Sheep");
        FV_spelling_changes.put("Mouflon Sheep", "Sheep");
        FV_spelling_changes.put("Pumpkin Sheep", "Sheep");
        FV_spelling_changes.put("Red Sheep", "Sheep");
        FV_spelling_changes.put("Shamrock Sheep", "Sheep");
        FV_spelling_changes.put("Sheep Spectator", "Sheep");
        FV_spelling_changes.put("Spaghetti Sheep", "Sheep");

        FV_spelling_changes.put("Kick Ewe", "Ewe");
        FV_spelling_changes.put("Luv Ewe", "Ewe");
        FV_spelling_changes.put("Scared Ewe", "Ewe");
        FV_spelling_changes.put("Schooled Ewe", "Ewe");
        FV_spelling_changes.put("Sunny Ewe", "Ewe");

        FV_spelling_changes.put("Black Dragon", "Dragon");
        FV_spelling_changes.put("Imperial Dragon", "Dragon");
        FV_spelling_changes.put("Jade Dragon", "Dragon");

        FV_spelling_changes.put("Himalayan Cat", "Cat");
        FV_spelling_changes.put("Invisible Cat", "Cat");
        FV_spelling_changes.put("White Witch Cat", "Cat");
        FV_spelling_changes.put("Witch Cat", "Cat");

        FV_spelling_changes.put("Grey Tabby", "Cat");
        FV_spelling_changes.put("Orange Tabby", "Cat");

        FV_spelling_changes.put("Black Kitten", "Kitten");
        FV_spelling_changes.put("White Kitten", "Kitten");

        FV_spelling_changes.put("Black Pied Pig", "Pig");
        FV_spelling_changes.put("Black Pig", "Pig");
        FV_spelling_changes.put("Hot Pink Pig", "Pig");
        FV_spelling_changes.put("Hula Pig", "Pig");
        FV_spelling_changes.put("Island Pig", "Pig");
        FV_spelling_changes.put("Mini Pig", "Pig");
        FV_spelling_changes.put("Ossabaw Pig", "Pig");
        FV_spelling_changes.put("Party Pig", "Pig");
        FV_spelling_changes.put("Pilot Pig", "Pig");
        FV_spelling_changes.put("Pink Pot Belly Pig", "Pig");
        FV_spelling_changes.put("Pot Belly Pig", "Pig");
        FV_spelling_changes.put("Pregnant Pig", "Pig");
        FV_spelling_changes.put("Saddleback Pig", "Pig");
        FV_spelling_changes.put("Spotted Potbelly", "Pig");
        FV_spelling_changes.put("Strawberry Pig", "Pig");
        FV_spelling_changes.put("White Pig", "Pig");

        FV_spelling_changes.put("White Turkey", "Turkey");
        FV_spelling_changes.put("Wild Turkey", "Turkey");
        FV_spelling_changes.put("Wild Turkey 2", "Turkey");

        FV_spelling_changes.put("Black Stallion", "Stallion");
        FV_spelling_changes.put("Mini Stallion", "Stallion");
        FV_spelling_changes.put("White Stallion", "Stallion");

        FV_spelling_changes.put("Black Bear Cub", "Bear Cub");
        FV_spelling_changes.put("Polar Bear Cub", "Bear Cub");

        FV_spelling_changes.put("Black Yak", "Yak");
        FV_spelling_changes.put("Indian Yak", "Yak");

        FV_spelling_changes.put("Baby White Tiger", "Baby Tiger");

        FV_spelling_changes.put("Border Collie", "Dog");
        FV_spelling_changes.put("Golden Retriever", "Dog");
        FV_spelling_changes.put("Heeler", "Dog");

        FV_spelling_changes.put("Border Collie Puppy", "Puppy");
        FV_spelling_changes.put("Golden Retriever Puppy", "Puppy");
        FV_spelling_changes.put("Heeler Puppy", "Puppy");

        FV_spelling_changes.put("Baby Elephant", "Elephant");
        FV_spelling_changes.put("Indian Elephant", "Elephant");

        FV_spelling_changes.put("Brown Goose", "Goose");
        FV_spelling_changes.put("Farm Goose", "Goose");
        FV_spelling_changes.put("Grey Goose", "Goose");

        FV_spelling_changes.put("Clumsy Reindeer", "Reindeer");

        FV_spelling_changes.put("Mini Donkey", "Donkey");
        FV_spelling_changes.put("Mini Appaloosa", "Appaloosa");

        // Misc
        FV_spelling_changes.put("Giant Panda", "Panda");
        FV_spelling_changes.put("Mini Panda", "Panda");
        FV_spelling_changes.put("Red Panda", "Panda");
        FV_spelling_changes.put("Eurasian Beaver", "Beaver");
        FV_spelling_changes.put("Female Ostrich", "Ostrich");
        FV_spelling_changes.put("Male Ostrich", "Ostrich");
        FV_spelling_changes.put("Poncho Llama", "Llama");
        FV_spelling_changes.put("Brown Squirrel", "Squirrel");
        FV_spelling_changes.put("White Squirrel", "Squirrel");
        FV_spelling_changes.put("Pied Peacock", "Peacock");
        FV_spelling_changes.put("White Peacock", "Peacock");
        FV_spelling_changes.put("White Kangaroo", "Kangaroo");
        FV_spelling_changes.put("White Porcupine", "Porcupine");
        FV_spelling_changes.put("Wandering Mustang", "Mustang");
        FV_spelling_changes.put("Wild Mustang", "Mustang");

        // Ducks
        FV_spelling_changes.put("Line Quacker I", "Duck");
        FV_spelling_changes.put("Line Quacker II", "Duck");
        FV_spelling_changes.put("Female Mandarin", "Duck");
        FV_spelling_changes.put("Male Mandarin Duck", "Duck");
        FV_spelling_changes.put("Count Duckula", "Duck");
        FV_spelling_changes.put("Green Mallard", "Duck");
        FV_spelling_changes.put("Long Tail Duck", "Duck");
        FV_spelling_changes.put("Party Duck", "Duck");
        FV_spelling_changes.put("Valeducktorian", "Duck");
    }

    /**
     * Chooses the map by game type and returns the mapped name, or the input when there is no
     * entry. CAFEWORLD and PERSONAL names are returned untouched. A game type not listed is
     * reported and yields null.
     */
    private static String correctSpelling(GameType gameType, String name)
    {
        HashMap<String, String> spelling_changes = null;
        switch (gameType)
        {
            case FARMTOWN:
                spelling_changes = FT_spelling_changes;
                break;
            case FARMVILLE:
                spelling_changes = FV_spelling_changes;
                break;
            case CAFEWORLD:
            case PERSONAL:
                return name;
            default:
                // Programming error
                LogFile.displayError("Unexpected gameType: " + gameType);
                // Null goes back to populateProducts as the item name.
                return null;
        }

        // The lookup is exact. "Peas" becomes "Pea", while "Pea", "peas" or a name with stray
        // spaces is returned unchanged.
        String newName = spelling_changes.get(name);
        return newName == null ? name : newName;
    }

    ////////////////////
    // TAB METHODS
    ////////////////////
    public static void moveTabPreferenceKeys(GameType gameType, int legacyTabNumber, TabId tabId)
    {
        // Uses getGameName() without the argument used for the XML tag, so the preferences node
        // name may differ from the XML element prefix.
        String gameName = gameType.getGameName();
        // Legacy per-tab preferences sit under a node named from the tab number. For example,
        // legacy number 2 gives the node "Tab 2".
        String v7TabName = "Tab " + legacyTabNumber;

        // For each item type of the game, the "Show " plus plural-name key is copied from the old
        // node to the new tab. The existence check has the same arguments on every pass.
        for (ItemType itemType : gameType.getGameDetails().getItemTypes())
        {
            // This preference may not exist - if so, don't add it.
            if (nodeExists(gameName, v7TabName))
            {
                // Add it to the new tab name
                PreferenceKey keyToMove = PreferenceKey.findKey("Show "
                        + itemType.getNamePlural());
                // Reads the boolean from the old node, then writes it under the new TabId with the
                // same key.
                boolean shown = UserPreferences.getPreference(gameName, v7TabName, keyToMove);
                UserPreferences.putPreference(gameName, tabId, keyToMove, shown);
            }
        }

        // Only FARMTOWN also carries a sprinkler type per tab, copied as a string. The old node is
        // removed afterwards in every case, whether or not anything was copied.
        if (gameType == GameType.FARMTOWN)
        {
            // This preference may not exist - if so, don't add it.
            if (nodeExists(gameName, v7TabName))
            {
                // Add it to the new tab name
                PreferenceKey keyToMove = PreferenceKey.SPRINKLER_TYPE;
                String sprinklerTypeStr = UserPreferences.getPreferenceString(gameName, v7TabName,
                        keyToMove);
                UserPreferences.putPreference(gameName, tabId, keyToMove, sprinklerTypeStr);
            }
        }

        // Remove the old preferences node
        UserPreferences.removePreferenceNode(gameName, v7TabName);
    }

    // Checks whether the game's preferences node has a child node with this name.
    private static boolean nodeExists(String gameName, String nodeName)
    {
        try
        {
            // Looks for the child under the game's node below the root preferences node. A
            // BackingStoreException counts as "absent", so nothing is copied and the import
            // carries on.
            return UserPreferences.getRootPreferencesNode().node(gameName).nodeExists(nodeName);
        }
        catch (BackingStoreException e)
        {
            return false;
        }
    }

}
