/*
 * Wraps one ProductsTable in a scroll pane. When the game has more than one item type, it also
 * places a ProductsFilterPanel above the table and installs that panel's row filter on it.
 */
package kjk.FarmReport.ProductsTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowFilter;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.WindowBlindsFix;

public class FarmPanel extends JPanel {

	private ProductsTable productsTable;
	private ProductsFilterPanel productsFilterPanel;

	public FarmPanel() {
		this(new ProductsTable(GameType.FARMTOWN, new TabId(GameType.FARMTOWN)));
	}

	public FarmPanel(ProductsTable table) {
		productsTable = table;

		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(productsTable);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		WindowBlindsFix.setMinimumSize(scrollPane);
		add(scrollPane, BorderLayout.CENTER);

		GameType gameType = productsTable.getGameType();
		// With a single item type there is nothing to filter, so productsFilterPanel stays null
		// and updateFilterSettings does nothing.
		if (gameType.getGameDetails().getItemTypes().length > 1) {
			productsFilterPanel = new ProductsFilterPanel(gameType, productsTable);
			add(productsFilterPanel, BorderLayout.NORTH);
			// The filter reads the panel's checkboxes each time it is asked about a row, so later
			// checkbox changes take effect on the next refreshTable without reinstalling it.
			RowFilter<ProductsTableModel, Integer> filter = productsFilterPanel.getFilter();
			productsTable.setFilter(filter);
		}
	}

	public ProductsTable getProductsTable() {
		return productsTable;
	}

	public void updateFilterSettings() {
		if (productsFilterPanel != null) {
			productsFilterPanel.updateFilterSettings();
		}
	}
}
