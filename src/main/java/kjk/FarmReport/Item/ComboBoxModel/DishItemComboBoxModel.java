/*
 * Adds nothing to the sorted item combo box model it extends, so it behaves the same.
 */
package kjk.FarmReport.Item.ComboBoxModel;

public class DishItemComboBoxModel extends ItemComboBoxModel {

}
