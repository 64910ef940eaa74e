package kjk.FarmReport.AddProduct.CafeWorld;

import javax.swing.ComboBoxModel;
import javax.swing.table.AbstractTableModel;

import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Item.DishItem;
import kjk.FarmReport.Item.ItemName;

/**
 * The TableModel for the mastered dishes table.
 * 
 */
public class MasteredDishesTableModel extends AbstractTableModel
{
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "*COL*" = "Columns"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * The index of the Item Name column
    */
   protected static final int     ITEM_NAME_COL    = 0;
   /**
    * The index of the Is Mastered column
    */
   protected static final int     IS_MASTERED_COL  = 1;
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "M" = "Member variables"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * The column names
    */
   private String[]               columnNames      = { "Name", "Mastered" };
   /**
    * The ComboBoxModel
    */
   private ComboBoxModel itemComboBoxModel;
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "CONST" = "Constructors"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Primary constructor.  Creates a new MasteredDishesTableModel object.
    * 
    * @param itemComboBoxModel
    *           the ItemComboBoxModel
    */
   MasteredDishesTableModel( ComboBoxModel itemComboBoxModel )
   {
      // Kept by reference and read on every call. The rows always follow the model's current
      // contents, one fewer than its size.
      this.itemComboBoxModel = itemComboBoxModel;
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "GET/SET" = "Getter/Setter Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int getColumnCount()
   {
      // Two columns, matching ITEM_NAME_COL 0 and IS_MASTERED_COL 1.
      return columnNames.length;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int getRowCount()
   {
      // The first element in the combo box model is blank
      return itemComboBoxModel.getSize() - 1;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public String getColumnName( int columnIndex )
   {
      return columnNames[columnIndex];
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public Class< ? > getColumnClass( int columnIndex )
   {
      switch ( columnIndex )
      {
         case ITEM_NAME_COL:
            // The class is reported to JTable for choosing the renderer and sorter.
            return ItemName.class;
         case IS_MASTERED_COL:
            // JTable's default Boolean handling shows and edits this column as a check box.
            return Boolean.class;
         default:
            // An unknown column is logged and treated as Object.
            LogFile.displayError( "Invalid value for columnIndex: " + columnIndex );
            return Object.class;
      }
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public Object getValueAt( int rowIndex, int columnIndex )
   {
      // Add 1 to the rowIndex to account for the empty element in the combo
      // box model
      rowIndex++;
      
      // Get the dish item from the combo box model at the specified row
      DishItem dishItem = (DishItem) itemComboBoxModel.getElementAt( rowIndex );
      
      // Return the appropriate value
      switch ( columnIndex )
      {
         case ITEM_NAME_COL:
            // The row was shifted past the blank first element: table row 0 reads model element 1.
            return dishItem.getItemName();
         case IS_MASTERED_COL:
            return dishItem.isMastered();
         default:
            LogFile.displayError( "Invalid value for columnIndex: " + columnIndex );
            // An unknown column is logged and gives null.
            return null;
      }
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void setValueAt( Object value, int rowIndex, int columnIndex )
   {
      // Only the Is Mastered column can be changed
      if ( columnIndex != IS_MASTERED_COL )
      {
         // The name column is never written.
         return;
      }
      
      // Add 1 to the rowIndex to account for the empty element in the combo
      // box model
      rowIndex++;
      
      // Get the dish item from the combo box model at the specified row
      DishItem dishItem = (DishItem) itemComboBoxModel.getElementAt( rowIndex );
      // Set the mastered flag to the edited value
      dishItem.setMastered( (Boolean) value );
      
      // Update the database entry
      UserData.updateEntry( dishItem );
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isCellEditable( int rowIndex, int columnIndex )
   {
      // Only the Is Mastered column is editable
      if ( columnIndex == IS_MASTERED_COL )
      {
         // Only the mastered flag is editable. setValueAt stores the passed value and writes the
         // dish through UserData.updateEntry.
         return true;
      }
      return false;
   }
}
