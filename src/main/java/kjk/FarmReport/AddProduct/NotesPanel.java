package kjk.FarmReport.AddProduct;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.UserPreferences;

/**
 * The panel for choosing/entering a note for a product.
 * 
 */
public class NotesPanel extends JPanel
{
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "M" = "Member variables"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   private JComboBox          notesComboBox;
   /**
    * Backs the combo box with the sorted notes saved in UserPreferences under the game name.
    */
   private NotesComboBoxModel model;
   private JButton            deleteNoteButton;
   private GameType           gameType;
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "CONST" = "Constructors"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Primary constructor.  Creates a new NotesPanel object for the specified
    * GameType.
    * 
    * @param gameType
    *           the GameType
    */
   protected NotesPanel( GameType gameType )
   {
      // Use a GridBagLayout for this panel
      GridBagLayout gridBagLayout = new GridBagLayout();
      // Two rows: the notes combo box in row 0 and the delete button in row 1.
      gridBagLayout.rowHeights = new int[] { 0, 0 };
      setLayout( gridBagLayout );
      this.gameType = gameType;
      
      // Set the border
      setBorder( new TitledBorder( new BevelBorder( BevelBorder.LOWERED ), "Notes",
                                   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null ) );
      
      // Create a combo box for the notes and add it to the panel
      model = new NotesComboBoxModel();
      notesComboBox = new JComboBox( model );
      notesComboBox.setToolTipText( "Notes for this product" );
      // Editable so new notes can be typed. Text that matches no saved note gives a selected index
      // of -1.
      notesComboBox.setEditable( true );
      // The width comes from this fixed run of x characters, not from the longest saved note.
      notesComboBox.setPrototypeDisplayValue( "xxxxxxxxxxxxxxxxxxxxx" );
      notesComboBox.addActionListener( new ActionListener()
      {
         // Index -1 means typed text, which is offered to addNote. When the selection is cleared
         // the item is null, and addNote ignores it. The index is read before the add, so the
         // delete button stays disabled right after a new note is saved.
         @Override
         public void actionPerformed( ActionEvent e )
         {
            // Get the selected index
            int index = notesComboBox.getSelectedIndex();
            // Do stuff if it's a new note
            if ( index == -1 )
            {
               // Add the note to the model
               model.addNote( (String) notesComboBox.getSelectedItem() );
            }
            // Enable/disable the "Delete Note" button
            deleteNoteButton.setEnabled( ( index != -1 ) );
         }
      } );
      // Get the editor
      BasicComboBoxEditor comboBoxEditor = (BasicComboBoxEditor) notesComboBox.getEditor();
      // Get the editor's text field
      JTextField editorTextField = (JTextField) comboBoxEditor.getEditorComponent();
      // Any typing makes the text differ from the saved entry. Delete stays off until a saved note
      // is picked again.
      editorTextField.addKeyListener( new KeyAdapter()
      {
         @Override
         public void keyTyped( KeyEvent event )
         {
            // If the user is typing a note, then it obviously isn't in
            // the list of saved notes.
            deleteNoteButton.setEnabled( false );
         }
      } );
      
      // Add the combo box to the panel
      GridBagConstraints gbcNotesComboBox = new GridBagConstraints();
      gbcNotesComboBox.insets = new Insets( 0, 5, 5, 5 );
      gbcNotesComboBox.gridx = 0;
      gbcNotesComboBox.gridy = 0;
      add( notesComboBox, gbcNotesComboBox );
      
      // Create the "Delete Note" button and add it to the panel
      deleteNoteButton = new JButton( "Delete Note" );
      deleteNoteButton.setToolTipText( "Delete selected note from list of saved notes" );
      deleteNoteButton.setEnabled( false );
      deleteNoteButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            // Delete the note
            model.deleteNote( notesComboBox.getSelectedIndex() );
            // Clearing the selection fires the combo box action with index -1 and a null item.
            // Nothing is added, and the delete button is disabled.
            notesComboBox.setSelectedIndex( -1 );
         }
      } );
      
      GridBagConstraints gbcDeleteNoteButton = new GridBagConstraints();
      gbcDeleteNoteButton.gridx = 0;
      gbcDeleteNoteButton.gridy = 1;
      gbcDeleteNoteButton.insets = new Insets( 0, 5, 5, 0 );
      gbcDeleteNoteButton.anchor = GridBagConstraints.WEST;
      add( deleteNoteButton, gbcDeleteNoteButton );
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "GET/SET" = "Getter/Setter Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Returns the notes, or if no notes are present, "" is returned.
    * 
    * @return the notes, or if no notes are present, "" is returned
    */
   protected String getNotes()
   {
      String notes = (String) notesComboBox.getSelectedItem();
      // No selection or typed text gives null, which is returned as "".
      return notes == null ? "" : notes;
   }
   
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "UTIL" = "Utility Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Clears any notes entered or selected.
    */
   protected void clearNotes()
   {
      // This fires the combo box action. The null item is ignored and the delete button is
      // disabled.
      notesComboBox.setSelectedIndex( -1 );
   }
   
   /*
    * 
    * Notes ComboBox Helper Classes
    * 
    */
   
   /**
    * A ComboBoxModel for a sorted list of notes the user entered or selected.
    * 
    */
   private class NotesComboBoxModel extends DefaultComboBoxModel
   {
      /*
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       * "M" = "Member variables"
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       */
      /**
       * An ArrayList containing the notes
       */
      private ArrayList< String > notesList;
      
      /*
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       * "CONST" = "Constructors"
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       */
      
      /**
       * Primary constructor.  Creates a new NotesComboBoxModel object.
       */
      private NotesComboBoxModel()
      {
         // The list from the preferences is sorted in place, so saved notes show in natural String
         // order (case-sensitive).
         notesList = UserPreferences.getPreferenceNotes( gameType.getGameName() );
         Collections.sort( notesList );
      }
      
      /*
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       * "GET/SET" = "Getter/Setter Methods"
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       */
      
      @Override
      public Object getElementAt( int index )
      {
         // Elements come from notesList, not from the superclass storage. The inherited add and
         // remove methods would not change what is shown. Only the selection lives in the
         // superclass.
         return notesList.get( index );
      }
      
      @Override
      public int getSize()
      {
         return notesList.size();
      }
      
      /*
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       * "UTIL" = "Utility Methods"
       * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
       * =*=*=*
       */
      
      /**
       * Adds a note to the list.
       * 
       * @param note
       *           the note to add
       */
      private void addNote( String note )
      {
         // Check for empty note
         if ( note == null || note.equals( "" ) || note.replaceAll( " ", "" ).equals( "" ) )
         {
            // Null, empty and space-only text is not saved.
            return;
         }
         
         // Trim the note
         note = note.trim();
         
         // Make sure that the note isn't already in the list
         if ( notesList.contains( note ) )
         {
            // The match is exact and case-sensitive on the trimmed text. After adding, the whole
            // list is re-sorted and reported changed, because the new note can land at any index.
            // The list is then written back to the preferences.
            return;
         }
         
         // Add the note to the list
         notesList.add( note );
         
         // Sort the list
         Collections.sort( notesList );
         
         // Notify listeners that the list has changed
         fireContentsChanged( this, 0, notesList.size() - 1 );
         
         // Update the list in the Preferences
         UserPreferences.putPreferenceNotes( gameType.getGameName(), notesList );
      }
      
      /**
       * Deletes a note from the list.
       * 
       * @param index
       *           the note to delete
       */
      private void deleteNote( int index )
      {
         // Delete the note from the list
         notesList.remove( index );
         
         // Notify listeners that an element was removed
         fireIntervalRemoved( this, index, index );
         
         // Update the list in the Preferences
         UserPreferences.putPreferenceNotes( gameType.getGameName(), notesList );
      }
   }
}
