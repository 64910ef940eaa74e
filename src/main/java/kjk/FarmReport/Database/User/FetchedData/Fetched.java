/*
 * Base class for the user-data loaders. fetchRowSet reads every row of one table from the user
 * database into a disconnected CachedRowSet, so subclasses can iterate the rows after the
 * connection, statement and result set are closed. On any SQL failure the error is logged and null
 * is returned, and callers treat that as an empty table.
 */
package kjk.FarmReport.Database.User.FetchedData;

import javax.sql.rowset.RowSetProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;

import kjk.FarmReport.Database.User.UserDatabase;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Task.ThreadTrace;

abstract class Fetched
{

    CachedRowSet fetchRowSet(final String tableName)
    {
        ThreadTrace.debugTrace("Fetched.fetchRowSet(" + tableName + ")");

        CachedRowSet cachedRowSet = null;
        Connection conn = null;
        ResultSet resultSet = null;
        Statement stmt = null;
        try
        {
            conn = DriverManager.getConnection(UserDatabase.getUserDBUrl());
            stmt = conn.createStatement();
            resultSet = stmt.executeQuery("SELECT * FROM " + tableName);
            cachedRowSet = RowSetProvider.newFactory().createCachedRowSet();
            // populate copies all rows out of the ResultSet, so closing the statement and
            // connection in the finally block does not empty the returned set.
            cachedRowSet.populate(resultSet);
        }
        catch (SQLException e)
        {
            LogFile.displayError(e);
        }
        finally
        {
            try
            {
                if (resultSet != null)
                    resultSet.close();
                if (stmt != null)
                    stmt.close();
                if (conn != null)
                    conn.close();
            }
            catch (SQLException closeException)
            {
                LogFile.displayError(closeException);
            }
        }
        return cachedRowSet;
    }
}
