/*
 * Shared base for item tables that have the same columns: name, item type, duration and game type,
 * with name, game type and item type unique together. Subclasses supply the table name and whether
 * the id auto-increments. createTable, updateEntry and both findItemDbId lookups build their SQL
 * from getTableName, so each subclass instance works on its own table.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Task.ThreadTrace;

public abstract class ItemsDBAdapter extends DBAdapter {

	public static final String ID_FIELD = "_id";
	public static final String NAME_FIELD = "item_name";
	public static final String ITEM_TYPE_FIELD = "item_type";
	public static final String DURATION_FIELD = "duration";
	public static final String GAME_TYPE_FIELD = "game_type";

	protected ItemsDBAdapter(boolean isCreateTable, Statement stmt) throws SQLException {
		super(isCreateTable, stmt);
	}

	@Override
	protected void createTable(Statement stmt) throws SQLException {
		ThreadTrace.debugTrace("ItemsDBAdapter.createTable: " + getTableName());
		// With NOCASE on the unique columns, a second row differing only in letter case, such as
		// "Carrot" beside "carrot" for the same game and type, violates the constraint and the
		// insert throws SQLException.
		String sqlStmt =
				"CREATE TABLE " + getTableName() + " (" +
				ID_FIELD + " INTEGER       PRIMARY KEY " + (isPrimaryKeyAutoIncrement() ? "AUTOINCREMENT, " : ", ") +
				NAME_FIELD + " TEXT          NOT NULL COLLATE NOCASE, " +
				ITEM_TYPE_FIELD + " TEXT          NOT NULL COLLATE NOCASE, " +
				DURATION_FIELD + " INTEGER       NOT NULL, " +
				GAME_TYPE_FIELD + " TEXT          NOT NULL COLLATE NOCASE, " +
				" UNIQUE (" + NAME_FIELD + "," + GAME_TYPE_FIELD + "," + ITEM_TYPE_FIELD + ")" +
				");";
		stmt.executeUpdate(sqlStmt);
	}

	/**
	 * Rewrites name, item type and duration of the row whose id is item.getDbId(); the game type
	 * is not changed.
	 */
	public void updateEntry(Connection conn, Object userDataObj) throws SQLException {
		Item item = (Item)userDataObj;
		String sql = "UPDATE " + getTableName() + 
						" SET " + NAME_FIELD + " = ?, " + ITEM_TYPE_FIELD + " = ?, " + DURATION_FIELD + " = ? " +
						" WHERE " + ID_FIELD + " = ?;";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setString(1, item.getItemName().getName());
		prepStmt.setString(2, item.getItemType().getName());
		prepStmt.setInt(3, item.getDuration());
		prepStmt.setInt(4, item.getDbId());
		prepStmt.executeUpdate();
		prepStmt.close();
	}

	abstract boolean isPrimaryKeyAutoIncrement();

	public abstract String getTableName();

	// Find and return the item's dbId or 0 if not found.	
	public int findItemDbId(Connection connection, GameType gameType, String itemName) throws SQLException {
		// This lookup matches only game type and name, so if several item types share a name,
		// whichever row the query returns first supplies the id.
		String sqlStmt = 	"SELECT " + ID_FIELD + " FROM " + getTableName() +
				" WHERE " +  GAME_TYPE_FIELD + "=?" +
				" AND " + NAME_FIELD + "=?";
		PreparedStatement stmt = connection.prepareStatement(sqlStmt);
		stmt.setString(1, gameType.getGameName());
		stmt.setString(2, itemName);
		ResultSet resultSet = stmt.executeQuery();
		int dbId = 0;
		if(resultSet.next()) {
			dbId = resultSet.getInt(ID_FIELD);
		}
		// Closing the statement closes its result set too.
		stmt.close();
		return dbId;
	}

	/**
	 * Matches all three columns of the unique key, so at most one row can match. The game type is
	 * taken as the stored string, as handleObsoleteEntries reads it back from a row.
	 */
	public int findItemDbId(Connection connection, String gameType, String itemName, String itemType) throws SQLException {
		String sqlStmt = 	"SELECT " + ID_FIELD + " FROM " + getTableName() +
				" WHERE " +  NAME_FIELD + "=?" +
				" AND " + GAME_TYPE_FIELD + "=?" +
				" AND " + ITEM_TYPE_FIELD + "=?";
		PreparedStatement stmt = connection.prepareStatement(sqlStmt);
		stmt.setString(1, itemName);
		stmt.setString(2, gameType);
		stmt.setString(3, itemType);
		ResultSet resultSet = stmt.executeQuery();
		int dbId = 0;
		if(resultSet.next()) {
			dbId = resultSet.getInt(ID_FIELD);
		}
		// Closing the statement closes its result set too.
		stmt.close();
		return dbId;
	}
}
