package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Base for the table adapters. The table is created in the constructor only when isCreateTable is
 * true.
 */
abstract class DBAdapter {

	/**
	 * createTable runs before the subclass constructor body, so it must not depend on subclass
	 * instance fields.
	 */
	protected DBAdapter(boolean isCreateTable, Statement stmt) throws SQLException {
		if(isCreateTable)
			createTable(stmt);
	}

	protected abstract void createTable(Statement stmt) throws SQLException;

	protected void deleteEntry(Connection conn, String tableName, String dbIdField, int dbId) throws SQLException {
		String sql = "DELETE FROM " + tableName + " WHERE " + dbIdField + " = ?;";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		prepStmt.setInt(1, dbId);
		prepStmt.executeUpdate();
		prepStmt.close();
	}

	/**
	 * All deletes run as one batch and one commit, then auto-commit is turned back on, also after a
	 * failure. An id with no matching row deletes nothing.
	 */
	protected void deleteEntries(Connection conn, String tableName, String dbIdField, ArrayList<Integer> dbIds) throws SQLException {
		conn.setAutoCommit(false);
		String sql = "DELETE FROM " + tableName + " WHERE " + dbIdField + " = ?;";
		PreparedStatement prepStmt = conn.prepareStatement(sql);
		for (int dbId : dbIds) {
			prepStmt.setInt(1, dbId);
			prepStmt.addBatch();
		}
		executeBatches(conn, prepStmt);
	}

	/**
	 * Runs the batches and commits them as one transaction; a failure rolls them all back. Either
	 * way the statements are closed and auto-commit is turned back on.
	 */
	protected void executeBatches(Connection conn, PreparedStatement... prepStmts) throws SQLException {
		try {
			for (PreparedStatement prepStmt : prepStmts)
				prepStmt.executeBatch();
			conn.commit();
		}
		catch (SQLException e) {
			conn.rollback();
			throw e;
		}
		finally {
			for (PreparedStatement prepStmt : prepStmts)
				prepStmt.close();
			conn.setAutoCommit(true);
		}
	}
}
