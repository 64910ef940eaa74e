/*
 * Static helpers that fix a component's minimum size, usually to its preferred size, so
 * GridBagLayout does not shrink it below that when space runs short. For a scroll pane that wraps
 * a table, the minimum is computed from the table's viewport size plus the scroll bar sizes and
 * padding.
 */
package kjk.FarmReport;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class WindowBlindsFix {


    public static void setMinimumSize(JPanel panel, Dimension minDim) {
        panel.setMinimumSize(minDim);
    }

    public static void setMinimumSize(JTextField textField) {
        textField.setMinimumSize(textField.getPreferredSize());
    }

    public static void setMinimumSize(JScrollPane scrollPane) {

        // Expects the viewport to already hold a view; an empty viewport makes getComponent(0)
        // throw.
        Component component = scrollPane.getViewport().getComponent(0);

        if (component instanceof JTable) {
            setMinimumSizeFromTable(scrollPane);
        } else {
            scrollPane.setMinimumSize(scrollPane.getPreferredSize());
        }
    }


    /**
     * Example: a 400×200 viewport with 15-pixel scroll bars and 5 padding gives a 420×220 minimum.
     */
    private static void setMinimumSizeFromTable(JScrollPane scrollPane) {

        Component component = scrollPane.getViewport().getComponent(0);
        // Repeats the caller's type check so this method stands alone.
        if (!(component instanceof JTable))
            return;

        final JTable table = (JTable) component;
        final Dimension viewPortDim = table.getPreferredScrollableViewportSize();

        final int hScrollBarHeight = (int) scrollPane.getHorizontalScrollBar().getMinimumSize().getHeight();
        final int vScrollBarWidth = (int) scrollPane.getVerticalScrollBar().getMinimumSize().getWidth();

        final int padding = 5;

        final Dimension scrollPaneDim =
                new Dimension((int) viewPortDim.getWidth() + vScrollBarWidth + padding,
                        (int) viewPortDim.getHeight() + hScrollBarHeight + padding);

        scrollPane.setMinimumSize(scrollPaneDim);
    }
}
