package kjk.FarmReport.AddProduct.CafeWorld;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Item.ComboBoxModel.DishItemComboBoxModel;
import kjk.FarmReport.WindowBlindsFix;

/**
 * The GUI for the "Manage Mastered Dishes" dialog.
 * 
 */
public class ManageMasteredDishesDialog extends JDialog
{
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "M" = "Member variables"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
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
    * No-Argument constructor.  Creates a default ManageMasteredDishesDialog
    * object.
    */
   public ManageMasteredDishesDialog()
   {
      // Uses a new DishItemComboBoxModel, so the table shows that model's dishes, not the panel's.
      this( new DishItemComboBoxModel() );
   }
   
   /**
    * Primary constructor.  Creates a new ManageMasteredDishesDialog object.
    * 
    * @param itemComboBoxModel
    *           the ComboBoxModel
    */
   public ManageMasteredDishesDialog( ComboBoxModel itemComboBoxModel )
   {
      // The table reads its rows from this same model. Changes to the model show up in the table.
      this.itemComboBoxModel = itemComboBoxModel;
      
      // Set the title
      setTitle( "Manage Mastered Dishes" );
      // Set the resizable state
      setResizable( true );
      // Make the dialog modal
      setModal( true );
      // Set the icon image
      setIconImage( Images.getFarmReportIconImage() );
      
      // Tool bar goes NORTH, and the scroll pane below goes CENTER of the same content pane.
      setupToolBar();
      
      // Add the main panel to a JScrollPane and add that to the dialog
      JScrollPane scrollPane = new JScrollPane( setupMainPanel() );
      
      // JDialog.add goes to the content pane, the same one the tool bar was added to.
      add( scrollPane, BorderLayout.CENTER );
      
      // Packs before centering, so setLocationRelativeTo(null) centers the final size on the
      // screen.
      pack();
      
      // Center on the screen
      setLocationRelativeTo( null );
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "SETUP" = "GUI Setup Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Sets up the toolbar and adds it to the dialog.
    */
   private void setupToolBar()
   {
      // Create the tool bar
      JToolBar toolBar = new JToolBar();
      // Add the tool bar to the content pane
      getContentPane().add( toolBar, BorderLayout.NORTH );
      
      // Create a close button and add it to the tool bar
      JButton closeButton = new JButton( "Close" );
      closeButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent event )
         {
            // Hides rather than disposes, so the same dialog can be shown again from
            // CafeWorldPanel.
            ManageMasteredDishesDialog.this.setVisible( false );
         }
      } );
      toolBar.add( closeButton );
   }
   
   /**
    * Sets up/returns the main panel.
    * 
    * @return the main panel
    */
   private JPanel setupMainPanel()
   {
      // Create the main panel
      JPanel panel = new JPanel();
      panel.setLayout( new GridBagLayout() );
      
      // Create the description text area
      String text = "When you have reached Mastery Level 3 for a dish, the dish will cook 5% faster.  "
            + "Use this table to tell "
            + FarmReport.getProgramName()
            + " which dishes you have 'mastered'.";
      
      // A read-only, non-opaque, word-wrapped text area used as a multi-line label.
      JTextArea description = new JTextArea( text );
      // Set the margin
      description.setMargin( new Insets( 5, 5, 5, 5 ) );
      // Make the text area non-opaque
      description.setOpaque( false );
      // Make the text area non-editable
      description.setEditable( false );
      // Enable line wrap
      description.setLineWrap( true );
      // Wrap at word boundaries
      description.setWrapStyleWord( true );
      
      // Add the text area to a scroll pane
      JScrollPane scrollPane = new JScrollPane( description );
      // No border, so the text reads as part of the panel. The fixed 280x74 preferred size below
      // sets the wrap width.
      scrollPane.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
      // Set the preferred size
      scrollPane.setPreferredSize( new Dimension( 280, 74 ) );
      // Update the scroll pane's minimum size
      WindowBlindsFix.setMinimumSize( scrollPane );
      
      // Add the scroll pane to the main panel
      GridBagConstraints gbcScrollPane = new GridBagConstraints();
      gbcScrollPane.gridx = 0;
      gbcScrollPane.gridy = 0;
      panel.add( scrollPane, gbcScrollPane );
      
      // Add the table panel to the main panel
      GridBagConstraints gbcTablePanel = new GridBagConstraints();
      // The table panel fills its cell and takes all extra height. The description keeps its
      // preferred size.
      gbcTablePanel.fill = GridBagConstraints.BOTH;
      gbcTablePanel.weighty = 1.0;
      gbcTablePanel.gridx = 0;
      gbcTablePanel.gridy = 1;
      gbcTablePanel.insets = new Insets( 5, 5, 5, 5 );
      panel.add( setupTablePanel(), gbcTablePanel );
      
      return panel;
   }
   
   /**
    * Sets up/returns the panel containing the table.
    * 
    * @return the panel containing the table
    */
   private JPanel setupTablePanel()
   {
      // Create the panel
      JPanel panel = new JPanel();
      // BorderLayout CENTER lets the table's scroll pane fill the titled panel.
      panel.setLayout( new BorderLayout() );
      // Set the border
      panel.setBorder( new TitledBorder( null, "Dishes", TitledBorder.DEFAULT_JUSTIFICATION,
                                         TitledBorder.DEFAULT_POSITION, null, null ) );
      
      // Create the scroll pane for the table
      JScrollPane scrollPane = new JScrollPane( new MasteredDishesTable( itemComboBoxModel ) );
      // Update the scroll pane's minimum size
      WindowBlindsFix.setMinimumSize( scrollPane );
      
      // Add the scroll pane to the panel
      panel.add( scrollPane, BorderLayout.CENTER );
      
      return panel;
   }
}
