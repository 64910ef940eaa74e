/*
 * Links the game's set of ColumnHeader values to the table's columns. A column's model index is
 * its position in the EnumSet's iteration order, which is enum declaration order, so adding or
 * removing a header shifts the indices of the headers after it. The model asks for names, tooltips
 * and editability by index. The table calls customizeColumns after each structure change to set
 * icon headers, fixed widths and cell renderers. The date, progress-bar and irrigated renderers
 * are static and shared by all tables; the header renderer is per instance because it needs this
 * object's column set.
 */
package kjk.FarmReport.ProductsTable;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.RemainingTime;

public class ProductsTableColumns {
	private ProductsTable table;
	/**
	 * The live set of visible columns; addOrRemove changes it, and its size is the model's column
	 * count.
	 */
	private EnumSet<ColumnHeader> columnSet;
	private HeaderIconRenderer headerIconRenderer = new HeaderIconRenderer();
	private static DateRenderer dateRenderer = new DateRenderer();
	private static ProgressBarRenderer percentReadyRenderer = new ProgressBarRenderer();
	private static IrrigatedRenderer irrigatedRenderer = new IrrigatedRenderer();
	
	
	protected ProductsTableColumns(ProductsTable table) {
		this.table = table;
		columnSet = table.getGameType().getGameDetails().getGameColumns(); // Get the game specific columns
	}

	protected void customizeColumns() {
		// The header renderer must be set here first, because setColumnWidthToHeaderWidth reads
		// the column's own header renderer to measure its width.
		for (ColumnHeader column : columnSet) {
			if (column.hasIcon()) {
				getColumn(column).setHeaderRenderer(headerIconRenderer);
			}
		}
		
		TableColumn col;
		if ((col = getColumn(ColumnHeader.ALARM)) != null) {
			setColumnWidthToHeaderWidth(col);
		}
		if ((col = getColumn(ColumnHeader.IRRIGATED)) != null) {
			setColumnWidthToHeaderWidth(col);
		}
		if ((col = getColumn(ColumnHeader.PERCENT_READY)) != null) {
			// The percent-ready column is fixed at exactly 100 pixels by setting preferred,
			// minimum and maximum widths to the same value.
			int width = 100;
			col.setPreferredWidth(width);
			col.setMinWidth(width);
			col.setMaxWidth(width);
		}
		
		if ((col = getColumn(ColumnHeader.STAR)) != null) {
			setColumnWidthToHeaderWidth(col);
		}
		
		if ((col = getColumn(ColumnHeader.IRRIGATED)) != null) {
			col.setCellRenderer(irrigatedRenderer);
		}
		if ((col = getColumn(ColumnHeader.READY_DATE)) != null) {
			col.setCellRenderer(dateRenderer);
		}
		if ((col = getColumn(ColumnHeader.WASTED_DATE)) != null) {
			col.setCellRenderer(dateRenderer);
		}
		if ((col = getColumn(ColumnHeader.PERCENT_READY)) != null) {
			col.setCellRenderer(percentReadyRenderer);
		}
	}
	
	
	// Alarm, Irrigated and Star columns should have a width equal to the column header
	private void setColumnWidthToHeaderWidth(TableColumn col) {
		TableCellRenderer headerRenderer = col.getHeaderRenderer();
		// It is rendered with a null table, which HeaderIconRenderer handles by treating the given
		// index as the model index. A header with a preferred width of 20 pixels gives a fixed
		// width of 30.
		Component comp = headerRenderer.getTableCellRendererComponent(null, col.getHeaderValue(), false, false, 0, col.getModelIndex());
		int width = comp.getPreferredSize().width + 10;
		col.setPreferredWidth(width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
	}
	

	/**
	 * An EnumSet keeps enum order whatever the insertion order, so a re-added column goes back to
	 * its usual position; adding a header already present changes nothing.
	 */
	protected void addOrRemove(boolean isAdd, ColumnHeader columnHeader) {
		if (isAdd) {
			columnSet.add(columnHeader);
		}
		else {
			columnSet.remove(columnHeader);
		}	
	}
	
	/**
	 * Returns null when the header is not in the set, so callers must check before use; otherwise
	 * it looks up the table column whose identifier is the header's string form.
	 */
	protected TableColumn getColumn(ColumnHeader columnHeader) {
		TableColumn tableColumn = null;
		
		if (columnSet.contains(columnHeader)) {
			tableColumn = table.getColumn(columnHeader.toString());
		}
		
		return tableColumn;
	}
	
	protected String getName(int columnIndex) {
		return getColumnHeader(columnIndex).toString();
	}
	
	protected String getToolTip(int columnIndex) {
		return getColumnHeader(columnIndex).getToolTip();
	}
	
	protected boolean isEditable(int columnIndex) {
		return getColumnHeader(columnIndex).isEditable();
	}
	
	/**
	 * Walks the set to the given position; for a set {A, C, D}, index 1 gives C. An index past the
	 * end logs an error and returns null.
	 */
	protected ColumnHeader getColumnHeader(int columnIndex) {
		int i = 0;
		for (Iterator<ColumnHeader> columnSetIterator = columnSet.iterator(); columnSetIterator.hasNext();) {
			ColumnHeader columnHeader = columnSetIterator.next();
			
			if (i == columnIndex) {
				return columnHeader;
			}
			
	        i++;
		}
		
		LogFile.displayError("Unexpected columnIndex: " + columnIndex);
		return null;
	}
	
	
	protected int getColumnCount() {
		return columnSet.size();
	}

	/**
	 * This is the reverse of getColumnHeader; it matches on the header's string form and returns
	 * -1 when the name is absent, which sortTable treats as "do not sort".
	 */
	protected int getColumnModelIndex(String columnName) {
		int i = 0;
		for (Iterator<ColumnHeader> columnSetIterator = columnSet.iterator(); columnSetIterator.hasNext();) {
			ColumnHeader columnHeader = columnSetIterator.next();
			
			if (columnHeader.toString().equals(columnName)) {
				return i;
			}
			
	        i++;
		}
		
		return -1;
	}

	private static class DateRenderer extends DefaultTableCellRenderer {
		/**
		 * Centers each cell. Dates are shown through FarmReport.getFormattedTime, while
		 * RemainingTime and String values show their own text; any other type is logged as an
		 * error.
		 */
		public void setValue(Object value)  {
			setHorizontalAlignment(SwingConstants.CENTER);
			
			if (value instanceof Date) {
				setText(FarmReport.getFormattedTime((Date)value));
			}
			else if (value instanceof RemainingTime) {
				setText(value.toString());
			}
			else if (value instanceof String) {
				setText(value.toString());
			}
			else {
				LogFile.displayError("Unexpected class: " + value.getClass());
			}
		}
	}
	
	private static class ProgressBarRenderer extends DefaultTableCellRenderer {
	    /**
	     * One bar is reused for every cell this renderer paints, so each call must reset its
	     * value, string and color.
	     */
	    private final JProgressBar progressBar = new JProgressBar(0, 100);
	    private final Color defaultBarColor = progressBar.getForeground();
	    private final Color readyBarColor = new Color(0, 128, 116);
	    private final Color wastedBarColor = new Color(175, 81, 78);

	    public ProgressBarRenderer() {
	        setOpaque(true);
	        progressBar.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        progressBar.setStringPainted(true);
	    }
	    
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
			// The value is the percent ready. -1 means wasted and shows a full bar labelled
			// "Wasted"; 100 shows "Ready"; any other value shows its own fill, and a null string
			// makes the bar paint its default percentage text.
			switch ((Integer) value) {
				case -1:
				    progressBar.setValue(100);
				    progressBar.setString("Wasted");
				    progressBar.setForeground(wastedBarColor);
					break;

				case 100:
				    progressBar.setValue((Integer) value);
				    progressBar.setString("Ready");
				    progressBar.setForeground(readyBarColor);
					break;
				
				default:
					progressBar.setValue((Integer) value);
				    progressBar.setString(null);
				    progressBar.setForeground(defaultBarColor);
				    break;
			}
	
		    return progressBar;
		}
	}
	
	private static class IrrigatedRenderer extends DefaultTableCellRenderer {
		public void setValue(Object value)  {
			setHorizontalAlignment(SwingConstants.CENTER);
			
			if (value instanceof Boolean) {
				// True shows the irrigated icon and false shows no icon.
				setIcon(((Boolean)(value)) ? Images.getIrrigatedIcon() : null);
			}
			else {
				LogFile.displayError("Unexpected class: " + value.getClass());
			}
		}
	}
	
	private class HeaderIconRenderer extends DefaultTableCellRenderer {
	    /**
	     * Copies the table header's colors, font and border so an icon header matches the plain
	     * headers. The header value is never set as text, so only the icon from the column's
	     * ColumnHeader is shown.
	     */
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        	boolean hasFocus, int rowViewIndex, int columnViewIndex) {
			if (table != null) {
				JTableHeader tableHeader = table.getTableHeader();
				if (tableHeader != null) {
					setForeground(tableHeader.getForeground());
					setBackground(tableHeader.getBackground());
					setFont(tableHeader.getFont());
				}
			}
	
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    	setHorizontalAlignment(SwingConstants.CENTER);
	    	
	    	int columnModelIndex;
	    	if (table == null) {
	    		columnModelIndex = columnViewIndex;
	    	}
	    	else {
	    		// The column index arrives in view order, and the user may reorder columns, so it
	    		// is converted to the model index that getColumnHeader expects.
	    		columnModelIndex = table.convertColumnIndexToModel(columnViewIndex);
	    	}
	    	ColumnHeader columnHeader = getColumnHeader(columnModelIndex);
	    	
	       setIcon(columnHeader.getIcon());
	       
	       return this;
	    }
	}

}
