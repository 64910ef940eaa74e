package kjk.FarmReport.Menu;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.TabbedPane.FarmTabDialog.AddFarmTabDialog;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;

/**
 * This dialog is opened in response to the menubar Move To... action. It
 * presents a list of the other farm tabs, plus an entry to add a new tab, to
 * move the selected products to.
 */
public class MoveToDialog extends JDialog {

	// The products table the selected products are moved from
	private ProductsTable          sourceProductsTable;
	// The button to perform the xfer.
	private JButton                okButton;
	// A combo box of the destination farm tabs
	private JComboBox              farmTabComboBox;

	/**
	 * This is also the combo box entry that triggers creating a tab, so the OK handler compares
	 * against this exact text.
	 */
	private static final String ADD_NEW_TAB = "Add new tab";

	/** Displays the move tabs dialog. */
	@SuppressWarnings("unchecked")
    public MoveToDialog() {

		setTitle("Move To");
		setModal(true);
		setResizable(false);
		setIconImage(Images.getFarmReportIconImage());
		// setupMainPanel creates okButton, so it must run before setDefaultButton below.
		getContentPane().add(setupMainPanel(),BorderLayout.CENTER);
		addWindowListener( new WindowAdapter() {
			@Override
            public void windowClosing( WindowEvent e ) {
				// Closing the window behaves like Cancel: the dialog is only hidden.
				do_cancelButton_actionPerformed();
			}
		});

		getRootPane().setDefaultButton(okButton);
		// pack comes first so that centering uses the dialog's final size.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Displays a panel with a description of the dialog.
	 * 
	 * @return the panel
	 */
	@SuppressWarnings("unchecked")
    private JPanel setupMainPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		sourceProductsTable = FarmReport.getActiveProductsTable();
		String sourceProductsTableName = sourceProductsTable.getTabName();
		Vector<String> destProductsTablesNames = FarmReport.getActiveGameProductsTablesNames();
		// At index 0, "Add new tab" is the initially selected entry.
		destProductsTablesNames.add(0, ADD_NEW_TAB);
		// Removing the source tab by name keeps it from being offered as its own destination.
		destProductsTablesNames.remove(sourceProductsTableName);

		String descr = "Move the selected products on '" + sourceProductsTableName + "' to";
		JTextArea description = new JTextArea(descr);
		description.setOpaque(false);
		description.setEditable(false);
		GridBagConstraints gbc_description = new GridBagConstraints();
		gbc_description.insets = new Insets(10, 10, 5, 5);
		gbc_description.gridx = 0;
		gbc_description.gridy = 0;
		panel.add(description, gbc_description);

		farmTabComboBox = new JComboBox(destProductsTablesNames);
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(10, 5, 5, 10);
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		panel.add(farmTabComboBox, gbc_comboBox);

		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.insets = new Insets(5, 5, 5, 5);
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 1;
		gbc_buttonPanel.gridwidth = 2;
		panel.add(setupButtonPanel(), gbc_buttonPanel);

		return panel;
	}

	/**
	 * Displays "OK" & "Cancel" buttons.
	 * 
	 * @return the panel
	 */
	private JPanel setupButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
        // Set up the OK button
		okButton = new JButton("OK");
		okButton.setToolTipText("Move the selected products");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 0;
		gbc_okButton.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(okButton, gbc_okButton);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event) { do_okButton_actionPerformed(); }
		});

		// Set up the Cancel button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Cancel");
		GridBagConstraints gbc_cancelButton = new GridBagConstraints();
		gbc_cancelButton.gridx = 1;
		gbc_cancelButton.gridy = 0;
		gbc_cancelButton.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(cancelButton, gbc_cancelButton);

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event) { do_cancelButton_actionPerformed(); }
		});

		return buttonPanel;
	}

	/**
	 * Transfers the selected products, if any, from the source Farm Tab to the
	 * one selected in the dialog combo box.
	 */
    private void do_okButton_actionPerformed() {
        // Hiding first lets a new-tab dialog open without this modal dialog on top.
        setVisible(false);
        FarmsTabbedPane farmsTabbedPane = FarmReport.getActiveFarmsTabbedPane();
        ProductsTable destinationProductsTable;
        String farmTabName = (String) farmTabComboBox.getSelectedItem();
        // If a new tab was chosen, ask for its name; if that is cancelled,
        // show this dialog again.
        if (farmTabName.equals(ADD_NEW_TAB)) {
            AddFarmTabDialog addFarmTabDialog = new AddFarmTabDialog(
                    farmsTabbedPane);
            farmTabName = addFarmTabDialog.getFarmTabName();
            if (farmTabName == null) {
                setVisible(true);
                return;
            }
        }
        // The lookup happens after any new tab is added, so a freshly named tab can be found.
        destinationProductsTable = farmsTabbedPane
                .getProductsTable(farmTabName);

        // Products move before the destination tab is selected, so the selected tab already shows
        // them.
        sourceProductsTable.moveSelectedProducts(destinationProductsTable);

        // activate the new tab
        farmsTabbedPane.selectTab(destinationProductsTable);
    }


	/** Cancels the dialog. */
	private void do_cancelButton_actionPerformed() {
		setVisible(false);
	}
}
