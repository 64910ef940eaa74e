/*
 * Builds a form where the user types an item name, picks an item type and sets a duration, then
 * adds the result as a custom item to the game's details. The outer panel owns the name field and
 * the add button, ItemTypePanel supplies the chosen type, and DurationPanel supplies the ready
 * time in minutes. One shared EnableAddButtonListener watches both name-field keystrokes and
 * duration spinner changes, and it alone turns the add button on. After each add, the name and
 * spinners are cleared and the button is disabled again.
 */
package kjk.FarmReport.CustomItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ItemName;
import kjk.FarmReport.Item.ItemType;
import kjk.FarmReport.WindowBlindsFix;

/**
 * A panel to enter new custom items.
 */
public class CreateCustomItemPanel extends JPanel {
	
	private ItemTypePanel itemTypePanel;
	private DurationPanel durationPanel;
	private JButton addCustomItemButton;
	private JTextField itemNameField;
	/**
	 * A single instance is registered on the name field for key events and passed to DurationPanel
	 * for spinner change events, so both inputs drive the same enable rule.
	 */
	private EnableAddButtonListener enableAddButtonListener = new EnableAddButtonListener();
	
	protected CreateCustomItemPanel() {
		// Defaults to GameType.FARMTOWN when no game is given.
		this(GameType.FARMTOWN);
	}

	/**
	 * Create a panel to enter new custom items.
	 * 
	 * @param gameType
	 * 		The game desired
	 */
	protected CreateCustomItemPanel(GameType gameType) {
		super();
		
		setBorder(new TitledBorder(null, "Create Custom Item", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];

		setLayout(gridBagLayout);
		
		JLabel itemNameLabel = new JLabel("Item Name");
		GridBagConstraints itemNameLabelConstraints = new GridBagConstraints();
		itemNameLabelConstraints.insets = new Insets(5, 5, 5, 5);
		itemNameLabelConstraints.gridx = 0;
		itemNameLabelConstraints.gridy = 0;
		add(itemNameLabel, itemNameLabelConstraints);
		
		itemNameField = new JTextField();
		itemNameField.setColumns(10);
		WindowBlindsFix.setMinimumSize(itemNameField);
		GridBagConstraints itemNameFieldConstraints = new GridBagConstraints();
		itemNameFieldConstraints.insets = new Insets(5, 5, 5, 5);
		itemNameFieldConstraints.gridx = 1;
		itemNameFieldConstraints.gridy = 0;
		add(itemNameField, itemNameFieldConstraints);
		itemNameField.addKeyListener(enableAddButtonListener);
		
		GridBagConstraints itemTypePanelConstraints = new GridBagConstraints();
		// The item type and duration panels sit side by side in row 1, and both anchor NORTH so
		// their tops line up when their heights differ.
		itemTypePanelConstraints.anchor = GridBagConstraints.NORTH;
		itemTypePanelConstraints.gridx = 0;
		itemTypePanelConstraints.gridy = 1;
		itemTypePanel = new ItemTypePanel(gameType);
		add(itemTypePanel, itemTypePanelConstraints);
		
		GridBagConstraints durationPanelConstraints = new GridBagConstraints();
		durationPanelConstraints.anchor = GridBagConstraints.NORTH;
		durationPanelConstraints.gridx = 1;
		durationPanelConstraints.gridy = 1;
		durationPanel = new DurationPanel(gameType, enableAddButtonListener);
		add(durationPanel, durationPanelConstraints);
		
		addCustomItemButton = new JButton("Add Custom Item");
		addCustomItemButton.setToolTipText("Add this item to the 'Add Product' pull-down list");
		GridBagConstraints addButtonConstraints = new GridBagConstraints();
		addButtonConstraints.gridx = 0;
		addButtonConstraints.gridy = 2;
		addButtonConstraints.gridwidth = 2;
		addButtonConstraints.insets = new Insets(5, 5, 5, 5);
		
		// Starts disabled because the name field is empty and every spinner starts at 0.
		addCustomItemButton.setEnabled(false);
		addCustomItemButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Reads all three inputs at click time; readyTime is the minute total that
				// DurationPanel computes from days, hours and minutes.
				ItemName itemName = new ItemName(itemNameField.getText());
				ItemType itemType = itemTypePanel.getSelectedItemType();
				int readyTime = durationPanel.getReadyTime();
				// gameType is the constructor parameter, captured by the anonymous listener, so
				// the item goes to the game this panel was built for.
				gameType.getGameDetails().addCustomItem(itemType,itemName,readyTime);
				itemNameField.setText("");
				durationPanel.clearSpinners();
				// Disabled explicitly to match the now empty name field and zero duration.
				addCustomItemButton.setEnabled(false);
			}
		});
		add(addCustomItemButton, addButtonConstraints);
	}
	
	/**
	 * Creates a radio button panel with each of the item types
	 * a custom item can be.
	 */
	private class ItemTypePanel extends JPanel {
		
		/** The radio buttons for the item types. */
		private ArrayList<JRadioButton> typeRadioButtons = new ArrayList<JRadioButton>(); 
		/** The buttons to select the item types. */
		private ButtonGroup typeButtonGroup = new ButtonGroup();

		ItemTypePanel(GameType gameType) {
			super();
			setLayout(new GridBagLayout());
			setBorder(new TitledBorder(null, "Item Type", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			
			GridBagConstraints radioButtonConstraints = new GridBagConstraints();
			radioButtonConstraints.gridx = 0;
			radioButtonConstraints.gridy = 0;
			radioButtonConstraints.insets = new Insets(0, 5, 0, 5);
			radioButtonConstraints.anchor = GridBagConstraints.WEST;
			// One radio button per item type the game reports, stacked down column 0 by bumping
			// gridy; the shared ButtonGroup lets only one be selected at a time.
			for (ItemType iType : gameType.getGameDetails().getItemTypes()){
				JRadioButton radioButton = new JRadioButton(iType.getName());
				typeRadioButtons.add(radioButton);
				typeButtonGroup.add(radioButton);
				add(radioButton, radioButtonConstraints);
				radioButtonConstraints.gridy++;
			}
			// Preselects the first type so a selection normally exists; this needs the game to
			// report at least one item type, or get(0) throws.
			typeRadioButtons.get(0).setSelected(true);
		}
		
		ItemType getSelectedItemType(){
			for (JRadioButton b : typeRadioButtons){
				// Maps the button label back to an ItemType, so the label text from
				// iType.getName() must be a value ItemType.getEnum accepts.
				if (b.isSelected()) return ItemType.getEnum(b.getText());
			}
			// Reached only if no button is selected; the error is shown and null is returned to
			// the caller.
			LogFile.displayError("No 'type' radio button selected");
			return null;
		}
	}
	
	/**
	 * Enables the 'Add Custom Item' button only when an item name
	 * and a non-zero duration have been entered.
	 * 
	 * Listens to key typing in the item name field and to changes
	 * of the duration spinners.
	 */
	private class EnableAddButtonListener implements KeyListener, ChangeListener {
		
		/**
		 * On any spinner change, the button is enabled only when the name is non-empty and the
		 * total duration is non-zero.
		 */
		public void stateChanged(ChangeEvent e) {
			if (itemNameField.getText().equals("")){
				addCustomItemButton.setEnabled(false);
			}
			else 
				addCustomItemButton.setEnabled(durationPanel.getReadyTime() != 0);
		}
		
		/**
		 * A zero duration always disables the button. A typed letter or digit enables it, a
		 * backspace enables it only if the field text is non-empty, and any other character leaves
		 * it unchanged.
		 */
		public void keyTyped(KeyEvent e) {
			if (durationPanel.getReadyTime() == 0){
				addCustomItemButton.setEnabled(false);
				return;
			}
			char keyChar = e.getKeyChar();
			if ((Character.isLetter(keyChar)) || (Character.isDigit(keyChar))){
				addCustomItemButton.setEnabled(true);
			}
			else if (keyChar == '\b'){
				addCustomItemButton.setEnabled(!itemNameField.getText().equals(""));
			}
		}
		
		/**
		 * Only typed characters matter, so press and release events are ignored.
		 */
		public void keyPressed(KeyEvent e){}
		public void keyReleased(KeyEvent e){}
	}
}
