/*
 * Lists the farm-tab layout choices, each pairing a display label and tooltip with the matching
 * JTabbedPane layout constant. The label also serves as the action command that getPolicy maps
 * back to the constant.
 */
package kjk.FarmReport.TabbedPane;

import javax.swing.JTabbedPane;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Preferences.PreferenceKey;

public enum TabLayoutPolicy {
   WRAP("Wrap Tabs", "Display Farm Tabs on multiple lines", JTabbedPane.WRAP_TAB_LAYOUT),
   SCROLL("Scroll Tabs", "Display Farm Tabs on one line, with scrolling", JTabbedPane.SCROLL_TAB_LAYOUT); 
   
   private String actionCommand, toolTip;
   private int policy;
   
   private TabLayoutPolicy(String actionCommand, String toolTip, int policy) {
      this.actionCommand = actionCommand;
      this.toolTip = toolTip;
      this.policy = policy;
   }
   /**
    * getPolicy and isPolicy match commands exactly against this label.
    */
   public String toString() { return actionCommand; }
   public String getToolTip() { return toolTip; }
   /**
    * Both constants return the same preference key.
    */
   public PreferenceKey getPreferenceKey() { return PreferenceKey.FARM_TAB_LAYOUT_POLICY; }
   
   /**
    * "Wrap Tabs" yields WRAP_TAB_LAYOUT; an unknown command is logged and falls back to
    * SCROLL_TAB_LAYOUT.
    */
   public static int getPolicy(String actionCmd) {
      for (TabLayoutPolicy tabLayoutPolicy : TabLayoutPolicy.values())
         if (tabLayoutPolicy.toString().equals(actionCmd))
            return tabLayoutPolicy.policy;
      LogFile.displayError("Unexpected actionCommand: " + actionCmd);
      return JTabbedPane.SCROLL_TAB_LAYOUT;
   }
   /**
    * Same exact match as getPolicy, without logging, answering only whether the command names a
    * policy.
    */
   public static boolean isPolicy(String actionCmd) {
      for (TabLayoutPolicy tabLayoutPolicy : TabLayoutPolicy.values())
         if (tabLayoutPolicy.toString().equals(actionCmd))
            return true;
      return false;
   }
}
