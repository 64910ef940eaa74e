/*
 * Holds the driver class name, login constants and the master database's table and column names
 * that subclasses such as FR_MasterData build their SQL from.
 */
package kjk.FarmReport.Database.Master;

public abstract class X_MasterData {
	
	// Protected data for all master db classes
	
	protected static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	/**
	 * FR_MasterData passes this user and the password below to DriverManager.getConnection for
	 * every master connection.
	 */
	protected static final String FR_USER = "YOUR_DB_USER";
	protected static final String FR_USER_PW = "YOUR_DB_PASSWORD";
	
	// Table and field names of the master database
	
	public static final String MASTER_STOCK_ITEMS_TABLE_NAME = "stock_items";
	/**
	 * Read by name in getIdFromRs, so it must match the column that fetchItems selects.
	 */
	protected static final String ID_FIELD = "_id";
	public static final String NAME_FIELD = "item_name";
	protected static final String CODE_NAME_FIELD = "code_name";
	public static final String ITEM_TYPE_FIELD = "item_type";
	public static final String DURATION_FIELD = "duration";
	protected static final String MARKET_THEME_FIELD = "market_theme";
	protected static final String START_DATE_FIELD = "start_date";
	protected static final String END_DATE_FIELD = "end_date";
	public static final String GAME_TYPE_FIELD = "game_type";
	
	protected static final String USER_NAME_FIELD = "user_name";
	/**
	 * Incremental fetches keep only rows whose value here is later than the stored fetch date.
	 */
	protected static final String TIMESTAMP_FIELD = "time_stamp";
	
	protected static final String MASTER_DELETED_STOCK_ITEMS_TABLE_NAME = "deleted_stock_items";
	public static final String MASTER_STOCK_ITEMS_TABLE_REV_HISTORY = "rev_history";
	/**
	 * FR_MasterData reads the highest value of this column from the revision history table as the
	 * database version.
	 */
	protected static final String VERSION_FIELD = "version";
	public static final String DF_DB_VERSION_FIELD = "DF_db_version";
    protected static final String AFFECTED_ROWS_FIELD = "affected_rows";
    protected static final String REV_USER_NAME = "user_name";
    protected static final String DESCR_FIELD = "description";

}
