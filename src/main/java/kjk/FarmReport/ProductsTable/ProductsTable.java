/*
 * Shows one tab's products for one game type as a sortable, filterable Swing table. The
 * constructor order matters: the column helper needs the game type, the model is built over that
 * helper, columns are styled and the hidden ones removed, and only then are the row sorter and the
 * saved sort applied. Adding or removing a column changes the model structure, so the sorter is
 * rebuilt with the old filter kept. Actions on selected products turn view rows into model rows
 * before handing them to the model. Each change in selection reports to FarmReport whether
 * anything is selected.
 */
package kjk.FarmReport.ProductsTable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.RemainingTime;
import kjk.FarmReport.TabbedPane.TabId;

public class ProductsTable extends JTable {
	private GameType gameType;
	private ProductsTableColumns columns;
	private ProductsTableModel productsTableModel;
	private TableRowSorter<ProductsTableModel> sorter;
	
	/**
	 * Dates compare chronologically, RemainingTime values by their own compareTo, and two Strings
	 * lexically. A String sorts before any other type: "x" against a Date gives -1, and a Date
	 * against "x" gives 1. Any other mixed pair returns 1 whatever the order.
	 */
	private static Comparator<Object> dateComparator = new Comparator<Object>() {
		@Override
		public int compare(Object obj1, Object obj2) {
	        if (obj1 instanceof Date && obj2 instanceof Date) {
	        	return ((Date)obj1).compareTo((Date)obj2);
	        }
	        else if (obj1 instanceof RemainingTime && obj2 instanceof RemainingTime) {
	        	return ((RemainingTime)obj1).compareTo((RemainingTime)obj2);
	        }
	        else if (obj1 instanceof String && obj2 instanceof String) {
	        	return ((String)obj1).compareTo((String)obj2);
	        }
	        else if (obj1 instanceof String) {
	        	return -1;
	        }
	        else {
	        	return 1;
	        }
		}
	};
	
	public ProductsTable(GameType gameType, TabId tabId) {
		// This must come first, because the ProductsTableColumns constructor calls getGameType on
		// this table.
		this.gameType = gameType;
		columns = new ProductsTableColumns(this);
		productsTableModel = new ProductsTableModel(columns, tabId);
		setModel(productsTableModel);
		// Runs after setModel because it looks columns up by name in the table, and those columns
		// exist only once the model is set.
		columns.customizeColumns();
		// At this point the sorter is still null, so each removal builds a sorter through the null
		// branch of addOrRemoveCol.
		removeUnwantedColumns();
		
		setPreferredScrollableViewportSize(new Dimension(800, 129));
		setFillsViewportHeight(true);  // Even if there are no rows, the background of the table is still painted
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// The sorter is built after the unwanted columns are gone, so its comparators are bound to
		// the final model indices.
		sorter = createRowSorter();
		setRowSorter(sorter);
		
		sortTable(FarmReport.getSortBy()); // Sort table based on the saved "Sort By" setting
		
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				FarmReport.enableToolBarButtonsAndMenuItems(isSomethingSelected());
			}
		});
	}

	/**
	 * When running inside a design tool, no columns are removed and the saved column settings are
	 * not read.
	 */
	private void removeUnwantedColumns() {
		if (Beans.isDesignTime()) {
			return;
		}
		
		if (!FarmReport.isShowAlarmColumn()) {
			addOrRemoveCol(false, ColumnHeader.ALARM);
		}
		if (!FarmReport.isShowStarColumn()) {
			addOrRemoveCol(false, ColumnHeader.STAR);
		}
		if (!FarmReport.isShowIrrigatedColumn()) {
			addOrRemoveCol(false, ColumnHeader.IRRIGATED);
		}
		if (!FarmReport.isShowPercentReadyColumn()) {
			addOrRemoveCol(false, ColumnHeader.PERCENT_READY);
		}
		if (!FarmReport.isShowNotesColumn()) {
			addOrRemoveCol(false, ColumnHeader.NOTES);
		}
	}

	public void addOrRemoveCol(boolean isAdd, ColumnHeader columnHeader) {
		columns.addOrRemove(isAdd, columnHeader);
		// The structure change rebuilds the table columns, which drops their renderers and widths,
		// so customizeColumns must run again afterwards.
		productsTableModel.fireTableStructureChanged();
		columns.customizeColumns();
		
		if (sorter == null) {
			sorter = createRowSorter();
		}
		else {
			// Model indices shift when a column is added or removed, so a new sorter is needed;
			// only the existing row filter is copied into it.
			@SuppressWarnings("unchecked")
			RowFilter<ProductsTableModel, Integer> filter = (RowFilter<ProductsTableModel, Integer>) sorter
					.getRowFilter();
			sorter = createRowSorterWithFilter(filter);
		}
		
		setRowSorter(sorter);
		// Replacing the sorter loses the sort keys, so the saved sort is applied again.
		sortTable(FarmReport.getSortBy());
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
	    // The column under the mouse is found by view position and turned into a model index, so
	    // the right tooltip appears even after the user drags columns around.
	    return new JTableHeader(columnModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int viewIndex = columnModel.getColumnIndexAtX(p.x);
				int modelIndex = columnModel.getColumn(viewIndex).getModelIndex();
				return productsTableModel.getToolTip(modelIndex);
			}
			
		};
	}
	
	/**
	 * Only the ready-date and wasted-date columns, when present, get dateComparator; every other
	 * column uses the sorter's default comparison.
	 */
	private TableRowSorter<ProductsTableModel> createRowSorter() {
		TableRowSorter<ProductsTableModel> rowSorter = new TableRowSorter<>((ProductsTableModel) getModel());

	    TableColumn col;
	    if ((col = columns.getColumn(ColumnHeader.READY_DATE)) != null) {
	    	rowSorter.setComparator(col.getModelIndex(), dateComparator);
	    }
	    if ((col = columns.getColumn(ColumnHeader.WASTED_DATE)) != null) {
	    	rowSorter.setComparator(col.getModelIndex(), dateComparator);
	    }
	    
	    return rowSorter;
	}

	private TableRowSorter<ProductsTableModel> createRowSorterWithFilter(RowFilter<ProductsTableModel, Integer> filter) {
		TableRowSorter<ProductsTableModel> rowSorter = createRowSorter();
		rowSorter.setRowFilter(filter);
		
		return rowSorter;
	}
	
	public void setFilter(RowFilter<ProductsTableModel, Integer> filter) {
	   sorter.setRowFilter(filter);
	}

	/**
	 * A null name, or a name not in the current column set, leaves the sort unchanged. Otherwise a
	 * single ascending key replaces any previous keys; for example, the third column in the set
	 * gives model index 2.
	 */
	public void sortTable(String columnName) {
		if (columnName == null) {
			return;
		}
		int columnModelIndex = productsTableModel.getColumnModelIndex(columnName);
		if (columnModelIndex == -1) {
			return;
		}
		
	    ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
	    sortKeys.add(new RowSorter.SortKey(columnModelIndex, SortOrder.ASCENDING));
	    sorter.setSortKeys(sortKeys);
	}
	
	public void addProduct(Product product) {
		productsTableModel.addProduct(product, false);
	}

	public void populate(ArrayList<Product> productList, boolean isStartUp) {
		productsTableModel.populate(productList, isStartUp);
	}

	public void deleteSelectedProducts() {
		productsTableModel.deleteSelectedProducts(getSelectedRowsModelBased());
	}

	public void deleteAllProducts() {
		// selectAll covers only the rows in the view, so rows hidden by the current filter are not
		// selected and not deleted.
		selectAll();
		deleteSelectedProducts();
	}

	public void abandon() {
		productsTableModel.abandon();
	}

	public void deleteProduct(Product product) {
		productsTableModel.deleteProduct(product);
	}

	public void resetSelectedProducts(StartTime resetToThisMuchTimeRemaining, OptionsSettings optionsSettings) {
		productsTableModel.resetSelectedProducts(resetToThisMuchTimeRemaining, getSelectedRowsModelBased(), optionsSettings);
	}
	
	public void resetProduct(Product product, StartTime resetToThisMuchTimeRemaining, OptionsSettings optionsSettings) {
		productsTableModel.resetProduct(product, resetToThisMuchTimeRemaining, optionsSettings);
	}

	public void toggleDoAlarmSelectedProducts() {
		productsTableModel.toggleDoAlarmSelectedProducts(getSelectedRowsModelBased());
	}

	public void irrigateSelectedProducts(SprinklerType sprinklerType) {
		productsTableModel.irrigateSelectedProducts(getSelectedRowsModelBased(), sprinklerType);
	}
	
	public void moveSelectedProducts(ProductsTable destinationProductsTable) {
		productsTableModel.moveSelectedProducts(getSelectedRowsModelBased(), destinationProductsTable);
	}
	
	/**
	 * getSelectedRows gives view indices, which sorting and filtering reorder; each one is changed
	 * in place to its model index, so view row 0 may become model row 3.
	 */
	private int[] getSelectedRowsModelBased() {
		int[] selectedIndices = getSelectedRows();
		
		for (int i = 0; i < selectedIndices.length; i++) {
			selectedIndices[i] = convertRowIndexToModel(selectedIndices[i]);
		}
		
		return selectedIndices;
	}

	public void updateProductsInGoogleCalendar() {
		productsTableModel.updateProductsInGoogleCalendar();
	}

	
	public boolean isSomethingSelected() {
		if (getSelectedRowCount() != 0) {
			return true;
		}
		
		return false;
	}

	public boolean containsItem(Item item) {
		return productsTableModel.containsItem(item);
	}

	public boolean containsProduct(Product product) {
		return productsTableModel.containsProduct(product);
	}

	/**
	 * The selection is saved as model rows before the refresh and reselected afterwards. A row
	 * that is now filtered out maps to view index -1 and is skipped.
	 */
	public void refreshTable() {
		int[] selectedRows = getSelectedRowsModelBased();
		productsTableModel.refreshTable();
		for (int modelRow : selectedRows) {
			int viewRow = convertRowIndexToView(modelRow);
			if (viewRow != -1) {
				addRowSelectionInterval(viewRow, viewRow);
			}
		}
	}

	public GameType getGameType() {
		return gameType;
	}

	public TabId getTabId() {
		return productsTableModel.getTabId();
	}

	public String getTabName() {
		return getTabId().getTabName();
	}

}
