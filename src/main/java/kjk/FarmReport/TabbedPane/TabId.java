/*
 * Names a farm tab by a display name and a database id. The id is 0 until setDbId is called,
 * equality uses only the id, and nameEquals gives a loose name comparison.
 */
package kjk.FarmReport.TabbedPane;

import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.TabComponent.FarmTabComponent;

public class TabId {
   private String tabName;
   private int dbId;  // for tabs in a GameType: <Table tab-name, display tab-name> = 
                      // <"tab-"+dbId, name>
                      // Table name, before the table is stored in the database: "tab-0"
   
   public TabId(String name) {
      tabName = name;
      dbId = 0;
   }
   public TabId(GameType gameType) {
      this(gameType.getDefaultTabName());
   }
   public String getTabName() {
      return tabName;
   }
   public int getDbId() {
      return dbId;
   }
   public void setDbId(int dbId) {
      this.dbId = dbId;
   }
   /**
    * Updates the given tab component's label and writes the new name to UserData.
    */
   public void setTabName(String newTabName, FarmTabComponent farmTabComponent) {
      tabName = newTabName;
      farmTabComponent.updateTabName();
      UserData.updateEntry(this);
   }
   
   /**
    * dbId 12 gives "tab-12"; a tab not yet stored gives "tab-0".
    */
   public String getTabGenericName() {
      return new String("tab-"+dbId);
   }
   /**
    * Strips all whitespace and ignores case, so "My Farm" matches "myfarm".
    */
   public boolean nameEquals(String name) {     // called by FarmsTabbedPane.isFarmTabName(String)
      String strippedName = name.replaceAll("\\s", "");
      String strippedTabName = getTabName().replaceAll("\\s", "");
      return strippedName.equalsIgnoreCase(strippedTabName);
   }
   /**
    * Names are ignored, so any two TabIds still at dbId 0 are equal.
    */
   public boolean equals(Object obj) {
      if (obj == this) return true;
      if (!(obj instanceof TabId)) return false;
      TabId tabId = (TabId) obj;
      
      if (tabId.dbId == dbId)
         return true;
      return false;
   }
   @Override
   public int hashCode() {
      LogFile.displayError("Need to implement hashCode()");
      return 0;
   }
   public String toString() {
      return "(" + dbId + ", " + tabName + ")";
   }
}
