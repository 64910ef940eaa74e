/*
 * Shows one checkbox per item type of the game plus a "Show All"/"Hide All" toggle. It also
 * provides ProductsTableFilter, which hides table rows whose item type's box is unchecked. Box
 * states are loaded from and saved to UserPreferences per game and table tab, keyed through each
 * box's name. Each click refreshes the table so the filter re-reads the boxes, then saves the
 * states and relabels the toggle.
 */
package kjk.FarmReport.ProductsTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.RowFilter;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

public class ProductsFilterPanel extends JPanel implements ActionListener {
	private GameType gameType;
	private ProductsTable productsTable;

	private JCheckBox showHideAllCheckBox;
	private ArrayList<JCheckBox> filterCheckBoxes;
	private RowFilter<ProductsTableModel, Integer> filter;

	public ProductsFilterPanel() {
		this(GameType.FARMTOWN, null);
	}

	public ProductsFilterPanel(GameType gameType, ProductsTable productsTable) {
		filterCheckBoxes = new ArrayList<JCheckBox>();
		// Created before the boxes exist, which works because it reads filterCheckBoxes only when
		// a row is tested.
		filter = new ProductsTableFilter();

		this.gameType = gameType;
		this.productsTable = productsTable;

		setLayout(new GridBagLayout());

		// Acts as a button: its label, not its checked state, records whether the next click shows
		// or hides all.
		showHideAllCheckBox = new JCheckBox("Show All");
		showHideAllCheckBox.setSelected(false);
		showHideAllCheckBox.addActionListener(this);
		GridBagConstraints gbcShowHideAllCheckBox = new GridBagConstraints();
		gbcShowHideAllCheckBox.insets = new Insets(10, 0, 10, 0);
		gbcShowHideAllCheckBox.gridx = 0;
		gbcShowHideAllCheckBox.gridy = 0;
		add(showHideAllCheckBox, gbcShowHideAllCheckBox);

		ItemType[] itemTypes = gameType.getGameDetails().getItemTypes();
		GridBagConstraints gbcFilterCheckBox = new GridBagConstraints();
		gbcFilterCheckBox.gridy = 0;
		gbcFilterCheckBox.insets = new Insets(10, 0, 10, 0);
		for (ItemType itemType : itemTypes) {
			// The name is both the preference-key lookup in PreferenceKey.findKey and the text
			// include matches against, so changing this format affects both.
			String filterCheckBoxName = "Show " + itemType.getNamePlural();
			JCheckBox filterCheckBox = new JCheckBox(filterCheckBoxName);
			filterCheckBox.setName(filterCheckBoxName);
			setSelected(filterCheckBox);
			filterCheckBox.addActionListener(this);
			filterCheckBoxes.add(filterCheckBox);
			// RELATIVE places each box right after the previous one on row 0.
			gbcFilterCheckBox.gridx = GridBagConstraints.RELATIVE;
			add(filterCheckBox, gbcFilterCheckBox);
		}

		if (allFilterCheckBoxesSelected()) {
			showHideAllCheckBox.setText("Hide All");
		} else {
			showHideAllCheckBox.setText("Show All");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JCheckBox sourceCheckBox = (JCheckBox) e.getSource();
		if (sourceCheckBox == showHideAllCheckBox) {
			// "Show All" checks every type box and "Hide All" unchecks them, then the label flips.
			boolean isShowAll = (showHideAllCheckBox.getText().equals("Show All"));

			for (JCheckBox filterCheckBox : filterCheckBoxes) {
				filterCheckBox.setSelected(isShowAll);
			}
			showHideAllCheckBox.setText(isShowAll ? "Hide All" : "Show All");
			// Unchecked after every click so the toggle never shows a check mark.
			showHideAllCheckBox.setSelected(false);

			productsTable.refreshTable();
			saveFilterState();
		} else {// checkbox corresponds to a particular item type
			productsTable.refreshTable();
			saveFilterState();

			// Unchecking any box means not all are shown; checking the last unchecked one flips
			// the label back to "Hide All".
			if (!sourceCheckBox.isSelected()) {
				showHideAllCheckBox.setText("Show All");
			}
			if (allFilterCheckBoxesSelected()) {
				showHideAllCheckBox.setText("Hide All");
			}
		}
	}

	private boolean allFilterCheckBoxesSelected() {
		for (JCheckBox filterCheckBox : filterCheckBoxes) {
			if (!filterCheckBox.isSelected()) return false;
		}
		return true;
	}

	private void saveFilterState() {
		String gameName = gameType.getGameName();
		for (JCheckBox filterCheckBox : filterCheckBoxes) {
			// One boolean preference per box, stored under this table's tab.
			UserPreferences.putPreference(gameName, productsTable.getTabId(),
					PreferenceKey.findKey(filterCheckBox.getName()),
					filterCheckBox.isSelected());
		}
	}

	public RowFilter<ProductsTableModel, Integer> getFilter() {
		return filter;
	}

	/**
	 * Reloads the boxes from preferences and relabels the toggle, without refreshing the table or
	 * saving.
	 */
	protected void updateFilterSettings() {
		for (JCheckBox filterCheckBox : filterCheckBoxes) {
			setSelected(filterCheckBox);
		}
		if (allFilterCheckBoxesSelected()) {
			showHideAllCheckBox.setText("Hide All");
		} else {
			showHideAllCheckBox.setText("Show All");
		}
	}

	/**
	 * With no products table (the no-argument constructor) every box is checked.
	 */
	private void setSelected(JCheckBox filterCheckBox) {
		// The null check short-circuits, so getTabId is never called on a missing table.
		filterCheckBox.setSelected((productsTable == null) || UserPreferences.getPreference(
				gameType.getGameName(), productsTable.getTabId(),
				PreferenceKey.findKey(filterCheckBox.getName())));
	}

	public class ProductsTableFilter extends RowFilter<ProductsTableModel, Integer>{

		@Override
		public boolean include(
				javax.swing.RowFilter.Entry<? extends ProductsTableModel, ? extends Integer> entry) {
			ProductsTableModel model = entry.getModel();
			int row = entry.getIdentifier();
			Product product = model.getProduct(row);
			ItemType productType = product.getItem().getItemType();
			for (JCheckBox filterCheckBox : filterCheckBoxes) {
				// Uses contains, so the first box whose name includes the type name decides the
				// row.
				if (filterCheckBox.getName().contains(productType.getName())) {
					return filterCheckBox.isSelected();
				}
			}
			// A type with no matching box is logged and its row is shown.
			LogFile.displayError("Unexpected productType: " + productType);
			return true;
		}
	}

}
