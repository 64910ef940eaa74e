/*
 * Prepares one statement per instance, picking the subclass's INSERT or UPDATE SQL from the action
 * passed to the constructor; callers then bind and run it through getPrepStmt.
 */
package kjk.FarmReport.Database.User.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DBPreparedStatement {

	enum SQLAction {INSERT, UPDATE};
	PreparedStatement prepStmt;
	SQLAction sqlAction;

	DBPreparedStatement(Connection conn, SQLAction sqlAction) throws SQLException {
		this.sqlAction = sqlAction;
		String sql = this.sqlAction == SQLAction.INSERT ? getSqlInsert() : getSqlUpdate();
		prepStmt = conn.prepareStatement(sql);
	}

	PreparedStatement getPrepStmt() {
		return prepStmt;
	}

	abstract String getSqlInsert();
	abstract String getSqlUpdate();
}
