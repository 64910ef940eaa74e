/*
 * On each tab change, enables or disables toolbar buttons and menu items by whether the newly
 * selected tab has a selection; changes leaving nothing selected are ignored.
 */
package kjk.FarmReport.TabbedPane;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kjk.FarmReport.FarmReport;

public class TabChangeListener implements ChangeListener {
   @Override
   public void stateChanged(ChangeEvent e) {
      JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
      if (sourceTabbedPane.getSelectedComponent() == null) return;

      FarmReport.enableToolBarButtonsAndMenuItems(
            ((MyTabbedPane) sourceTabbedPane).isSomethingSelected());
   }
}
