/*
 * Maps farm products to rows of the products table. It creates the table, adds two columns when
 * migrating an older schema, and inserts, updates and deletes rows one at a time or in batches.
 * Each product row points at exactly one item, either a stock item or a custom item. The CHECK
 * constraint and both populatePrepStmt overloads enforce this by setting one id and nulling the
 * other. When a stock item becomes obsolete, handleObsoleteEntry copies it into the custom items
 * table and repoints its products at that copy.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.Task.ThreadTrace;
import kjk.FarmReport.Transition.TransitionToV8;
import kjk.util.SQLUtil;

public class ProductsDBAdapter extends DBAdapter{

	public static final String tableName = "products";
	public static final String ID_FIELD = "_id";
	public static final String STOCK_ITEM_ID_FIELD = "stock_item_id";
	public static final String CUSTOM_ITEM_ID_FIELD = "custom_item_id";
	public static final String GAME_TYPE_FIELD = "game_type";
	public static final String FARM_TAB_ID_FIELD = "farm_tab_id";
	public static final String PLANTED_DATE_FIELD = "planted_date";
	public static final String NOTES_FIELD = "notes";
	public static final String ALARM_FIELD = "alarm";
	/**
	 * This column is absent from the schema createTable builds. Only migrateToV81 refers to it,
	 * and only to clear it on tables that came from an older schema.
	 */
	public static final String GC_URL_FIELD = "gc_url";
	public static final String DURATION_SCALE_FIELD = "duration_scale";
	public static final String WASTE_EXTENSION_FIELD = "waste_extension";
	public static final String SPRINKLER_TYPE_FIELD = "sprinkler_type";	
	public static final String STAR_FIELD = "star";
	public static final String GC_EVENT_ID_FIELD = "gc_event_id";


	public ProductsDBAdapter(boolean isCreateTable,  Statement stmt) throws SQLException{
		super(isCreateTable, stmt);
	}


	@Override
	protected void createTable(Statement stmt) throws SQLException {
		ThreadTrace.debugTrace("ProductsDBAdapter.createTable: " + ProductsDBAdapter.tableName);

		// The CHECK admits a row only when exactly one of stock_item_id and custom_item_id is
		// non-null, so a row with both or neither fails. The column order here does not bind the
		// prepared statements, because they name their columns.
		String sqlStmt = "CREATE TABLE " + ProductsDBAdapter.tableName + " (" +
				ProductsDBAdapter.ID_FIELD +			" INTEGER       PRIMARY KEY AUTOINCREMENT, " +
				ProductsDBAdapter.STOCK_ITEM_ID_FIELD +	" INTEGER, " +
				ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD +" INTEGER, " +
				ProductsDBAdapter.GAME_TYPE_FIELD +		" TEXT          NOT NULL, " +
				ProductsDBAdapter.FARM_TAB_ID_FIELD + 	" INTEGER       NOT NULL, " +
				ProductsDBAdapter.PLANTED_DATE_FIELD + 	" TEXT          NOT NULL, " +
				ProductsDBAdapter.NOTES_FIELD + 		" TEXT          DEFAULT NULL, " +

				ProductsDBAdapter.ALARM_FIELD +			" BOOLEAN       DEFAULT 1, " +
				ProductsDBAdapter.DURATION_SCALE_FIELD +	" DOUBLE        DEFAULT 1.0, " +
				ProductsDBAdapter.WASTE_EXTENSION_FIELD +	" INTEGER       DEFAULT 0, " +
				ProductsDBAdapter.SPRINKLER_TYPE_FIELD +	" TEXT          DEFAULT NULL, " +
				ProductsDBAdapter.STAR_FIELD +			" BOOLEAN\t\tDEFAULT 0, " +
				ProductsDBAdapter.GC_EVENT_ID_FIELD +	" TEXT          DEFAULT NULL, " +  // Google Calendar event id

				" FOREIGN KEY ("+ 
				ProductsDBAdapter.STOCK_ITEM_ID_FIELD + 
				")REFERENCES " + StockItemsDBAdapter.tableName + " (" + ItemsDBAdapter.ID_FIELD + ")" +

				" FOREIGN KEY ("+ 
				ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + 
				")REFERENCES " + CustomItemsDBAdapter.tableName + " (" + ItemsDBAdapter.ID_FIELD + ")" +

				" FOREIGN KEY ("+ 
				ProductsDBAdapter.FARM_TAB_ID_FIELD + 
				")REFERENCES " + FarmTabsDBAdapter.tableName + " (" + FarmTabsDBAdapter.ID_FIELD + ")" +
				" CHECK ((" + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + " IS NOT NULL AND " + ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + " IS NULL)" +
				" OR (" + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + " IS NULL AND " + ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + " IS NOT NULL)));";

		stmt.executeUpdate(sqlStmt);		

	}
	
	public static void migrateToV81(Statement stmt) throws SQLException{
		ThreadTrace.debugTrace("ProductsDBAdapter.migrateToV81");
		
		// table can either be created w/ new schema, or migrated from an older one
		// test w/ metadata
		
		DatabaseMetaData metaData = stmt.getConnection().getMetaData();
		// Looks for the star column by table and column name. Finding it means the table was
		// created with the current schema or was already migrated.
		ResultSet resultSet = metaData.getColumns(null, null, tableName, STAR_FIELD);
		boolean columnFound = resultSet.next();
		resultSet.close();
		// Returning here keeps ADD COLUMN from running twice, which would fail because the column
		// already exists.
		if(columnFound) {
			LogFile.displayError("db already migrated to v8.1 schema");
			return;
		}

		
		// Existing rows take the DEFAULT values, so they become unstarred and have no calendar
		// event id.
		String sqlStmt = "ALTER TABLE " + tableName +
				" ADD COLUMN " +
				STAR_FIELD + " BOOLEAN DEFAULT 0";
		
		stmt.executeUpdate(sqlStmt);
		
		sqlStmt = "ALTER TABLE " + tableName +
				" ADD COLUMN " +
				GC_EVENT_ID_FIELD + " TEXT DEFAULT NULL";
		
		stmt.executeUpdate(sqlStmt);

		
		// There is no WHERE clause, so gc_url is cleared on every row.
		sqlStmt = "UPDATE " + tableName +
				" SET " +
				GC_URL_FIELD + " = NULL";
		
		stmt.executeUpdate(sqlStmt);

		
		
	}

	public void addEntry(Connection conn, GameType gameType, Object userDataObj) throws SQLException {

		ProductsDBPreparedStatement productsDBPrepStmt = new ProductsDBPreparedStatement(conn, DBPreparedStatement.SQLAction.INSERT);
		Product product = (Product)userDataObj;

		productsDBPrepStmt.populatePrepStmt(product);
		PreparedStatement prepStmt = productsDBPrepStmt.getPrepStmt();
		prepStmt.executeUpdate();
		// The insert passes NULL for _id, so the database assigns the key. Storing that key on the
		// product lets later updates and deletes, which match on getDbId, reach this row.
		product.setDbId(SQLUtil.getGeneratedKey(prepStmt));
		prepStmt.close();

	}

	public void addEntriesFromXml(Connection conn, ArrayList<TransitionToV8.PseudoProduct> pseudoProducts) throws SQLException {

		// Returning before auto-commit is switched off leaves the connection untouched when the
		// list is empty.
		if(pseudoProducts.isEmpty()){ return; }

		// The whole batch is committed as one transaction. If the batch fails, it is rolled back and
		// auto-commit is turned back on.
		conn.setAutoCommit(false);

		ProductsDBPreparedStatement productsDBPrepStmt = new ProductsDBPreparedStatement(conn,DBPreparedStatement.SQLAction.INSERT);
		PreparedStatement prepStmt = productsDBPrepStmt.getPrepStmt();

		for(TransitionToV8.PseudoProduct pseudoProduct : pseudoProducts){
			// Each populate call overwrites the parameters, and addBatch records the current set
			// as one row.
			productsDBPrepStmt.populatePrepStmt(pseudoProduct);
			prepStmt.addBatch();
		}

		// Generated keys are not read back here, so the pseudo products get no database ids.
		executeBatches(conn, prepStmt);

	}

	public void deleteEntry(Connection conn, Object userDataObj) throws SQLException {

		// The cast means anything other than a Product throws ClassCastException before the
		// database is touched.
		deleteEntry(conn, ProductsDBAdapter.tableName,
				ProductsDBAdapter.ID_FIELD,
				((Product)userDataObj).getDbId());

	}

	public void deleteEntries(Connection conn, Object[] userDataObjs) throws SQLException {

		// Ids are taken in array order. An empty array passes an empty list on.
		ArrayList<Integer> dbIds = new ArrayList<Integer>();

		for(Object obj : userDataObjs) {
			dbIds.add(((Product) obj).getDbId());
		}

		deleteEntries(conn, ProductsDBAdapter.tableName,
				ProductsDBAdapter.ID_FIELD,
				dbIds);

	}

	public void updateEntry(Connection conn, Object userDataObj) throws SQLException {

		ProductsDBPreparedStatement productsDBPrepStmt = new ProductsDBPreparedStatement(conn,DBPreparedStatement.SQLAction.UPDATE);
		Product product = (Product)userDataObj;

		productsDBPrepStmt.populatePrepStmt(product);
		PreparedStatement prepStmt = productsDBPrepStmt.getPrepStmt();
		// The update matches on _id. If no row has the product's id, nothing changes and no error
		// is raised, because the update count is ignored.
		prepStmt.executeUpdate();

		prepStmt.close();


	}

	/**
	 * All rows are updated in one transaction, rolled back if the batch fails. An empty array runs
	 * an empty batch and commits.
	 */
	public void updateEntries(Connection conn, Object[] userDataObjs) throws SQLException {

		conn.setAutoCommit(false);

		ProductsDBPreparedStatement productsDBPrepStmt = new ProductsDBPreparedStatement(conn,DBPreparedStatement.SQLAction.UPDATE);
		PreparedStatement prepStmt = productsDBPrepStmt.getPrepStmt();

		for(Object obj : userDataObjs){
			Product product = (Product)obj;
			productsDBPrepStmt.populatePrepStmt(product);
			prepStmt.addBatch();

		}

		executeBatches(conn, prepStmt);

	}
	
	/**
	 * This runs once per obsolete stock item, with the row set cursor on that item. If no product
	 * uses the item, nothing is copied and the item is simply left for deletion.
	 */
	protected void handleObsoleteEntry(Connection conn, CachedRowSet obsoleteStockItemsRs, CustomItemsDBAdapter customItemsDBAdapter) throws SQLException{

		int stockItemDbId = obsoleteStockItemsRs.getInt("_id");
		int productDbId = findProductDbId(conn, stockItemDbId);
		// Zero is the not-found value from findProductDbId.
		if(productDbId != 0){
			Item item = Item.createObjectFromRowSet(obsoleteStockItemsRs);
			GameType gameType = GameType.getEnum(obsoleteStockItemsRs.getString("game_type"));
			customItemsDBAdapter.addEntry(conn, gameType, item);
			// This must run after addEntry so the custom row exists. It passes item.getDbId() as
			// read after addEntry as the new custom id.
			convertStockToCustom(conn, stockItemDbId, item.getDbId());
		}

	}

	private int findProductDbId(Connection connection, int stockItemDbId) throws SQLException{
		
		// Only whether a product exists matters here. The first matching _id is returned, and
		// convertStockToCustom later updates every product with that stock id.
		String sqlStmt = "SELECT " + ProductsDBAdapter.ID_FIELD + 
		" FROM " + ProductsDBAdapter.tableName  + 
		" WHERE " + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + "=" + stockItemDbId;

	Statement stmt = connection.createStatement();

	ResultSet resultSet = stmt.executeQuery(sqlStmt);

		int productDbId = 0;
		if(resultSet.next()){
			productDbId = resultSet.getInt(ProductsDBAdapter.ID_FIELD);
		}
		
		// Closing the statement closes its result set too.
		stmt.close();
		return productDbId;
	}

	/**
	 * Moves every product using the custom item over to the stock item. Both columns change in one
	 * UPDATE, so the either-or CHECK holds before and after.
	 */
	protected void convertCustomToStock(Connection conn, int customItemId, int stockItemDbId) throws SQLException {

		String sqlStmt = "UPDATE " + ProductsDBAdapter.tableName + 
		" SET " + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + " = ?," + 
			ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + " = ?" +
		" WHERE " + ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + " = ?";

		PreparedStatement prepStmt = conn.prepareStatement(sqlStmt);
		prepStmt.setInt(1, stockItemDbId);
		prepStmt.setNull(2, Types.INTEGER); 
		prepStmt.setInt(3, customItemId);
		prepStmt.executeUpdate();
		prepStmt.close();
		
	}

	/**
	 * This mirrors convertCustomToStock: all products referencing the stock item switch to the
	 * custom item in a single UPDATE.
	 */
	private void convertStockToCustom(Connection conn, int stockItemDbId, int customItemId) throws SQLException {

		String sqlStmt = "UPDATE " + ProductsDBAdapter.tableName + 
		" SET " + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + " = ?," + 
			ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + " = ?" + 
		" WHERE " + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + " = ?";

		PreparedStatement prepStmt = conn.prepareStatement(sqlStmt);
		prepStmt.setNull(1, Types.INTEGER); // stockitem id set to null
		prepStmt.setInt(2, customItemId);
		prepStmt.setInt(3, stockItemDbId);
		prepStmt.executeUpdate();
		prepStmt.close();

	}

	/**
	 * Binds a Product or a PseudoProduct to the insert or update SQL chosen by the action given at
	 * construction.
	 */
	private class ProductsDBPreparedStatement extends DBPreparedStatement{

		/**
		 * _id is the literal NULL so the key is auto-assigned. The twelve placeholders follow the
		 * same column order as the first twelve in sqlUpdate, so both populate methods share
		 * indices 1 to 12.
		 */
		private static final String sqlInsert = "INSERT INTO " + ProductsDBAdapter.tableName + 
		" (" + ProductsDBAdapter.ID_FIELD + "," + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + "," +
			ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + "," + ProductsDBAdapter.GAME_TYPE_FIELD + "," +
			ProductsDBAdapter.FARM_TAB_ID_FIELD + "," + ProductsDBAdapter.PLANTED_DATE_FIELD + "," + 
			ProductsDBAdapter.NOTES_FIELD + "," + ProductsDBAdapter.ALARM_FIELD + "," +
			ProductsDBAdapter.DURATION_SCALE_FIELD + "," + ProductsDBAdapter.WASTE_EXTENSION_FIELD + "," +
			ProductsDBAdapter.SPRINKLER_TYPE_FIELD + "," + ProductsDBAdapter.STAR_FIELD + "," + 
			ProductsDBAdapter.GC_EVENT_ID_FIELD + 
			") " +
			"VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?);";


		/**
		 * _id is the thirteenth placeholder, set only for UPDATE.
		 */
		private static final String sqlUpdate = "UPDATE " + ProductsDBAdapter.tableName + 
		" SET "  + ProductsDBAdapter.STOCK_ITEM_ID_FIELD + " = ?," + ProductsDBAdapter.CUSTOM_ITEM_ID_FIELD + " = ?," +
			ProductsDBAdapter.GAME_TYPE_FIELD + " = ?," + ProductsDBAdapter.FARM_TAB_ID_FIELD + " = ?," +
			ProductsDBAdapter.PLANTED_DATE_FIELD + " = ?," + ProductsDBAdapter.NOTES_FIELD + " = ?," +
			ProductsDBAdapter.ALARM_FIELD + " = ?," + ProductsDBAdapter.DURATION_SCALE_FIELD + " = ?," +
			ProductsDBAdapter.WASTE_EXTENSION_FIELD + " = ?," + ProductsDBAdapter.SPRINKLER_TYPE_FIELD + " = ?," +
			ProductsDBAdapter.STAR_FIELD + " = ?," + ProductsDBAdapter.GC_EVENT_ID_FIELD + " = ?" +
			" WHERE " + ProductsDBAdapter.ID_FIELD + " = ?;";



		private ProductsDBPreparedStatement(Connection conn, SQLAction sqlAction) throws SQLException {

			super(conn, sqlAction);

		}

		@Override
		String getSqlInsert() {

			return sqlInsert;

		}

		@Override
		String getSqlUpdate() {

			return sqlUpdate;

		}

		private void populatePrepStmt(Product product) throws SQLException{


			Item item = product.getItem();

			// A stock item's id goes into parameter 1 and a custom item's into parameter 2. For
			// example, a custom item with dbId 7 binds NULL and 7.
			if(!item.isCustom()){
				prepStmt.setInt(1, item.getDbId());
				prepStmt.setNull(2, Types.INTEGER); 
			}
			else{
				prepStmt.setNull(1, Types.INTEGER);
				prepStmt.setInt(2, item.getDbId());
			}
			prepStmt.setString(3, product.getGameType().getGameName());
			prepStmt.setInt(4, product.getFarmTabDbId());
			// The planted date is stored as the started date's toString text in a TEXT column.
			prepStmt.setString(5, product.getStartedDate().toString());
			prepStmt.setString(6, product.getNotes());
			prepStmt.setBoolean(7, product.isDoAlarm());
			prepStmt.setDouble(8, product.getDurationScale());
			prepStmt.setInt(9, product.getWasteExtension());
			// A sprinkler type is stored only for irrigated products. Otherwise parameter 10 is
			// NULL even if getSprinklerType returns a value.
			if(product.isIrrigated()){
				prepStmt.setString(10, product.getSprinklerType().toString());
			}
			else {
				prepStmt.setNull(10, Types.VARCHAR);
			}
			prepStmt.setBoolean(11, product.isStarred());
			if(product.getCalendarEventId() == null) {
				prepStmt.setNull(12, Types.VARCHAR);
			}
			else{
				prepStmt.setString(12, product.getCalendarEventId());
			}
			
			// The insert SQL has only twelve placeholders, so parameter 13 is bound for updates
			// only.
			if(sqlAction == SQLAction.UPDATE){
				prepStmt.setInt(13, product.getDbId());
			}

		}

		private void populatePrepStmt(TransitionToV8.PseudoProduct pseudoProduct)throws SQLException{

			int stockItemDbId = pseudoProduct.getStockItemDbId();

			// A stock item id of 0 means the product has none, so the custom id is used instead.
			// For example, stock 0 and custom 5 bind NULL and 5.
			if(stockItemDbId != 0) {
				prepStmt.setInt(1, stockItemDbId);
				prepStmt.setNull(2, Types.INTEGER); 
			}
			else {
				prepStmt.setNull(1, Types.INTEGER);
				prepStmt.setInt(2, pseudoProduct.getCustomItemDbId());
			}


			prepStmt.setString(3, pseudoProduct.getGameType().getGameName());
			prepStmt.setInt(4, pseudoProduct.getFarmTabDbId());
			// The started date is bound unchanged, since it is already a String here.
			prepStmt.setString(5, pseudoProduct.getStartedDate());
			prepStmt.setString(6, pseudoProduct.getNotes());
			prepStmt.setBoolean(7, pseudoProduct.isDoAlarm());
			prepStmt.setDouble(8, pseudoProduct.getDurationScale());
			prepStmt.setInt(9, pseudoProduct.getWasteExtension());

			SprinklerType sprinklerType = pseudoProduct.getSprinklerType();

			if(sprinklerType != null){
				prepStmt.setString(10, sprinklerType.toString());
			}
			else {
				prepStmt.setNull(10, Types.VARCHAR);
			}

			// An imported product is not starred and has no calendar event yet.
			prepStmt.setBoolean(11, false);
			prepStmt.setNull(12, Types.VARCHAR);
		}
	}


}
