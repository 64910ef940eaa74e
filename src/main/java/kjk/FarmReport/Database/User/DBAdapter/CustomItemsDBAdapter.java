/*
 * Stores user-defined items in the custom_items table, reusing the item columns and table layout
 * inherited from ItemsDBAdapter. Single inserts write the database-assigned id back into the Item,
 * while batch inserts and deletes go through the inherited executeBatches as one transaction.
 * handleObsoleteEntries finds custom rows that now match a stock row by name, game type and item
 * type. It repoints product rows from the custom id to the stock id, then deletes those custom
 * rows.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.Item;
import kjk.util.SQLUtil;

public class CustomItemsDBAdapter extends ItemsDBAdapter {

	public static final String tableName = "custom_items";

	public CustomItemsDBAdapter(boolean isCreateTable, Statement stmt) throws SQLException {
		super(isCreateTable, stmt);
	}

	/**
	 * The id column is bound as NULL so the database assigns it. The generated key is then read
	 * back into the Item so later updates and deletes by id can find the row.
	 */
	public void addEntry(Connection conn, GameType gameType, Object userDataObj) throws SQLException {
		Item item = (Item)userDataObj;
		String sql = "INSERT INTO " + tableName + " (" + ID_FIELD + "," + NAME_FIELD + "," + ITEM_TYPE_FIELD + "," + DURATION_FIELD + ","
																														+ GAME_TYPE_FIELD + ") VALUES (NULL, ?, ?, ?, ?);";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setString(1, item.getItemName().getName());
		prepStmt.setString(2, item.getItemType().getName());
		prepStmt.setInt(3, item.getDuration());
		prepStmt.setString(4, gameType.getGameName());
		prepStmt.executeUpdate();
		// extract dbId of inserted item
		item.setDbId(SQLUtil.getGeneratedKey(prepStmt));
		prepStmt.close();
	}

	public void addEntries(Connection conn, GameType gameType, Object[] userDataObjs) throws SQLException {
		
		// An empty array returns before auto-commit is switched off, so the connection is left as
		// it was.
		if (userDataObjs.length == 0)
			return;
		
		// Auto-commit is turned off so all inserts form one transaction; executeBatches commits or
		// rolls back and then turns it back on.
		conn.setAutoCommit(false);
		String sql = "INSERT INTO " + tableName + " (" + ID_FIELD + "," + NAME_FIELD + "," + ITEM_TYPE_FIELD + "," + DURATION_FIELD + ","
																														+ GAME_TYPE_FIELD + ") VALUES (NULL, ?, ?, ?, ?);";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		// Unlike addEntry, the batched inserts do not write generated ids back into the Items.
		for (int i = 0; i < userDataObjs.length; i++) {
			Item item = (Item)userDataObjs[i];
			prepStmt.setString(1, item.getItemName().getName());
			prepStmt.setString(2, item.getItemType().getName());
			prepStmt.setInt(3, item.getDuration());
			prepStmt.setString(4, gameType.getGameName());
			prepStmt.addBatch();
		}
		// A failed batch is rolled back, so none of its rows are kept.
		executeBatches(conn, prepStmt);
	}

	/**
	 * Deletion is by each Item's dbId alone, so an Item that was never inserted keeps its unset id
	 * and matches nothing.
	 */
	public void deleteEntries(Connection conn, Object[] userDataObjs) throws SQLException {
		ArrayList<Integer> dbIds = new ArrayList<Integer>();
		for (Object obj : userDataObjs) {
			Item i = (Item)obj;
			dbIds.add(i.getDbId());
		}
		deleteEntries(conn, tableName, ID_FIELD, dbIds);
	}

	public void handleObsoleteEntries(Connection conn, StockItemsDBAdapter stockItemsDBAdapter, ProductsDBAdapter productsDBAdapter) throws SQLException {
		
		String sqlStmt = "SELECT * FROM " + tableName;
		Statement stmt = conn.createStatement();
		ResultSet customItemsRs = stmt.executeQuery(sqlStmt);
		ArrayList<Integer> obsoleteCustomItems = new ArrayList<Integer>();
		while(customItemsRs.next()) {
			// get customItem details
			int customItemId = customItemsRs.getInt(ID_FIELD);
			String gameType = customItemsRs.getString(GAME_TYPE_FIELD);
			String itemName = customItemsRs.getString(NAME_FIELD);
			String itemType = customItemsRs.getString(ITEM_TYPE_FIELD);
			// see if customitem has become a stock item
			int stockItemId = stockItemsDBAdapter.findItemDbId(conn, gameType, itemName, itemType);
			// findItemDbId returns 0 when no stock row matches, so such a custom item is left in
			// place.
			if (stockItemId == 0)
				continue;
			// custom item is now a stock item...
			// ...first change the product entry's custom item id to the stock item id
			productsDBAdapter.convertCustomToStock(conn, customItemId, stockItemId);
			// ...then remember to delete it from the custom items table
			obsoleteCustomItems.add(customItemId);
		}
		stmt.close();
		// The ids are gathered during the scan and deleted in one batch only after the query
		// statement is closed; with no obsolete items the batch is empty.
		deleteEntries(conn, tableName, ID_FIELD, obsoleteCustomItems);
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	protected boolean isPrimaryKeyAutoIncrement() {
		// Returning true makes the inherited createTable add AUTOINCREMENT to the id column.
		return true;
	}

}
