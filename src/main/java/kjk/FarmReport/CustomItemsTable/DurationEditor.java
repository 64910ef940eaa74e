package kjk.FarmReport.CustomItemsTable;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import kjk.FarmReport.GameType.GameType;

/**
 * A DurationEditor is a cell editor that uses an instance of
 * DurationEditorPanel to enable the user to edit the duration of the custom
 * items in the Duration column of the Custom Items Table.
 */
@SuppressWarnings("serial")
class DurationEditor extends AbstractCellEditor implements TableCellEditor
{
	private DurationEditorPanel durationEditorPanel;

	protected DurationEditor(GameType gameType)
	{
		durationEditorPanel = new DurationEditorPanel(gameType);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The value is the duration in minutes as an Integer. A null value would throw when
		// unboxed.
		durationEditorPanel.setValue((Integer) value);

		return durationEditorPanel;
	}

	@Override
	public Object getCellEditorValue()
	{
		// If all spinners are zero, the previous duration is returned, so committing zero keeps
		// the old value.
		return durationEditorPanel.getValue();
	}

}
