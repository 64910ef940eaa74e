/*
 * Keeps a single-row metadata table, with id 1, that records the program version and date code
 * plus the master database name, version and stock-item fetch date. The constructor either creates
 * the table and inserts that row, or reads the stored version to check it and set the transition
 * flag, then overwrites it with the running version. Either way it caches the master database
 * details in the static aboutMasterDb, which setStockItemsFetchInfo replaces after each write.
 * Until a MetadataDBAdapter has been constructed, getAboutMasterDb returns null.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Task.ThreadTrace;
import kjk.FarmReport.Transition.TransitionToV81;
import kjk.FarmReport.Update.UpdateFR.Version;
import kjk.FarmReport.Update.VersionMismatch;

public class MetadataDBAdapter extends DBAdapter {

	private static final String tableName = "meta_data";
	private static final String ID_FIELD = "_id";
	private static final String FR_VERSION_FIELD = "fr_version";
	private static final String FR_DATECODE_FIELD = "fr_datecode";
	private static final String MASTER_DB_FIELD = "master_db";
	private static final String MASTER_DB_VER_FIELD = "master_db_ver";
	private static final String STOCK_ITEMS_FETCH_DATE_FIELD = "stock_items_fetch_date";
	/**
	 * Static, so the most recently constructed or updated adapter's values are what
	 * getAboutMasterDb returns everywhere.
	 */
	private static AboutMasterDb aboutMasterDb;

	public MetadataDBAdapter(boolean isCreateTable, Statement stmt) throws SQLException {
		super(isCreateTable, stmt);
		Connection conn = stmt.getConnection();
		if (isCreateTable)
			addVersion(conn);
		else {
			// getVersionNumber returns null and logs an error when row 1 is missing.
			new VersionMismatch(getVersionNumber(conn)); // compare actual version with what we expect
			// The stored version is read here, before updateVersion replaces it, so the transition
			// flag depends on the version that last wrote this database.
			TransitionToV81.setTransition(Version.compareNumbers("8.1.0", getVersionNumber(conn)) >= 1);
			updateVersion(conn);
		}
		// Runs after the insert or update; on a new database the master fields are still NULL,
		// giving a null name, a null date and version 0.
		aboutMasterDb = new AboutMasterDb(getMasterDbName(conn), getMasterDbVersion(conn), getStockItemsFetchDate(conn));	// save in memory the master dB details
	}

	@Override
	protected void createTable(Statement stmt) throws SQLException {
		ThreadTrace.debugTrace("MetadataDBAdapter.createTable: " + tableName);
		// The master database columns allow NULL because they stay empty until
		// setStockItemsFetchInfo fills them.
		String sqlStmt =
				"CREATE TABLE " + tableName + " (" +
				ID_FIELD + " INTEGER        PRIMARY KEY, " +
				FR_VERSION_FIELD + " TEXT           NOT NULL, " +
				FR_DATECODE_FIELD + " TEXT           NOT NULL, " +
				MASTER_DB_FIELD + " TEXT, " +
				MASTER_DB_VER_FIELD + " INTEGER, " +
				STOCK_ITEMS_FETCH_DATE_FIELD + " STRING                   " +		// date when stock items were last fetched
				");";
		stmt.executeUpdate(sqlStmt);
	}

	private void addVersion(Connection conn) throws SQLException {
		String sql = "INSERT INTO " + tableName + " (" + ID_FIELD + "," + FR_VERSION_FIELD + "," + FR_DATECODE_FIELD + ") VALUES(?, ?, ?)";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		Version version = FarmReport.getVersion();
		// The id is fixed at 1, which every update and the version query look up.
		prepStmt.setInt(1, 1);
		prepStmt.setString(2, version.getNumber());
		prepStmt.setString(3, version.getDateCode());
		prepStmt.executeUpdate();
		prepStmt.close();
	}

	/**
	 * Stamps the running program's version and date code over the stored ones, after the
	 * constructor has read the old version.
	 */
	private void updateVersion(Connection conn) throws SQLException {
		String sql = "UPDATE " + tableName + " SET " + FR_VERSION_FIELD + " = ?, " + FR_DATECODE_FIELD + " = ? WHERE " + ID_FIELD + " = 1";	// _id is always 1
		Version version = FarmReport.getVersion();
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setString(1, version.getNumber());
		prepStmt.setString(2, version.getDateCode());
		prepStmt.executeUpdate();
		prepStmt.close();
	}

	private String getVersionNumber(Connection conn) throws SQLException {
		String sql = "SELECT " + FR_VERSION_FIELD + " FROM " + tableName + " WHERE " + ID_FIELD + " = 1";	// _id is always 1
		Statement stmt = conn.createStatement();
		ResultSet resultSet = stmt.executeQuery(sql);
		String result = null;
		if(resultSet.next())
			result = resultSet.getString(FR_VERSION_FIELD);
		else
			LogFile.displayError("FR version not found in metadata");
		stmt.close();
		return result;
	}

	/**
	 * Writes all three master database fields in one update, then replaces the cached
	 * AboutMasterDb so getAboutMasterDb shows the new values without rereading the table.
	 */
	public void setStockItemsFetchInfo(Connection conn, String dbShortName, int dbVersion, String fetchDate) throws SQLException {
		String sql = "UPDATE " + tableName + " SET " + MASTER_DB_FIELD + " = ?, "	// dbShortName
																		+ MASTER_DB_VER_FIELD + " = ?,"		// dbVersion
																		+ STOCK_ITEMS_FETCH_DATE_FIELD + " = ? WHERE " + ID_FIELD + " = 1";	// fetchDate, _id is always 1
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setString(1, dbShortName);
		prepStmt.setInt(2, dbVersion);
		prepStmt.setString(3, fetchDate);
		prepStmt.executeUpdate();
		prepStmt.close();
		aboutMasterDb = new AboutMasterDb(dbShortName, dbVersion, fetchDate);	// save in memory the master dB details again
	}

//  retrieves date that the stock items were last fetched
	public String getStockItemsFetchDate(Connection conn) throws SQLException {
		String sql = "SELECT " + STOCK_ITEMS_FETCH_DATE_FIELD + " FROM " + tableName; //there is only 1 row in this table
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		rs.next();
		String fetchDate = rs.getString(STOCK_ITEMS_FETCH_DATE_FIELD);
		stmt.close();
		return fetchDate;
	}
	
	// Fetches the short name of the master db the stock items were derived from
	private String getMasterDbName(Connection conn) throws SQLException {
		// Without a WHERE clause this reads the first row, which in this single-row table is row
		// 1.
		String sql = "SELECT " + MASTER_DB_FIELD + " FROM " + tableName;
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		rs.next();
		String masterDbShortName = rs.getString(MASTER_DB_FIELD);
		stmt.close();
		return masterDbShortName;
	}

	private int getMasterDbVersion(Connection conn) throws SQLException {
		String sql = "SELECT " + MASTER_DB_VER_FIELD + " FROM " + tableName;	// there is only 1 row in this table
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		rs.next();
		// JDBC getInt returns 0 for a NULL column, so a database that has never fetched stock
		// items reports version 0.
		int masterDbVersion = rs.getInt(MASTER_DB_VER_FIELD);
		stmt.close();
		return masterDbVersion;
	}
	
	public static AboutMasterDb getAboutMasterDb() {
		return aboutMasterDb;
	}

	/**
	 * A snapshot of the master database details, built only inside this adapter, since its
	 * constructor is private.
	 */
	public class AboutMasterDb {
		private String dbShortName;
		private int dbVersion;
		private String fetchDate;
		private AboutMasterDb(String dbShortName, int dbVersion, String fetchDate) {
			this.dbShortName = dbShortName;
			this.dbVersion = dbVersion;
			this.fetchDate = fetchDate;
		}
		
		@Override
		public String toString() {
			// For example, a short name "main", version 3 and fetch date f render as "f (main,
			// V3)"; before any fetch it reads "null (null, V0)".
			return fetchDate + " (" + dbShortName + ", V" + dbVersion + ")";
		}
	}

}
