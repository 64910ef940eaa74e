/*
 * Keeps the stock items table in step with a result set of master item rows. Rows whose _id is new
 * are inserted and the rest are updated, and both groups are batched and executed together.
 * Obsolete rows are deleted, but only after any products using them are switched to custom copies
 * through ProductsDBAdapter. Every change is reported to the UpdateSummary passed in, which is
 * also returned.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.Database.Master.FR_MasterData;
import kjk.FarmReport.Database.User.UpdateSummary;

public class StockItemsDBAdapter extends ItemsDBAdapter {

	public static final String tableName = "stock_items";

	public StockItemsDBAdapter(boolean isCreateTable, Statement stmt)
			throws SQLException {

		super(isCreateTable, stmt);

	}

	@Override
	public String getTableName() {

		return tableName;

	}

	/**
	 * Stock item ids come from the source data, so the key is not generated by the database.
	 */
	@Override
	/* eg. farmreport.xml type stock items have existing ids */
	protected boolean isPrimaryKeyAutoIncrement() { return false; }

	public UpdateSummary addEntries(Connection conn, ResultSet rs, UpdateSummary updateSummary) throws SQLException {

		conn.setAutoCommit(false);

		StockItemsDBPreparedStatement insertPrepStmt =
			new StockItemsDBPreparedStatement(conn,DBPreparedStatement.SQLAction.INSERT);
		StockItemsDBPreparedStatement updatePrepStmt = 
			new StockItemsDBPreparedStatement(conn,DBPreparedStatement.SQLAction.UPDATE);

		// The cursor is rewound so every row is read even if it was moved earlier. This needs a
		// scrollable result set, because beforeFirst throws on a forward-only one.
		rs.beforeFirst();
		while(rs.next()){

			// The existence check runs one COUNT query per row. It sees the table as it was before
			// this call, because no batch executes until the loop ends.
			if(isInTable(conn, rs.getInt("_id"))){
				updatePrepStmt.populatePrepStmt(rs).addBatch();
				updateSummary.itemModified(rs);
			}
			else {
				insertPrepStmt.populatePrepStmt(rs).addBatch();
				updateSummary.itemAdded(rs);
			}

		}

		// Inserts run before updates. The batches are built from different ids, so their order
		// only matters for which one fails first. A failure rolls both back.
		executeBatches(conn, insertPrepStmt.getPrepStmt(), updatePrepStmt.getPrepStmt());

		return updateSummary;

	}

	public UpdateSummary deleteEntries(Connection conn, CachedRowSet rs, UpdateSummary updateSummary,
			ProductsDBAdapter productsDBAdapter,
			CustomItemsDBAdapter customItemsDBAdapter) throws SQLException {

		ArrayList<Integer> stockItemDbIds = new ArrayList<Integer>();

		rs.beforeFirst();
		while(rs.next()){

			int stockItemDbId = rs.getInt("_id");

			stockItemDbIds.add(stockItemDbId); 

			updateSummary.itemDeleted(rs);

			// handleObsoleteEntry reads the current row, so it must run inside the loop. It also
			// repoints products before the stock rows are deleted below.
			productsDBAdapter.handleObsoleteEntry(conn, rs, customItemsDBAdapter);

		}

		deleteEntries(conn, StockItemsDBAdapter.tableName, StockItemsDBAdapter.ID_FIELD, stockItemDbIds);

		return updateSummary;

	}

	protected boolean isInTable(Connection conn, int id) throws SQLException{

		// The id is an int, so concatenating it yields a plain number in the query.
		String sqlStmt = "SELECT COUNT(" + ItemsDBAdapter.ID_FIELD + 
		") FROM " + StockItemsDBAdapter.tableName + " WHERE " + ItemsDBAdapter.ID_FIELD + "=" + id;

		Statement stmt = conn.createStatement();
		ResultSet resultSet = stmt.executeQuery(sqlStmt);

		int result = 0;

		// COUNT returns a single row, so this loop reads one value. For example, a count of 1
		// gives true.
		while(resultSet.next()){
			result = resultSet.getInt(1);
		}

		// Closing the statement closes its result set too.
		stmt.close();
		return result > 0;

	}
	
	private class StockItemsDBPreparedStatement extends DBPreparedStatement{

		/**
		 * _id is the first placeholder here but the fifth in sqlUpdate. The index helpers below
		 * translate between the two orders.
		 */
		private static final String sqlInsert = "INSERT " + 
		"INTO " + StockItemsDBAdapter.tableName + 
		"(" + ItemsDBAdapter.ID_FIELD + "," + ItemsDBAdapter.NAME_FIELD + "," + ItemsDBAdapter.ITEM_TYPE_FIELD + "," + 
		ItemsDBAdapter.DURATION_FIELD + "," + ItemsDBAdapter.GAME_TYPE_FIELD + ") " +
		"VALUES (?, ?, ?, ?, ?)";

		private static final String sqlUpdate = "UPDATE " + StockItemsDBAdapter.tableName + " " +
		"SET " + ItemsDBAdapter.NAME_FIELD + "= ?," + ItemsDBAdapter.ITEM_TYPE_FIELD + "= ?," +
		ItemsDBAdapter.DURATION_FIELD + "= ?," + ItemsDBAdapter.GAME_TYPE_FIELD + "= ? WHERE " +
		ItemsDBAdapter.ID_FIELD + " = ?";

		private StockItemsDBPreparedStatement(Connection conn , SQLAction sqlAction) throws SQLException{

			super(conn, sqlAction);

		}

		@Override
		String getSqlInsert(){

			return sqlInsert;

		}

		@Override
		String getSqlUpdate() {

			return sqlUpdate;

		}

		/* xml stock item _id -> StockItem.dbId - so same id will be added to db stock items table */
		private PreparedStatement populatePrepStmt(ResultSet rs) throws SQLException{
			
			// Each value goes to the index for the current action. For example, the name is bound
			// at 2 for an insert and at 1 for an update.
			prepStmt.setInt(getIdIndex(), FR_MasterData.getIdFromRs(rs));
			prepStmt.setString(getItemNameIndex(), FR_MasterData.getNameFromRs(rs));
			prepStmt.setString(getItemTypeIndex(), FR_MasterData.getItemTypeFromRs(rs));
			prepStmt.setInt(getDurationIndex(), FR_MasterData.getDurationFromRs(rs));
			prepStmt.setString(getGameTypeIndex(), FR_MasterData.getGameTypeFromRs(rs));

			return getPrepStmt();
		}

		/* Accounts for update statement the id field is at the end (prepStmt.setInt(5, id)) */
		private int getIdIndex(){ return this.sqlAction == SQLAction.INSERT ? 1 : 5; }

		private int getItemNameIndex(){ 
			
			return this.sqlAction == SQLAction.INSERT ? 2 : 1; 
			
		}

		private int getItemTypeIndex(){ 
			
			return this.sqlAction == SQLAction.INSERT ? 3 : 2; 
			
		}

		private int getDurationIndex(){ 
		
			return this.sqlAction == SQLAction.INSERT ? 4 : 3; 
		
		}

		private int getGameTypeIndex(){ 
		
			return this.sqlAction == SQLAction.INSERT ? 5 : 4; 
			
		 }

	}

}
