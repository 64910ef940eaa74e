/*
 * Lists the master database locations, each with a host, a database path and a short option name;
 * getDbUrl joins the first two into a MySQL JDBC URL and getValue finds a constant by its short
 * name.
 */
package kjk.FarmReport.Database.Master;

import kjk.FarmReport.FileIO.LogFile;

// Represents locations of the main database

public enum MasterDbUrl {
    PRODUCTION("db-host.example", "/dbowner_FarmReport", "prod"),
    DEV_REMOTE("db-host.example", "/dbowner_FarmReportDev", "devRemote"),
    DEV_LOCAL("localhost", "/dbowner_FarmReportDev", "devLocal");

    private static String URL_PREFIX = "jdbc:mysql://";

    private String location;
    private String dbName;
    private String shortName;

    private MasterDbUrl(String location, String dbName, String shortName) {
        this.location = location;
        this.dbName = dbName;
        this.shortName = shortName;
    }

    public String getDbUrl() {
        return URL_PREFIX + location + dbName;
    }

    public static MasterDbUrl getValue(String shortName) {
        // Null or empty returns null without logging; an unmatched name is logged, then null;
        // matching is case-sensitive.
        if (shortName == null || shortName.isEmpty()) return null;
        for(MasterDbUrl masterDbUrl : MasterDbUrl.values()) if (masterDbUrl.shortName.equals(shortName)) return masterDbUrl;
        LogFile.displayError("Couldn't find MasterDbUrl for: " + shortName);
        return null;
    }

    public String getShortName() {
        return shortName;
    }
}
