package kjk.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLUtil {

	/**
	 * This routine will return the generated key from an SQL INSERT operation.
	 * 
	 * @param stmt - <i>Statement</i> object - used to execute the SQL
	 * 
	 * @return - generated key as integer
	 */
	public static int getGeneratedKey(Statement stmt) throws SQLException {
		ResultSet rs = stmt.getGeneratedKeys();
		// The key is read by the column label "last_insert_rowid()", so this only works with a
		// driver that names the generated key that way.
		int key = rs.getInt("last_insert_rowid()");
		rs.close();
		return key;
	}
	
	/**
	 * Put quotes around the supplied string
	 *
	 * @param s - string to quote
	 * @return String containing quoted string
	 */
	public static String quotedString(String s) {
		return "\"" + s + "\"";
	}
	
	/**
	 * This method counts the number of rows in a <i>ResultSet</i> object
	 * 
	 * @param rs - ResultSet object to count
	 * 
	 * @return rowCnt - number of rows in <i>ResultSet</i> object
	 */
	public static int countRowsInResultSet(ResultSet rs) throws SQLException {
		
		int rowCnt = 0;
		if (rs != null) {
			// Needs a scrollable ResultSet. The cursor is left before the first row, and an empty
			// set counts 0.
			rs.beforeFirst();
			rs.last();
			rowCnt = rs.getRow();
			rs.beforeFirst();
		} 
		return rowCnt;
	}
}
