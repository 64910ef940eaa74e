package kjk.FarmReport.DataDirectory;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;

//---------------------------------------------------------------------------------------------------------------------------------------
// InvalidDirectory - Dialog to show when the data file cannot be accessed 
//---------------------------------------------------------------------------------------------------------------------------------------
public class InvalidDirectory
{
	//----------------------------------------------------------------------------------------------------------------------------------
	// Show  the invalidDirectory dialog, allowing the user to set (and save) a new data directory.  If they cancel the directory
	// selection, show the dialog again.
	//
	//		0. Retry the directory (in case the path was incorrectly entered)
	//		1. Reset the directory
	//		2. Select another directory
	//----------------------------------------------------------------------------------------------------------------------------------
	protected static String showDialog(String badDataDir)
	{
		// The order matters: the response is matched against these strings by index, and
		// buttonText[1] ("Reset") is the initial choice.
		String buttonText[] = {"Try Again", "Reset", "Select Directory"};	// Dialog button text
		
		// Show a dialog, asking what they'd like to do
		String msg = FarmReport.getProgramName() + " cannot find your data file (" + DataDirectory.dbFileName + ") because it cannot\n" +
					 "find the directory '" + badDataDir + "'.\n\n" +	
					 "What would you like to do?\n" +
					 "    Try to access '" + badDataDir + "' again\n" +
					 "    Reset to the default directory (" + DataDirectory.getDefaultDataDirectory() + ")\n" +
					 "    Select another directory\n\n";
		
		// A JOptionPane in its own JDialog, so the window's close button can be disabled.
		JOptionPane optionPane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, 
												 null, buttonText, buttonText[1]);
		
		// With a null owner and modal set, setVisible(true) below blocks until the listener hides
		// the dialog.
		final JDialog dialog = new JDialog((Dialog)null, "No Such Directory", true);	// Set up dialog box
		dialog.setContentPane(optionPane);
		// The window cannot be closed, so the user has to press one of the buttons.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// Hide the dialog once a button has been pressed
		optionPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
            public void propertyChange(PropertyChangeEvent e) 
			{
                String prop = e.getPropertyName();

                // Fires when a button sets the pane's value. The isVisible check stops it from
                // acting again after the dialog is hidden.
                if (dialog.isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY)))
                {
                    dialog.setVisible(false);
                }
            }
        });

		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	
		// Take action based on what button was pressed (Escape gives the Integer CLOSED_OPTION)
		Object response = optionPane.getValue();

		if (response.equals(buttonText[0]))
		{
			// Runs the existence check again. If the folder is still missing, this dialog appears
			// again.
			return DataDirectory.getDataDirectory();
		}
		else if (response.equals(buttonText[1]))
		{
			String dataDir = DataDirectory.getDefaultDataDirectory();
			// The default is saved without checking that it exists.
			DataDirectory.setDataDirectory(dataDir);
			
			return dataDir;
		}
		else if (response.equals(buttonText[2]))
		{
			// Bring up file chooser dialog here
			File choosenDir = DataDirectoryFileChooser.showFileChooser(null, DataDirectory.getDefaultDataDirectory());
			
			// The chooser opens at the default directory, not at the missing one.
			if (choosenDir != null)
			{
				// Adds a trailing separator so file names can be appended.
				String dataDir = choosenDir.getPath() + DataDirectory.fileSeparator;
				DataDirectory.setDataDirectory(dataDir);
				
				return dataDir;
			}
			
			// Cancelling the chooser returns to this dialog, repeating until a directory is set.
			return showDialog(badDataDir);
		}
		else
		{
			// Resets the preference to the default before the fatal error is shown, so the next
			// run starts from the default.
			DataDirectory.setDataDirectory(DataDirectory.getDefaultDataDirectory());
			
			LogFile.displayFatalError(new Exception("Unexpected response: " + response));
			return null;
		}
	}
}
