package kjk.FarmReport.CustomItemsTable;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer used to display the contents of the Type column so text appears
 * centered within the cell. This class is one of the least difficult ways to
 * center text within a cell.
 */

@SuppressWarnings("serial")
class CenterTextRenderer extends DefaultTableCellRenderer
{
	@Override
	public void setValue(Object value)
	{
		// Alignment is set on every call because one renderer instance is shared. A null value
		// would throw here, so every Type cell must hold a value.
		setHorizontalAlignment(SwingConstants.CENTER);
		setText(value.toString());
	}
}
