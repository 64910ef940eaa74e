package kjk.FarmReport.AddProduct.CafeWorld;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import kjk.FarmReport.Item.ComboBoxModel.DishItemComboBoxModel;

/**
 * The table used to display all of the mastered dishes.
 * 
 */
public class MasteredDishesTable extends JTable
{
   /**
    * No-Argument constructor.  Creates a default MasteredDishesTable object.
    */
   MasteredDishesTable()
   {
      // Uses a new DishItemComboBoxModel, the same default as ManageMasteredDishesDialog.
      this( new DishItemComboBoxModel() );
   }
   
   /**
    * Primary constructor.  Creates a new MasteredDishesTable with
    * the specified ComboBoxModel.
    * 
    * @param itemComboBoxModel
    *           the ComboBoxModel to use
    */
   MasteredDishesTable( ComboBoxModel itemComboBoxModel )
   {
      // Create the table with the model
      super( new MasteredDishesTableModel( itemComboBoxModel ) );
      // Auto create row sorter
      setAutoCreateRowSorter( true );
      // Set the preferred size for the table
      setPreferredScrollableViewportSize( new Dimension( 250, 100 ) );
      // The table fills the whole viewport height, so the empty area below the last row is table
      // background.
      setFillsViewportHeight( true );
      // Set the auto resize mode
      setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
      
      // Set the preferred width of the Item Name column
      TableColumn itemNameColumn = getColumnModel().getColumn( MasteredDishesTableModel.ITEM_NAME_COL );
      // With AUTO_RESIZE_OFF, widths are not stretched to the viewport. 175 of the 250-pixel
      // viewport goes to the name.
      itemNameColumn.setPreferredWidth( 175 );
   }
}
