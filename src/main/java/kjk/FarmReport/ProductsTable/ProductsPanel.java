/*
 * Wraps one FarmsTabbedPane in a titled, bevel-bordered panel and passes each public call on to it
 * unchanged, so callers reach the per-farm product tables through this panel. The game type given
 * to the constructor goes straight to the tabbed pane, and a TabChangeListener is attached once
 * the pane is built and placed in the center. The no-argument constructor uses FARMTOWN as the
 * game type.
 */
package kjk.FarmReport.ProductsTable;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabChangeListener;
import kjk.FarmReport.TabbedPane.TabId;

public class ProductsPanel extends JPanel {
	/**
	 * Created once in the constructor and never replaced, so every delegating method below acts on
	 * the same pane.
	 */
	private FarmsTabbedPane farmsTabbedPane;

	public ProductsPanel() {
		this(GameType.FARMTOWN);
	}
	
	public ProductsPanel(GameType gameType) {
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED),
                "Products", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		
		farmsTabbedPane = new FarmsTabbedPane(gameType);
		add(farmsTabbedPane, BorderLayout.CENTER);

		// The listener is attached after the pane is added, so it only sees tab changes made after
		// construction.
		farmsTabbedPane.addChangeListener(new TabChangeListener());
	}

	public FarmsTabbedPane getFarmsTabbedPane() {
		return farmsTabbedPane;
	}

	/**
	 * The result is whatever the tabbed pane reports as active; this panel keeps no selection of
	 * its own.
	 */
	public ProductsTable getActiveProductsTable() {
		return farmsTabbedPane.getActiveProductsTable();
	}

	public Vector<String> getProductsTablesNames() {
		return farmsTabbedPane.getProductsTablesNames();
	}

	/**
	 * isAdd true adds the column and false removes it; the tabbed pane decides which tables
	 * receive the change.
	 */
	public void addOrRemoveColumn(boolean isAdd, ColumnHeader columnHeader) {
		farmsTabbedPane.addOrRemoveCol(isAdd, columnHeader);
	}

	public void refreshFarmsTabbedPane(int tabLayoutPolicy) {
		farmsTabbedPane.refreshFarmsTabbedPane(tabLayoutPolicy);
	}

	public void sortTables(String columnName) {
		farmsTabbedPane.sortTables(columnName);
	}

	public void updateFilterSettings() {
		farmsTabbedPane.updateFilterSettings();
	}

	public void googleCalendarRetroactiveTask(GCRetroactiveTask retroactiveTask) {
		farmsTabbedPane.googleCalendarRetroactiveTask(retroactiveTask);
	}

	public boolean appearsInProductsTable(Item item) {
		return farmsTabbedPane.appearsInProductsTable(item);
	}

	public TabId findFarmTab(Product product) {
		return farmsTabbedPane.findFarmTab(product);
	}

	public void deleteProduct(Product product) {
		farmsTabbedPane.deleteProduct(product);
	}

	public void resetProduct(Product product, StartTime resetToThisMuchTimeRemaining, OptionsSettings optionsSettings) {
		farmsTabbedPane.resetProduct(product, resetToThisMuchTimeRemaining, optionsSettings);
	}
}
