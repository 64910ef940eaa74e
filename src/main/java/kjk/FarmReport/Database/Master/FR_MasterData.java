/*
 * Copies stock item rows from a remote MySQL master database into a local SQLite user database and
 * records where and when they were fetched. populateStockItems does a full copy, while
 * updateStockItems fetches only rows from the master and deleted tables stamped after the stored
 * fetch date, applies deletions before additions, and records new fetch info only if something
 * changed. Both entry methods first store the SQLite connection in a field that the private add
 * and delete helpers and the inner WhereClause read, so that field must be set before they run.
 * Each master query is copied into a CachedRowSet, so the MySQL connection is closed before any
 * local writes.
 */
package kjk.FarmReport.Database.Master;

import javax.sql.rowset.RowSetProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.User.DBAdapter.CustomItemsDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.MetadataDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.ProductsDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.StockItemsDBAdapter;
import kjk.FarmReport.Database.User.UpdateSummary;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Task.ThreadTrace;
import kjk.util.SQLUtil;

// This class is used by the main farm report code to grab stock items data from the master database, provide user db initialization and updating, etc.
public class FR_MasterData extends X_MasterData {

	/**
	 * Set at the start of each public method and read later by the helpers and WhereClause; calls
	 * on one instance share it.
	 */
	private Connection sqLiteConn;

	private StockItemsDBAdapter stockItemsDBAdapter;
	private CustomItemsDBAdapter customItemsDBAdapter;
	private ProductsDBAdapter productsDBAdapter;
	private MetadataDBAdapter metadataDBAdapter;

    /**
     * Static, so one selection applies to every instance; it stays PRODUCTION until setDbUrl picks
     * another.
     */
    private static MasterDbUrl masterDbUrl = MasterDbUrl.PRODUCTION;
	
	// Constructor
	public FR_MasterData(StockItemsDBAdapter stockItemsDBAdapter, CustomItemsDBAdapter customItemsDBAdapter, ProductsDBAdapter productsDBAdapter, MetadataDBAdapter metadataDBAdapter) {
		this.stockItemsDBAdapter = stockItemsDBAdapter;
		this.customItemsDBAdapter = customItemsDBAdapter;
		this.productsDBAdapter = productsDBAdapter;
		this.metadataDBAdapter = metadataDBAdapter;
	}

	// Methods related to initial population of the stock_items table
	
	public void populateStockItems(Connection sqLiteConn) {
		// Must be stored before addStockItemsToUserDB runs, because that helper writes through
		// this field.
		this.sqLiteConn = sqLiteConn;
		
		ThreadTrace.debugTrace("MasterData.populateStockItems(" + masterDbUrl.getShortName() + ")");
		
		Connection mySqlConn = null;
		try {
			mySqlConn = DriverManager.getConnection(getDbUrl(), FR_USER, FR_USER_PW);
			// All master reads are finished and cached before the close below; the fetch date
			// comes from the master's clock, the same clock behind the time_stamp values that
			// later updates compare against it.
			CachedRowSet rs = fetchAllStockItems(mySqlConn);
			int dbVersion = getDbVersion(mySqlConn);
			String fetchDate = getServerTime(mySqlConn);
			mySqlConn.close();
			
			// An empty master table is treated as a failure and goes to the catch block like any
			// other SQL error.
			if (SQLUtil.countRowsInResultSet(rs) == 0)
				throw new SQLException("No stock items found in master database");
			
			// The returned summary is discarded here; only the row inserts matter for a first
			// population.
			addStockItemsToUserDB(rs, new UpdateSummary());
			// Written only after the rows are added; this fetch date becomes the lower bound for
			// the next update's WHERE clause.
			metadataDBAdapter.setStockItemsFetchInfo(sqLiteConn, masterDbUrl.getShortName(), dbVersion, fetchDate);
		} catch (SQLException e) {
			// On any failure the local connection is closed and the database file deleted, so a
			// partly filled database is not kept, and then a fatal error is shown.
			try {
                sqLiteConn.close();
                DataDirectory.getDbFile().delete();
            } catch (SQLException e1) {
                LogFile.displayError(e1);
            }
            LogFile.displayFatalError(e);
		} finally {
			try {
				// Covers the path where an exception skipped the earlier close; closing an already
				// closed JDBC connection has no effect.
				if(mySqlConn != null) mySqlConn.close();
			} catch (SQLException e) {
                LogFile.displayError(e);
			}
		}
	}
	
	/**
	 * On an SQLException the error is shown and the summary built so far is returned, which may
	 * report no updates.
	 */
	public UpdateSummary updateStockItems(Connection sqLiteConn) {
		this.sqLiteConn = sqLiteConn;
		ThreadTrace.debugTrace("MasterData.updateStockItems");
		UpdateSummary updateSummary = new UpdateSummary();
		
		Connection mySqlConn = null;
		try {
			mySqlConn = DriverManager.getConnection(getDbUrl(), FR_USER, FR_USER_PW);
			// Both fetches build a WhereClause, which reads the stored fetch date through
			// sqLiteConn, so the assignment above must come first.
			CachedRowSet deletedRs = fetchDeletedStockItems(mySqlConn);
			CachedRowSet addedRs = fetchNewStockItems(mySqlConn);
			int dbVersion = getDbVersion(mySqlConn);
			String fetchDate = getServerTime(mySqlConn);
			mySqlConn.close();
			
			// Deletions run before additions; deleteEntries also gets the products and custom
			// items adapters.
			if (SQLUtil.countRowsInResultSet(deletedRs) > 0)
				updateSummary = deleteStockItemsFromUserDB(deletedRs, updateSummary);
			
			if (SQLUtil.countRowsInResultSet(addedRs) > 0)
				updateSummary = addStockItemsToUserDB(addedRs, updateSummary);
			
			// If nothing changed, the stored fetch date is left as it was, so the next update
			// queries from the same point.
			if (updateSummary.isAnyUpdates())
				metadataDBAdapter.setStockItemsFetchInfo(sqLiteConn, masterDbUrl.getShortName(), dbVersion, fetchDate);
		} catch (SQLException e) {
            LogFile.displayError(e);
		} finally {
			try {
				if (mySqlConn != null) mySqlConn.close();
			} catch (SQLException e) {
                LogFile.displayError(e);
			}
		}
		
		return updateSummary;
	}
	
	// Private stuff
	
	private String getServerTime(Connection mySqlConn) throws SQLException {
		// The string returned here is stored as the fetch date that WhereClause later parses with
		// Timestamp.valueOf.
		Statement mySqlStmt = mySqlConn.createStatement();
		ResultSet rs = mySqlStmt.executeQuery("SELECT now() AS 'now'");
		rs.next();
		String now = rs.getString("now");
		
		// Closing the statement also closes its ResultSet under JDBC.
		mySqlStmt.close();
		
		return now;
	}
	
	private int getDbVersion(Connection mySqlConn) throws SQLException {
		Statement mySqlStmt = mySqlConn.createStatement();
		// Sorting descending with LIMIT 1 yields the highest version recorded in the revision
		// history.
		ResultSet rs = mySqlStmt.executeQuery("SELECT " + VERSION_FIELD + " FROM " + MASTER_STOCK_ITEMS_TABLE_REV_HISTORY + " ORDER BY " + VERSION_FIELD + " DESC LIMIT 1");
		rs.next();
		int dbVersion = rs.getInt(VERSION_FIELD);
		
		mySqlStmt.close();
		
		return dbVersion;
	}
	
	private CachedRowSet fetchAllStockItems(Connection mySqlConn) throws SQLException {
		return fetchItems(mySqlConn, MASTER_STOCK_ITEMS_TABLE_NAME, true);
	}
	
	private CachedRowSet fetchNewStockItems(Connection mySqlConn) throws SQLException {
		return fetchItems(mySqlConn, MASTER_STOCK_ITEMS_TABLE_NAME, false);
	}
	
	private CachedRowSet fetchDeletedStockItems(Connection mySqlConn) throws SQLException {
		return fetchItems(mySqlConn, MASTER_DELETED_STOCK_ITEMS_TABLE_NAME, false);
	}
	
	/**
	 * For example, a deleted-items fetch builds "SELECT _id,item_name,item_type,duration,game_type
	 * FROM deleted_stock_items WHERE time_stamp > ?" and binds the stored fetch date to it.
	 */
	private CachedRowSet fetchItems(Connection mySqlConn, String tableName, boolean isFetchAll) throws SQLException {
		String sql = "SELECT " + ID_FIELD + "," + NAME_FIELD + "," + ITEM_TYPE_FIELD + "," + DURATION_FIELD + "," + GAME_TYPE_FIELD +
						" FROM " + tableName;
		
		// Building a WhereClause reads local metadata, so this line can throw SQLException.
		WhereClause whereClause = isFetchAll ? null : new WhereClause();
		
		if (whereClause != null) sql += whereClause.getWhereClause();
		
		PreparedStatement prepStmt = mySqlConn.prepareStatement(sql);
		
		if (whereClause != null) whereClause.populateWhereClause(prepStmt);
		
		ResultSet rs = prepStmt.executeQuery();
		
		CachedRowSet cachedRowSet = RowSetProvider.newFactory().createCachedRowSet();
		// The rows are copied into memory, so the statement and result set can be closed here and
		// the connection later.
		cachedRowSet.populate(rs);
		
		prepStmt.close();
		rs.close();
		
		return cachedRowSet;
	}
	
	private UpdateSummary addStockItemsToUserDB(CachedRowSet rs, UpdateSummary updateSummary) throws SQLException {
		return stockItemsDBAdapter.addEntries(sqLiteConn, rs, updateSummary);
	}
	
	private UpdateSummary deleteStockItemsFromUserDB(CachedRowSet rs, UpdateSummary updateSummary) throws SQLException {
		return stockItemsDBAdapter.deleteEntries(sqLiteConn, rs, updateSummary, productsDBAdapter, customItemsDBAdapter);
	}
	
	// Static methods related to data retrieval
	
	public static int getIdFromRs(ResultSet rs) throws SQLException {
		return rs.getInt(ID_FIELD);
	}
	
	public static String getNameFromRs(ResultSet rs) throws SQLException {
		return rs.getString(NAME_FIELD);
	}
	
	public static String getItemTypeFromRs(ResultSet rs) throws SQLException {
		return rs.getString(ITEM_TYPE_FIELD);
	}

    public static int getDurationFromRs(ResultSet rs) throws SQLException {
        return rs.getInt(DURATION_FIELD);
    }

	public static String getGameTypeFromRs(ResultSet rs) throws SQLException {
		return rs.getString(GAME_TYPE_FIELD);
	}
	
	public static void setDbUrl(String optionName) {
        // For example, "devLocal" selects DEV_LOCAL. Being static, it affects every later populate
        // and update call. An unknown name keeps the current one.
        MasterDbUrl newMasterDbUrl = MasterDbUrl.getValue(optionName);
        if (newMasterDbUrl != null)
            masterDbUrl = newMasterDbUrl;
    }

    private String getDbUrl() {
        return masterDbUrl.getDbUrl();
    }
	
	// Restricts a fetch to rows changed since the last recorded fetch date
	private class WhereClause {
		private Timestamp timestamp;
		
		private WhereClause() throws SQLException {
			// The comparison below is strict, so rows stamped exactly at the last fetch time are
			// not fetched again.
			timestamp = Timestamp.valueOf(metadataDBAdapter.getStockItemsFetchDate(sqLiteConn));
		}
		
		private String getWhereClause() {
			// The single placeholder is index 1, which populateWhereClause fills.
			return " WHERE " + TIMESTAMP_FIELD + " > ?";
		}
		
		private void populateWhereClause(PreparedStatement prepStmt) throws SQLException {
			prepStmt.setTimestamp(1, timestamp);
		}
	}

}
