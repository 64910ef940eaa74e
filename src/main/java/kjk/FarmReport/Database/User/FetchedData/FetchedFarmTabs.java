package kjk.FarmReport.Database.User.FetchedData;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.Task.ThreadTrace;

/**
 * Holds the user's farm tabs from "farm_tabs", grouped by GameType ordinal and kept in fetch
 * order. A tab's position in its game type's list is the farm offset that FetchedProducts uses.
 */
public class FetchedFarmTabs extends Fetched
{
    private static final String farmTabsTableName = "farm_tabs";

    // Nested ArrayList<TabId> objects store the user's farmTabIds in farmReport_farmTabs.
    private ArrayList<ArrayList<TabId>> farmReport_farmTabs;


    public FetchedFarmTabs() throws SQLException
    {
        farmReport_farmTabs = new ArrayList<ArrayList<TabId>>();

        // Creates one list per GameType, so every game type has a list even when no rows belong to
        // it.
        for (int gtOffset = 0; gtOffset < GameType.values().length; gtOffset++)
            farmReport_farmTabs.add(new ArrayList<TabId>());

        // Fetches only after all lists exist, because each row is appended to its game type's
        // list.
        saveFarmTabs(fetchRowSet(farmTabsTableName));
    }



    private synchronized void saveFarmTabs(CachedRowSet fetchedFarmsCRS) throws SQLException
    {
        // All lists stay empty, and the constructor still completes.
        if (fetchedFarmsCRS == null) // The fetch failed.
        {
            return;
        }

        fetchedFarmsCRS.beforeFirst();
        while (fetchedFarmsCRS.next())
        {
            TabId farm = makeTabId(fetchedFarmsCRS);
            GameType gameType = GameType.getEnum(fetchedFarmsCRS.getString("game_type"));
            // The list is chosen by the ordinal of the GameType named in the row's game_type
            // column.
            ArrayList<TabId> gtFarms = farmReport_farmTabs.get(gameType.ordinal());
            gtFarms.add(farm);
        }
    }



    /**
     * Builds a TabId from the current row's tab name and its "_id" database key, which
     * getTabOffset later matches.
     */
    private TabId makeTabId(final CachedRowSet fetchedCrs) throws SQLException
    {
        final String farmTabName = fetchedCrs.getString("farm_tab_name");
        final int farmTabDBId = fetchedCrs.getInt("_id");

        final TabId tabId = new TabId(farmTabName);
        tabId.setDbId(farmTabDBId);

        return tabId;
    }



    /**
     * Hands each game type's tabs to that game's farms tabbed pane, in the stored order.
     */
    public synchronized void populateDataStructures()
    {
        ThreadTrace.debugTrace("FetchedFarmTabs.populateDataStructures");

        // Load the farm objects from gtFarms into the corresponding GameType's programmed farmTabs array list.
        for (GameType gameType : GameType.values())
        {
            final ArrayList<TabId> gtFarms = getTabIds(gameType);
            final FarmsTabbedPane farmsTabbedPane = FarmReport.getGamePanel(gameType).getFarmsTabbedPane();

            farmsTabbedPane.populate(gtFarms);
        }
    }



    /** Get the tabIds for a given gameType
     * 
     * @param gameType
     * @return An array list of tabIds for the given GameType.
     */
    private synchronized ArrayList<TabId> getTabIds(final GameType gameType)
    {
        return farmReport_farmTabs.get(gameType.ordinal());
    }



    /** Get the number of tabs for a given gameType
     * 
     * @param gameType
     * @return The number of tabs for the given GameType.
     */
    protected synchronized int getTabCount(final GameType gameType)
    {
        return farmReport_farmTabs.get(gameType.ordinal()).size();
    }



    /** Get the user tab offset in the farmReport_farmTabs data structure by the farm_tab_database id.
     * 
     * @param gameType
     * @param farmTabDbId
     * @return int offset for the tabId object.
     */
    protected synchronized int getTabOffset(final GameType gameType, final int farmTabDbId)
    {
        final ArrayList<TabId> gt_farmTabs = farmReport_farmTabs.get(gameType.ordinal());

        // This is a linear search that returns the offset of the first tab with this database id.
        for (int farmOffset = 0; farmOffset < gt_farmTabs.size(); farmOffset++)
        {
            TabId tabId = gt_farmTabs.get(farmOffset);

            if (tabId.getDbId() == farmTabDbId)
                return farmOffset;
        }

        // Should never reach this point.
        LogFile.displayError("farmTabDbId not found: " + farmTabDbId);
        return -1;
    }



    /** Get the tabId object from farmReport_farmTabs data structure by the tab offset.
     * 
     * @param gameType
     * @param farmOffset
     * @return tabId object
     */
    protected synchronized TabId getTabId(final GameType gameType, final int farmOffset)
    {
        final ArrayList<TabId> gt_farmTabs = farmReport_farmTabs.get(gameType.ordinal());
        return gt_farmTabs.get(farmOffset);
    }
}
