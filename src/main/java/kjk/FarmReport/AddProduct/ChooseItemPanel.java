/*
 * Stacks one ChooseItemType row for each item combo box model the game provides and reports which
 * item is chosen. Every row receives the same ButtonGroup, the same combo box list and the
 * listener from the enclosing form. getSelectedItem returns the item from the first row whose
 * isSelected is true. isItemSelected checks the rows with isItemSelected instead, and
 * clearComboBoxSelections walks the shared combo box list.
 */
package kjk.FarmReport.AddProduct;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemType;

public class ChooseItemPanel extends JPanel {

    /**
     * Shared by all rows; a ButtonGroup lets at most one of its buttons be selected at a time.
     */
    private ButtonGroup chooseProductButtonGroup = new ButtonGroup();

    private ArrayList<ChooseItemType> chooseItemTypePanelList = new ArrayList<ChooseItemType>();
    /**
     * Not filled in this class; it holds whatever the rows add, and only clearComboBoxSelections
     * reads it.
     */
    private ArrayList<JComboBox> itemComboBoxes = new ArrayList<JComboBox>();

    ChooseItemPanel(GameDetails gameDetails, ActionListener addProductPanelListener) {

        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Item", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

        setLayout(new GridBagLayout());
        {
            GridBagConstraints gbc;

            // USAGE CHOOSE ITEMS
            {
                gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridx = 0;
                gbc.gridy = 0;

                boolean isFirst;
                // Models and item types are paired by index, so getItemTypes must be at least as
                // long as the model array.
                for (int i = 0; i < gameDetails.getArrayOfItemComboBoxModels().length; i++) {

                    ItemComboBoxModel itemComboBoxModel = gameDetails.getArrayOfItemComboBoxModels()[i];
                    ItemType itemType = gameDetails.getItemTypes()[i];

                    // Only the first row is flagged as first.
                    isFirst = 0 == i;

                    final ChooseItemType chooseItemTypePanel = new ChooseItemType(itemComboBoxModel, itemType,
                            chooseProductButtonGroup, itemComboBoxes, addProductPanelListener, isFirst);

                    add(chooseItemTypePanel, gbc);
                    // Reusing gbc is safe because GridBagLayout copies the constraints when a
                    // component is added; each new row goes one row lower.
                    gbc.gridy++;

                    chooseItemTypePanelList.add(chooseItemTypePanel);
                }
            }
        }
    }

    /**
     * Returns the item of the first row whose isSelected is true, or logs an error and returns
     * null when no row is selected.
     */
    protected Item getSelectedItem() {

        for (final ChooseItemType chooseItemTypePanel : chooseItemTypePanelList) {
            if (chooseItemTypePanel.isSelected()) {
                return chooseItemTypePanel.getItem();
            }
        }

        LogFile.displayError("No item selected");

        return null;
    }

    protected void clearComboBoxSelections() {
        for (JComboBox itemComboBox : itemComboBoxes) {
            // Each combo box needs at least one entry, or selecting index 0 throws
            // IllegalArgumentException.
            itemComboBox.setSelectedIndex(0);
        }
    }

    /**
     * True as soon as any row reports an item; unlike getSelectedItem, this checks isItemSelected.
     */
    public boolean isItemSelected() {

        for (ChooseItemType chooseItemTypePanel : chooseItemTypePanelList) {
            if (chooseItemTypePanel.isItemSelected())
                return true;
        }

        return false;
    }
}
