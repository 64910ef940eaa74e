/*
 * Lays out one game's tab in the custom items dialog: the existing custom items table spans the
 * top, with the creation form and the game's image label side by side beneath it. It keeps its
 * game type so the dialog can tell which game a selected tab belongs to, and passes table access
 * and edit cancelling through to its CustomItemsPanel.
 */
package kjk.FarmReport.CustomItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import kjk.FarmReport.CustomItemsTable.CustomItemsPanel;
import kjk.FarmReport.CustomItemsTable.CustomItemsTable;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ImageFiles.ImageIconLabel;

public class CustomPanel extends JPanel {

	private CustomItemsPanel customItemsPanel;
	private GameType gameType;
		
	public CustomPanel() {
		// Defaults to GameType.FARMTOWN when no game is given.
		this(GameType.FARMTOWN);
	}

	public CustomPanel(GameType gameType) {
		super();
		this.gameType = gameType;
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[2];
		setLayout(gridBagLayout);
		
		customItemsPanel = new CustomItemsPanel(gameType);
		GridBagConstraints customItemsPanelConstraints = new GridBagConstraints();
		customItemsPanelConstraints.fill = GridBagConstraints.BOTH;
		// weighty 1 with fill BOTH gives the table row all extra vertical space when the tab
		// grows, while the row below keeps its preferred height.
		customItemsPanelConstraints.weighty = 1;
		customItemsPanelConstraints.gridx = 0;
		customItemsPanelConstraints.gridy = 0;
		customItemsPanelConstraints.gridwidth = 2;
		customItemsPanelConstraints.insets = new Insets(5, 5, 5, 5);
		add(customItemsPanel, customItemsPanelConstraints);
		
		CreateCustomItemPanel createCustomItemPanel = new CreateCustomItemPanel(gameType);
		GridBagConstraints createCustomPanelConstraints = new GridBagConstraints();
		createCustomPanelConstraints.anchor = GridBagConstraints.WEST;
		createCustomPanelConstraints.gridx = 0;
		createCustomPanelConstraints.gridy = 1;
		createCustomPanelConstraints.insets = new Insets(5, 5, 5, 5);
		add(createCustomItemPanel, createCustomPanelConstraints);
		
		JLabel gameNameLabel = new ImageIconLabel(gameType, true);
		GridBagConstraints gameNameLabelConstraints = new GridBagConstraints();
		gameNameLabelConstraints.insets = new Insets(10, 5, 5, 5);
		gameNameLabelConstraints.gridx = 1;
		gameNameLabelConstraints.gridy = 1;
		add(gameNameLabel, gameNameLabelConstraints);
	}
	
	public GameType getGameType() {
		return gameType;
	}
	
	/**
	 * The dialog uses this table to check whether it is empty and to delete the selected rows.
	 */
	protected CustomItemsTable getCustomItemsTable(){
		return customItemsPanel.getCustomItemsTable();
	}
	
	/**
	 * Lets the dialog stop any table edit still in progress before it hides.
	 */
	public void cancelEditing() {
		customItemsPanel.cancelEditing();
	}
}
