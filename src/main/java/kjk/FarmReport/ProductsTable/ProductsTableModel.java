package kjk.FarmReport.ProductsTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.GoogleCalendar.ProductsGoogleCalendar;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.TabId;

/**
 * The products of one farm tab. Every change is passed on to the user database and, through
 * googleCalendar, to Google Calendar. All methods run on the event dispatch thread.
 */
public class ProductsTableModel extends AbstractTableModel {
	private ProductsTableColumns columns;
	private TabId tabId;
	private ArrayList<Product> products = new ArrayList<>();
	public final ProductsGoogleCalendar googleCalendar;

	public ProductsTableModel(ProductsTableColumns columns, TabId tabId) {
		this.columns = columns;
		this.tabId = tabId;
		googleCalendar = new ProductsGoogleCalendar(this);
	}

	@Override
	public int getRowCount() {
		return products.size();
	}

	@Override
	public int getColumnCount() {
		return columns.getColumnCount();
	}

	// JTable names its columns with this, and ProductsTableColumns looks them up by that name.
	@Override
	public String getColumnName(int column) {
		return columns.getName(column);
	}

	/**
	 * The date columns hold mixed values (Date, RemainingTime or String), which ProductsTable's
	 * dateComparator sorts.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		switch (columns.getColumnHeader(column)) {
		case ALARM:
		case STAR:
		case IRRIGATED:
			return Boolean.class;
		case PERCENT_READY:
			return Integer.class;
		case NAME:
		case NOTES:
			return String.class;
		default:
			return Object.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return columns.isEditable(column);
	}

	/**
	 * Ready and waste dates are shown as Dates, or as RemainingTime when "show remaining time" is on.
	 * A past date then reads "Ready" or "Wasted". A product with no waste date gets "".
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Product product = products.get(row);

		switch (columns.getColumnHeader(column)) {
		case ALARM:
			return product.isDoAlarm();
		case STAR:
			return product.isStarred();
		case NAME:
			return product.toString();
		case IRRIGATED:
			return product.isIrrigated();
		case PERCENT_READY:
			return product.getPercentReady();
		case NOTES:
			return product.getNotes();
		case READY_DATE:
			if (!isShowRemainingTime()) return product.getReadyDate();
			return product.isReady() ? "Ready" : product.getTimeToReadyDate();
		case WASTED_DATE:
			// Date(0) marks "no waste date"
			if (product.getWasteDate().equals(new Date(0L))) return "";
			if (!isShowRemainingTime()) return product.getWasteDate();
			return product.getWasteDate().before(new Date()) ? "Wasted" : product.getTimeToWasteDate();
		default:
			return null;
		}
	}

	private static boolean isShowRemainingTime() {
		return UserPreferences.getPreference(PreferenceKey.SHOW_REMAINING_TIME);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		Product product = products.get(row);

		switch (columns.getColumnHeader(column)) {
		case ALARM:
			product.setDoAlarm((Boolean) value);
			break;
		case STAR:
			product.setStarred((Boolean) value);
			break;
		case NOTES:
			// The notes are the calendar event's description, so a real change replaces the event.
			boolean isChanged = !Objects.equals(value, product.getNotes());
			product.setNotes((String) value);
			if (isChanged) googleCalendar.updateEvents(List.of(product));
			break;
		default:
			return;
		}

		UserData.updateEntry(product);
		fireTableRowsUpdated(row, row);
	}

	public String getToolTip(int column) {
		return columns.getToolTip(column);
	}

	/**
	 * Returns -1 if no current column has this name.
	 */
	public int getColumnModelIndex(String columnName) {
		return columns.getColumnModelIndex(columnName);
	}

	public Product getProduct(int row) {
		return products.get(row);
	}

	public TabId getTabId() {
		return tabId;
	}

	/**
	 * isStored is true when the product is already in the user database (a product moved here from
	 * another table), so it is neither added to the database nor to Google Calendar. The alarm was
	 * armed when the product was built.
	 */
	public void addProduct(Product product, boolean isStored) {
		products.add(product);
		fireTableRowsInserted(products.size() - 1, products.size() - 1);

		if (!isStored) {
			UserData.addEntry(product.getGameType(), product);
			googleCalendar.addEvent(product);
		}
	}

	/**
	 * Products read from the database have no alarm armed yet. At start-up, products that became
	 * ready while the program was closed sound their alarm; on a later refresh they do not.
	 */
	public void populate(ArrayList<Product> productList, boolean isStartUp) {
		for (Product product : products) product.stopTimers();

		products = new ArrayList<>(productList);
		for (Product product : products) product.startAlarm(isStartUp);

		fireTableDataChanged();
	}

	/**
	 * The table is going away but its products stay in the database and in Google Calendar.
	 */
	public void abandon() {
		for (Product product : products) product.stopTimers();
	}

	public void deleteSelectedProducts(int[] rows) {
		ArrayList<Product> deleted = getProducts(rows);
		remove(deleted);

		UserData.deleteEntries(deleted.toArray());
		googleCalendar.deleteEvents(deleted, false);
	}

	public void deleteProduct(Product product) {
		remove(List.of(product));

		UserData.deleteEntry(product);
		googleCalendar.deleteEvents(List.of(product), false);
	}

	private void remove(List<Product> deleted) {
		for (Product product : deleted) {
			product.stopTimersAndDismissAlarmDialog();
			products.remove(product);
		}
		fireTableDataChanged();
	}

	public void resetSelectedProducts(StartTime startTime, int[] rows, OptionsSettings optionsSettings) {
		ArrayList<Product> reset = getProducts(rows);
		for (Product product : reset) product.resetStartedDate(startTime, optionsSettings);
		fireTableDataChanged();

		UserData.updateEntries(reset.toArray());
		googleCalendar.updateEvents(reset);
	}

	public void resetProduct(Product product, StartTime startTime, OptionsSettings optionsSettings) {
		product.resetStartedDate(startTime, optionsSettings);
		fireTableDataChanged();

		UserData.updateEntry(product);
		googleCalendar.updateEvents(List.of(product));
	}

	// The calendar event does not depend on the alarm.
	public void toggleDoAlarmSelectedProducts(int[] rows) {
		ArrayList<Product> toggled = getProducts(rows);
		for (Product product : toggled) product.toggleDoAlarm();
		fireTableDataChanged();

		UserData.updateEntries(toggled.toArray());
	}

	/**
	 * Only the products the sprinkler agreed to irrigate are changed.
	 */
	public void irrigateSelectedProducts(int[] rows, SprinklerType sprinklerType) {
		ArrayList<Product> irrigated = new ArrayList<>();
		for (Product product : getProducts(rows)) {
			if (product.irrigate(sprinklerType)) irrigated.add(product);
		}
		fireTableDataChanged();

		UserData.updateEntries(irrigated.toArray());
		googleCalendar.updateEvents(irrigated);
	}

	/**
	 * The products must be in the destination before the database update, because their farm tab
	 * is looked up by searching the tables. The tab name is part of the calendar event.
	 */
	public void moveSelectedProducts(int[] rows, ProductsTable destinationProductsTable) {
		ProductsTableModel destinationModel = (ProductsTableModel) destinationProductsTable.getModel();
		ArrayList<Product> moved = getProducts(rows);

		products.removeAll(moved);
		fireTableDataChanged();
		for (Product product : moved) destinationModel.addProduct(product, true);

		UserData.updateEntries(moved.toArray());
		destinationModel.googleCalendar.updateEvents(moved);
	}

	// Called after the farm tab was renamed.
	public void updateProductsInGoogleCalendar() {
		googleCalendar.updateEvents(products);
	}

	public boolean containsItem(Item item) {
		for (Product product : products) {
			if (product.getItem().equals(item)) return true;
		}
		return false;
	}

	public boolean containsProduct(Product product) {
		return products.contains(product);
	}

	/**
	 * A data-changed event, so the sorter filters and sorts again. It also clears the selection.
	 */
	public void refreshTable() {
		fireTableDataChanged();
	}

	// Collected first, since removing rows would shift the indices.
	private ArrayList<Product> getProducts(int[] rows) {
		ArrayList<Product> list = new ArrayList<>();
		for (int row : rows) list.add(products.get(row));
		return list;
	}
}
