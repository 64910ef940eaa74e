/*
 * Tabbed pane that reports whether its selected tab has a selection.
 */
package kjk.FarmReport.TabbedPane;

import javax.swing.JTabbedPane;

public abstract class MyTabbedPane extends JTabbedPane {
   public abstract boolean isSomethingSelected();
}
