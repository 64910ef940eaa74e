/*
 * Persists farm tabs in farm_tabs, one row per tab holding its name and game type.
 * createStarterTabs seeds one tab per GameType through addEntry, which writes the generated id
 * back into the TabId. updateEntry and deleteEntry then find the row by that id. Names and game
 * types compare without regard to letter case.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.Task.ThreadTrace;
import kjk.util.SQLUtil;

public class FarmTabsDBAdapter extends DBAdapter {

	public static final String tableName = "farm_tabs";
	public static final String ID_FIELD = "_id";
	public static final String NAME_FIELD = "farm_tab_name";
	public static final String GAME_TYPE_FIELD = "game_type";

	public FarmTabsDBAdapter(boolean isCreateTable, Statement stmt) throws SQLException {
		super(isCreateTable, stmt);
	}

	/**
	 * Called from the inherited constructor only when isCreateTable is true.
	 */
	@Override
	protected void createTable(Statement stmt) throws SQLException {
		ThreadTrace.debugTrace("FarmTabsDBAdapter.createTable: " + tableName);
		// There is no unique constraint, so two tabs may share a name; NOCASE makes lookups on
		// name or game type ignore letter case.
		String sqlStmt =
				"CREATE TABLE " + tableName + " (" +
				ID_FIELD + " INTEGER        PRIMARY KEY AUTOINCREMENT, " +
				NAME_FIELD + " TEXT           NOT NULL COLLATE NOCASE, " +
				GAME_TYPE_FIELD + " TEXT           NOT NULL COLLATE NOCASE" +
				");";
		stmt.executeUpdate(sqlStmt);
	}

	public void createStarterTabs(Statement stmt) throws SQLException {
		ThreadTrace.debugTrace("FarmTabsDBAdapter.createStarterTabs");
// create a tab for each gameType
		for (GameType gameType : GameType.values()) {
			// The statement's own connection is used, so the starter tabs go to the same database
			// the table was created in.
			addEntry(stmt.getConnection(), gameType, new TabId(gameType));
		}
	}

	public void addEntry(Connection conn, GameType gameType, Object userDataObj) throws SQLException {
		TabId tabId = (TabId)userDataObj;
		// Binding NULL to the AUTOINCREMENT id lets the database choose it;
		// SQLUtil.getGeneratedKey then reads that value from this statement.
		String sql = "INSERT INTO " + tableName + " (" + ID_FIELD + "," + NAME_FIELD + "," + GAME_TYPE_FIELD + ") VALUES(NULL, ?, ?);";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setString(1, tabId.getTabName());
		prepStmt.setString(2, gameType.getGameName());
		prepStmt.executeUpdate();
		// extract dbId of inserted tab
		tabId.setDbId(SQLUtil.getGeneratedKey(prepStmt));
		prepStmt.close();
	}

	public void deleteEntry(Connection conn, Object userDataObj) throws SQLException {
		TabId tabId = (TabId)userDataObj;
		int dbId = tabId.getDbId();
		deleteEntry(conn, tableName, ID_FIELD, dbId);
	}

	/**
	 * Only the name is rewritten; the game type stored at insert stays as it was, and a dbId with
	 * no row changes nothing.
	 */
	public void updateEntry(Connection conn, Object userDataObj) throws SQLException {
		TabId tabId = (TabId)userDataObj;
		String sql = "UPDATE " + tableName + " SET " + NAME_FIELD + " = ? WHERE " + ID_FIELD + " = ?;";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setString(1, tabId.getTabName());
		prepStmt.setInt(2, tabId.getDbId());
		prepStmt.executeUpdate();
		prepStmt.close();
	}

}
