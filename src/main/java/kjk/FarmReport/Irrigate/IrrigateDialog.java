package kjk.FarmReport.Irrigate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.WindowBlindsFix;
import kjk.util.Utilities;

/**
 * Modal dialog that asks which sprinkler to use and then irrigates the selected products of the
 * active products table. The chosen sprinkler is remembered per game and tab.
 */
public class IrrigateDialog extends JDialog
{
	private ButtonGroup sprinklerButtonGroup = new ButtonGroup();
	private JButton okButton;

	private static final int DESC_WIDTH = 225;
	private static final int DESC_HEIGHT = 60;

	// Game name and tab ID of the products table active when the dialog was created;
	// used as the preference keys.
	private String gameName;
	private TabId tabId;

	public IrrigateDialog()
	{
		setTitle("Irrigate");
		setModal(true);
		setResizable(false);
		setIconImage(Images.getFarmReportIconImage());

		// Set the game and tab ID.
		ProductsTable activeProductsTable = FarmReport.getActiveGamePanel().getActiveProductsTable();
		// Must be set before setupMainPanel runs, because the sprinkler panel reads these to
		// preselect the saved sprinkler. The OK handler writes under the same keys.
		gameName = activeProductsTable.getGameType().getGameName();
		tabId = activeProductsTable.getTabId();

		// Set up the main panel.
		getContentPane().add(setupMainPanel(), BorderLayout.CENTER);

		// Exit the dialog on window close.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window acts as Cancel: nothing is irrigated and the preference is
				// unchanged.
				do_cancelButton_actionPerformed();
			}
		});

		// okButton is created inside setupMainPanel, so this must come after it. Pressing Enter
		// then triggers OK.
		getRootPane().setDefaultButton(okButton);

		// Packing first gives the dialog its final size, so the centering below uses the real
		// dimensions.
		pack();

		// Center the dialog's initial position on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Sets up the main panel, which holds the dialog content.
	 *
	 * @return The main panel.
	 */
	private JPanel setupMainPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc;

		// Scrollable description.
		JScrollPane spScroll = new JScrollPane(setupDescriptionPanel());
		// The scroll pane is 10 pixels larger each way than the text area, e.g. 235 x 70 around
		// the 225 x 60 text.
		spScroll.setPreferredSize(new Dimension(DESC_WIDTH + 10 , DESC_HEIGHT + 10));
		WindowBlindsFix.setMinimumSize(spScroll);

		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(spScroll, gbc);

		// Sprinkler selection.
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(10, 5, 5, 5);
		gbc.gridx = 1;
		gbc.gridy = 0;
		panel.add(setupSprinklerPanel(), gbc);

		// OK and Cancel buttons.
		gbc = new GridBagConstraints();
		// Spans both columns so the buttons sit under the description and the sprinkler list.
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(setupButtonPanel(), gbc);

		return panel;
	}

	/**
	 * Sets up the description panel, which holds text describing
	 * what the dialog does.
	 *
	 * @return The description panel.
	 */
	private JPanel setupDescriptionPanel()
	{
		JPanel descPanel = new JPanel();
		descPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc;

		// Description
		String descriptionText = "Reduce (by 50%) the remaining growth time for the selected products?";
		JTextArea description = new JTextArea(descriptionText);
		description.setPreferredSize(new Dimension (DESC_WIDTH, DESC_HEIGHT));
		description.setMargin(new Insets(5, 5, 5, 5));
		description.setOpaque(false);
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);

		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		descPanel.add(description, gbc);

		return descPanel;
	}

	/**
	 * Sets up the sprinkler panel, which holds radio buttons for
	 * selecting the sprinkler to irrigate with.
	 *
	 * @return The sprinkler panel.
	 */
	private JPanel setupSprinklerPanel()
	{
		JPanel sprinklerPanel = new JPanel();
		sprinklerPanel.setLayout(new GridBagLayout());

		// Add the radio buttons and their respective tooltips.
		GridBagConstraints gbc_sprinklerRadioButton = new GridBagConstraints();
		gbc_sprinklerRadioButton.anchor = GridBagConstraints.WEST;
		gbc_sprinklerRadioButton.gridx = 0;
		gbc_sprinklerRadioButton.gridy = 0;
		gbc_sprinklerRadioButton.insets = new Insets(0, 5, 0, 5);

		// Matched against each sprinkler's display name, the same string the OK handler stores.
		String prefSprinkler = UserPreferences.getPreferenceString(gameName, tabId, PreferenceKey.SPRINKLER_TYPE);

		for(SprinklerType sprinkler : SprinklerType.values())
		{
			// Create a radio button and check if this option was set in the prefs.
			JRadioButton sprinklerRadioButton = new JRadioButton(sprinkler.toString());
			sprinklerButtonGroup.add(sprinklerRadioButton);

			if(sprinkler.toString().equals(prefSprinkler))
				sprinklerRadioButton.setSelected(true);

			sprinklerRadioButton.setToolTipText(sprinkler.getToolTip());
			sprinklerPanel.add(sprinklerRadioButton, gbc_sprinklerRadioButton);

			// One row per sprinkler, in enum declaration order.
			++gbc_sprinklerRadioButton.gridy;
		}

		return sprinklerPanel;
	}

	/**
	 * Sets up the button panel, which holds the
	 * OK and Cancel buttons.
	 *
	 * @return The button panel.
	 */
	private JPanel setupButtonPanel()
	{
		// Main panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		// OK button
		okButton = new JButton("OK");
		okButton.setToolTipText("Irrigate the selected products");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 0;
		gbc_okButton.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(okButton, gbc_okButton);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				do_okButton_actionPerformed();
			}
		});

		// Cancel button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Cancel");
		GridBagConstraints gbc_cancelButton = new GridBagConstraints();
		gbc_cancelButton.gridx = 1;
		gbc_cancelButton.gridy = 0;
		gbc_cancelButton.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(cancelButton, gbc_cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				do_cancelButton_actionPerformed();
			}
		});
		return buttonPanel;
	}

	private void do_okButton_actionPerformed()
	{
		// The dialog is hidden first, so it closes even when there is no active game.
		setVisible(false);

		// With no active game, nothing is irrigated and no preference is saved.
		if(FarmReport.getActiveGameType() == null)
			return;

		// Run the irrigate task.
		GamePanel gamePanel = FarmReport.getActiveGamePanel();

		if(gamePanel != null)
		{
			// Irrigate the selected products with the selected sprinkler.
			JRadioButton radioButton = Utilities.getSelectedRadioButton(sprinklerButtonGroup);
			// Looked up by the button text, which is the sprinkler's display name set in
			// setupSprinklerPanel.
			SprinklerType sprinklerType = SprinklerType.findSprinklerType(radioButton.getText());
			gamePanel.getActiveProductsTable().irrigateSelectedProducts(sprinklerType);

			// Store the sprinkler type in the preferences.
			UserPreferences.putPreference(gameName, tabId, PreferenceKey.SPRINKLER_TYPE, sprinklerType.toString());
		}
	}

	private void do_cancelButton_actionPerformed()
	{
		setVisible(false);
	}
}
