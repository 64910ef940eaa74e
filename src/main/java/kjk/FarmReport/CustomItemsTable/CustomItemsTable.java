package kjk.FarmReport.CustomItemsTable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import kjk.FarmReport.GameType.GameType;

/**
 * A table that displays the custom items, allowing the user to view, add,
 * edit, delete, sort and select custom items. The table has a custom selection
 * model, which prevents selection of items that cannot be deleted, and uses
 * the CenterTextRenderer to make the text in the Type column to be centered
 * within the cells.
 */
@SuppressWarnings("serial")
public class CustomItemsTable extends JTable
{
	private CustomItemsTableModel customItemsTableModel;
	/**
	 * One renderer is shared by every table. It holds no per-table state because it resets its
	 * alignment on each call.
	 */
	private static CenterTextRenderer centerTextRenderer = new CenterTextRenderer();
	private DurationRenderer durationRenderer;
	private DurationEditor durationEditor;
	/**
	 * These are indexed by model column index, so their order must match the model's columns:
	 * Name, Type, Duration.
	 */
	private static String[] columnToolTips =
	{	"Click to sort by item name", "Click to sort by item type", "Click to sort by duration"};

	public CustomItemsTable()
	{
		this(GameType.FARMTOWN);
	}

	public CustomItemsTable(GameType gameType)
	{
		// The model comes from the game details, not from this table. Its game type must be set
		// before edits, adds or deletes, since those look up game details through it.
		customItemsTableModel = gameType.getGameDetails().getCustomItemsTableModel();
		setModel(customItemsTableModel);
		customItemsTableModel.setGameType(gameType);

		final int NAME_COL_WIDTH = 150;
		final int TYPE_COL_WIDTH = 50;
		final int DURATION_COL_WIDTH = 210;

		// The preferred width is the sum of the column widths: 150 + 50 + 210 = 410 pixels, with
		// 100 pixels of height.
		setPreferredScrollableViewportSize(new Dimension(NAME_COL_WIDTH + TYPE_COL_WIDTH + DURATION_COL_WIDTH, 100));
		setFillsViewportHeight(true);
		// The selection model converts view rows through this table's sorter, so selectability is
		// checked on the model row even after sorting.
		setSelectionModel(new CustomItemsListSelectionModel());
		setAutoCreateRowSorter(true);

		// Columns are looked up by header name, which must match the model's column names. An
		// unknown name throws IllegalArgumentException.
		TableColumn column = getColumn("Name");
		column.setPreferredWidth(NAME_COL_WIDTH);

		JComboBox typeComboBox = new JComboBox(gameType.getGameDetails().getItemTypes());
		column = getColumn("Type");
		column.setCellEditor(new DefaultCellEditor(typeComboBox));
		column.setCellRenderer(centerTextRenderer);
		column.setPreferredWidth(TYPE_COL_WIDTH);

		durationRenderer = new DurationRenderer(gameType);
		column = getColumn("Duration");
		column.setCellRenderer(durationRenderer);
		durationEditor = new DurationEditor(gameType);
		column.setCellEditor(durationEditor);
		column.setPreferredWidth(DURATION_COL_WIDTH);
	}

	// Create tool tips for column headers.
	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		return new JTableHeader(columnModel)
		{
			@Override
			public String getToolTipText(MouseEvent e)
			{
				Point p = e.getPoint();
				int colViewIndex = columnModel.getColumnIndexAtX(p.x);
				int colModelIndex = columnModel.getColumn(colViewIndex).getModelIndex();

				return columnToolTips[colModelIndex];
			}
		};
	}

	// Overridden to provide tool tips for individual cells in the table. If the
	// tool tip is for a cell that cannot be edited, use an explanatory message
	// instead.
	@Override
	public String getToolTipText(MouseEvent e)
	{
		String tip = null;
		Point p = e.getPoint();

		int rowViewIndex = rowAtPoint(p);
		int colViewIndex = columnAtPoint(p);

		// A value of -1 means the pointer is outside any row or column, for example below the last
		// row, because the table fills the viewport height. Returning null shows no tip.
		if (rowViewIndex == -1 || colViewIndex == -1)
			return tip;

		int rowModelIndex = convertRowIndexToModel(rowViewIndex);
		int colModelIndex = convertColumnIndexToModel(colViewIndex);

		CustomItemsTableModel tableModel = (CustomItemsTableModel) getModel();

		// Editability depends only on the row, so every cell of an in-use item shows the same
		// message.
		if (tableModel.isCellEditable(rowModelIndex, colModelIndex))
			tip = "Click to edit";
		else
			tip = "Cannot edit or delete. Item is in use in Products table.";

		return tip;
	}

	class CustomItemsListSelectionModel extends DefaultListSelectionModel
	{

		CustomItemsListSelectionModel()
		{
			setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		/**
		 * A replacing selection is routed through addSelectionInterval, so plain clicks and drags
		 * also skip rows that cannot be selected.
		 */
		@Override
		public void setSelectionInterval(int index0, int index1)
		{
			super.clearSelection();
			addSelectionInterval(index0, index1);
		}

		/**
		 * Overriding this method prevents selection of items that cannot be deleted.
		 */
		@Override
		public void addSelectionInterval(int index0, int index1)
		{
			// Intervals can arrive in either order. Dragging upward gives index0 greater than
			// index1.
			int firstRow = Math.min(index0, index1);
			int lastRow = Math.max(index0, index1);

			// Rows are added one at a time, so in-use rows leave gaps. Selecting 2..5 with row 3
			// in use selects 2, 4 and 5.
			for (int row = firstRow; row <= lastRow; row++)
				if (customItemsTableModel.isRowSelectable(convertRowIndexToModel(row)))
					super.addSelectionInterval(row, row);
		}
	}

	public void deleteSelectedCustomItems()
	{
		int[] selectedIndices = getSelectedRows();
		// Editing is cancelled before deleting so the editor cannot write its value back into a
		// row that is being removed or has shifted.
		CellEditor cellEditor = getCellEditor();
		if (cellEditor != null)
			cellEditor.cancelCellEditing();

		// View indices are converted to model indices because sorting can reorder rows.
		for (int i = 0; i < selectedIndices.length; i++)
			selectedIndices[i] = convertRowIndexToModel(selectedIndices[i]);

		customItemsTableModel.deleteSelectedCustomItems(selectedIndices);
	}

	public boolean isEmpty()
	{
		return customItemsTableModel.isEmpty();
	}

	protected void cancelEditing()
	{
		clearSelection();
		if (isEditing())
			getCellEditor().cancelCellEditing();
	}
}
