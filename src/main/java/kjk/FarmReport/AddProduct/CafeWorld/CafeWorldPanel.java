package kjk.FarmReport.AddProduct.CafeWorld;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kjk.FarmReport.AddProduct.ChooseTime.ChooseTimePanel;
import kjk.FarmReport.AddProduct.GameSpecificPanel;
import kjk.FarmReport.Game.CafeWorldDetails;

/**
 * The GUI for Cafe World-specific options.
 * 
 */
public class CafeWorldPanel extends GameSpecificPanel
{
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "M" = "Member variables"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   private JCheckBox                    useLightningStove;
   /**
    * Range 0 to 100 percent in steps of 5, default 10. It is enabled only while the Lightning
    * Stove box is checked.
    */
   private JSpinner                     lightningStoveReductionSpinner;
   /**
    * Built once and reused, so each click shows the same dialog over the same item model.
    */
   private ManageMasteredDishesDialog   dialog;
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "CONST" = "Constructors"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Primary constructor.  Creates a new CafeWorldPanel object.
    * 
    * @param itemComboBoxModel
    *           the ComboBoxModel for the items
    * @param chooseTimePanel
    *           the ChooseTimePanel
    */
   public CafeWorldPanel( ComboBoxModel itemComboBoxModel, final ChooseTimePanel chooseTimePanel )
   {
      setLayout( new GridBagLayout() );
      
      // Set the border
      setBorder( new TitledBorder( new BevelBorder( BevelBorder.LOWERED ),
                                   "Cook Time Adjustments", TitledBorder.DEFAULT_JUSTIFICATION,
                                   TitledBorder.DEFAULT_POSITION, null, null ) );
      
      // Add the Lightning Stove panel
      GridBagConstraints gbcLightningStovePanel = new GridBagConstraints();
      gbcLightningStovePanel.insets = new Insets( 5, 5, 5, 5 );
      gbcLightningStovePanel.gridx = 0;
      gbcLightningStovePanel.gridy = 0;
      // The Lightning Stove options go in row 0 and the Mastered Dishes button in row 1.
      add( setupLightningStovePanel( chooseTimePanel ), gbcLightningStovePanel );
      
      dialog = new ManageMasteredDishesDialog( itemComboBoxModel );
      
      // Add the "Manage Mastered Dishes" button
      JButton manageMasteredDishesButton = new JButton( "Manage Mastered Dishes" );
      // The 5% in this text is fixed. It is separate from the spinner value.
      manageMasteredDishesButton
            .setToolTipText( "Manage list of mastered dishes, will cook 5% faster" );
      GridBagConstraints gbcManageMasteredDishes = new GridBagConstraints();
      gbcManageMasteredDishes.gridx = 0;
      gbcManageMasteredDishes.gridy = 1;
      gbcManageMasteredDishes.insets = new Insets( 5, 5, 5, 5 );
      add( manageMasteredDishesButton, gbcManageMasteredDishes );
      
      manageMasteredDishesButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent event )
         {
            // The dialog is modal, so this call blocks until the dialog is hidden.
            dialog.setVisible( true );
         }
      } );
   }
   
   /**
    * Sets up/returns the Lightning Stove panel.
    * 
    * @param chooseTimePanel
    *           the ChooseTimePanel
    * @return the JPanel for the Lightning Stove option
    */
   private JPanel setupLightningStovePanel( final ChooseTimePanel chooseTimePanel )
   {
      JPanel lightningStovePanel = new JPanel();
      lightningStovePanel.setBorder( new LineBorder( Color.LIGHT_GRAY, 1, true ) );
      GridBagLayout gridBagLayout = new GridBagLayout();
      lightningStovePanel.setLayout( gridBagLayout );
      
      // Add the Lightning Stove check box
      useLightningStove = new JCheckBox( "Lightning Stove" );
      // The tool tip starts with the spinner's default value.
      useLightningStove.setToolTipText( lightningStoveToolTip( CafeWorldDetails.DEFAULT_LIGHTNING_STOVE_REDUCTION ) );
      GridBagConstraints gbcUseLightningStove = new GridBagConstraints();
      gbcUseLightningStove.anchor = GridBagConstraints.WEST;
      gbcUseLightningStove.gridx = 0;
      gbcUseLightningStove.gridy = 0;
      gbcUseLightningStove.insets = new Insets( 5, 5, 5, 5 );
      lightningStovePanel.add( useLightningStove, gbcUseLightningStove );
      
      useLightningStove.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            // Set the enabled state of the Lightning Stove Reduction Spinner
            lightningStoveReductionSpinner.setEnabled( useLightningStove.isSelected() );
            // The percent spinner's minimum follows the stove. Unchecked gives 0. Checked with the
            // spinner at 15 gives a minimum of 15.
            int min = 0;
            if ( useLightningStove.isSelected() )
            {
               // The SpinnerNumberModel was built from int values, so its value is an Integer.
               min = (Integer) lightningStoveReductionSpinner.getValue();
            }
            // Set the minimum percent value
            chooseTimePanel.setPercentSpinnerMinValue( min );
         }
      } );
      
      // Add the Lightning Stove Reduction label
      JLabel spinnerLabel = new JLabel( "% Faster" );
      String spinnerToolTip = "Set how much faster the Lightning Stove cooks";
      spinnerLabel.setToolTipText( spinnerToolTip );
      GridBagConstraints gbcSpinnerLabel = new GridBagConstraints();
      gbcSpinnerLabel.insets = new Insets( 5, 5, 5, 0 );
      gbcSpinnerLabel.gridy = 0;
      gbcSpinnerLabel.gridx = 1;
      lightningStovePanel.add( spinnerLabel, gbcSpinnerLabel );
      
      // Add the Lightning Stove Reduction Spinner
      SpinnerNumberModel lightningStoveReductionSpinnerModel = new SpinnerNumberModel( CafeWorldDetails.DEFAULT_LIGHTNING_STOVE_REDUCTION, 0, 100,
                                                                                       5 );
      lightningStoveReductionSpinner = new JSpinner( lightningStoveReductionSpinnerModel );
      lightningStoveReductionSpinner.setToolTipText( spinnerToolTip );
      // Starts disabled to match the unchecked box.
      lightningStoveReductionSpinner.setEnabled( false );
      GridBagConstraints gbcLightningStoveReductionSpinner = new GridBagConstraints();
      gbcLightningStoveReductionSpinner.insets = new Insets( 5, 5, 5, 5 );
      gbcLightningStoveReductionSpinner.gridy = 0;
      gbcLightningStoveReductionSpinner.gridx = 2;
      lightningStovePanel.add( lightningStoveReductionSpinner, gbcLightningStoveReductionSpinner );
      
      // Add change Listener to the Lightning Stove Reduction Spinner
      lightningStoveReductionSpinner.addChangeListener( new ChangeListener()
      {
         // Every change updates the tool tip and pushes the new value as the minimum of the
         // percent spinner. For example, 20 gives "will cook 20% faster" and a minimum of 20.
         @Override
         public void stateChanged( ChangeEvent e )
         {
            // Update the "Lightning Stove" tool tip
            useLightningStove.setToolTipText( lightningStoveToolTip( (Integer) lightningStoveReductionSpinner
                  .getValue() ) );
            
            // Set the Minimum value for the percent spinner
            int min = (Integer) lightningStoveReductionSpinner.getValue();
            chooseTimePanel.setPercentSpinnerMinValue( min );
         }
      } );
      
      return lightningStovePanel;
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*
    * =*=*=*
    * "UTIL" = "Utility Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*
    * =*=*=*
    */
   
   /**
    * Returns the tool tip text for the Lightning Stove option.
    * 
    * @param reduction
    *           the percentage reduction
    * @return the tool tip text for the Lightning Stove option
    */
   private String lightningStoveToolTip( int reduction )
   {
      // Example: a reduction of 15 gives "Product is on Lightning Stove, will cook 15% faster".
      return "Product is on Lightning Stove, will cook " + reduction + "% faster";
   }
   
   /*
    * (non-Javadoc)
    * @see kjk.FarmReport.AddProduct.GameSpecificPanel#clearFields()
    */
   @Override
   protected void clearFields()
   {
      // Restores the defaults: box unchecked and 10%, matching the initial tool tip. The box is
      // unchecked by a click after the value is set, so its listener disables the spinner and puts
      // the percent minimum back to 0.
      lightningStoveReductionSpinner.setValue( CafeWorldDetails.DEFAULT_LIGHTNING_STOVE_REDUCTION );
      if ( useLightningStove.isSelected() )
         useLightningStove.doClick();
   }
   
   /*
    * (non-Javadoc)
    * @see kjk.FarmReport.AddProduct.GameSpecificPanel#getDefaultStartPercent()
    */
   @Override
   protected int getDefaultStartPercent()
   {
      // 0 without the stove. With the stove, the spinner value, for example 15.
      int defaultStartPercent = 0;
      
      if ( useLightningStove.isSelected() )
      {
         defaultStartPercent += (Integer) lightningStoveReductionSpinner.getValue();
      }
      
      return defaultStartPercent;
   }
   
}
