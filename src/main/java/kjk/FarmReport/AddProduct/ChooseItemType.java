package kjk.FarmReport.AddProduct;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.ComboBoxModel.ItemComboBoxModel;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Item.ItemType;

/**
 * A panel for choosing an item type.
 * 
 */
public class ChooseItemType extends JPanel
{
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "M" = "Member variables"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   private JRadioButton radioButton;
   /**
    * One of the combo boxes in the shared list passed to the constructor. The radio button
    * listener keeps at most one box in that list enabled.
    */
   private JComboBox    itemComboBox;
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "CONST" = "Constructors"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * No-Argument constructor.  Creates a default ChooseItemType object.
    */
   ChooseItemType()
   {
      // Uses the first item model and first item type of FARMTOWN, with a new button group and
      // list, no panel listener, and starts unselected.
      this(GameType.FARMTOWN.getGameDetails().getArrayOfItemComboBoxModels()[0],
           GameType.FARMTOWN.getGameDetails().getItemTypes()[0], new ButtonGroup(),
           new ArrayList< JComboBox >(), null, false);
   }
   
   /**
    * Primary constructor.  Creates a new ChooseItemType object.
    * 
    * @param itemComboBoxModel
    *           the ComboBoxModel for the items
    * @param itemType
    *           the ItemType
    * @param buttonGroup
    *           ButtonGroup for the radio buttons
    * @param itemComboBoxes
    *           ArrayList of ComboBoxes
    * @param addProductPanelListener
    *           the ActionListener for the AddProductPanel
    * @param isSelected
    *           true : Radio button is selected
    *           false : Radio button isn't selected
    */
   ChooseItemType( ItemComboBoxModel itemComboBoxModel, ItemType itemType, ButtonGroup buttonGroup,
                   final ArrayList< JComboBox > itemComboBoxes,
                   ActionListener addProductPanelListener, boolean isSelected )
   {
      // The row has three cells: the radio button on the left, a filler that takes all extra
      // width, and the combo box pushed to the right.
      setLayout( new GridBagLayout() );
      
      // Create the radio button
      radioButton = new JRadioButton( itemType.getName() );
      // Add the radio button to the button group
      buttonGroup.add( radioButton );
      // Set the initial state
      radioButton.setSelected( isSelected );
      // Add the radio button to the panel
      GridBagConstraints radioButtonConstraints = new GridBagConstraints();
      radioButtonConstraints.anchor = GridBagConstraints.WEST;
      radioButtonConstraints.gridx = 0;
      radioButtonConstraints.gridy = 0;
      radioButtonConstraints.insets = new Insets( 0, 5, 5, 5 );
      add( radioButton, radioButtonConstraints );
      
      // Add a listener to the radio button
      radioButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent event )
         {
            // Disable every box in the shared list first, then enable this row's own box. In the
            // other order, this row's box would be disabled again. itemComboBox is read when the
            // event fires, so it is already set even though it is created further down.
            for ( JComboBox comboBox : itemComboBoxes )
            {
               comboBox.setEnabled( false );
            }
            // Enable the combo box
            itemComboBox.setEnabled( true );
         }
      } );
      
      // Add the AddProductPanel Listener to the radio button
      radioButton.addActionListener( addProductPanelListener );
      
      // Add an empty label for spacing
      JLabel fillerLabel = new JLabel();
      GridBagConstraints fillerLabelConstraints = new GridBagConstraints();
      // The filler's weight takes all spare width, so the combo box stays against the right edge.
      fillerLabelConstraints.weightx = 1.0;
      fillerLabelConstraints.gridx = 1;
      fillerLabelConstraints.gridy = 0;
      add( fillerLabel, fillerLabelConstraints );
      
      // Create a combo box for the items
      itemComboBox = new JComboBox( itemComboBoxModel );
      // Set the enabled state
      itemComboBox.setEnabled( isSelected );
      // Set the initial selection
      itemComboBox.setSelectedIndex( 0 );
      // Add the combo box to the ArrayList
      itemComboBoxes.add( itemComboBox );
      
      // Add the combo box to the panel
      GridBagConstraints itemComboBoxConstraints = new GridBagConstraints();
      itemComboBoxConstraints.anchor = GridBagConstraints.EAST;
      itemComboBoxConstraints.gridx = 2;
      itemComboBoxConstraints.gridy = 0;
      itemComboBoxConstraints.insets = new Insets( 0, 5, 5, 5 );
      add( itemComboBox, itemComboBoxConstraints );
      
      // Add the AddProductPanel Listener to the combo box
      itemComboBox.addActionListener( addProductPanelListener );
      
      // Set the prototype value
      itemComboBox.setPrototypeDisplayValue( itemComboBoxModel.getWidestItem() + " " );
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "GET/SET" = "Getter/Setter Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Returns whether or not the radio button is selected.
    * 
    * @return whether or not the radio button is selected
    */
   protected boolean isSelected()
   {
      // This is true only for the row the user last picked, since all rows share one button group.
      return radioButton.isSelected();
   }
   
   /**
    * Returns the current Item.
    * 
    * @return the current Item
    */
   protected Item getItem()
   {
      // Does not check isSelected(), so this can return the entry of a disabled row.
      return (Item) itemComboBox.getSelectedItem();
   }
   
   /**
    * Returns whether or not an Item is selected.
    * 
    * @return whether or not an Item is selected
    */
   protected boolean isItemSelected()
   {
      // Check to see if an item is selected
      if ( isSelected() && itemComboBox.getSelectedIndex() > 0 )
      {
         // Index 0 is the entry selected at construction and counts as no choice. An item counts
         // only when this row is selected and a later entry is chosen.
         return true;
      }
      return false;
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "UTIL" = "Utility Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Add the AddProductListener as a listener to the item's GUI.
    * 
    * @param listener
    *           the AddProductListener
    */
   protected void addListener( ActionListener listener )
   {
      // Each call adds another registration, so calling twice delivers each event twice.
      radioButton.addActionListener( listener );
      itemComboBox.addActionListener( listener );
   }
   
}
