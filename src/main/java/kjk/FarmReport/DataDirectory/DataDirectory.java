package kjk.FarmReport.DataDirectory;

import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;

import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

//---------------------------------------------------------------------------------------------------------------------------------------
//	This class allows the user to change the Farm Report data directory to allow Farm Report to be run from different locations.  
//---------------------------------------------------------------------------------------------------------------------------------------
public class DataDirectory
{
	/**
	 * Appended to directory paths so that file names can be concatenated straight onto a data
	 * directory string.
	 */
	protected final static String fileSeparator = System.getProperty("file.separator");

	/**
	 * Read once when the class loads. Every path below is built as dataDirectory + fileName, so
	 * this value is expected to end with a separator.
	 */
	private static String dataDirectory = UserPreferences.getPreferenceString(PreferenceKey.DATA_DIR);	// location of Farm Report data file

	/**
	 * These names come from the program name. The db and log names are also used as regex patterns
	 * by the file chooser filter.
	 */
	private static String xmlFileName = FarmReport.getProgramName(true) + ".xml";	// Farm Report XML file
	protected static String logFileName = FarmReport.getProgramName(true) + ".log";	// Farm Report log file
	protected static String dbFileName = FarmReport.getProgramName(true) + ".db";	// Farm Report database file
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Return the XML file being used (including the data directory) 
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static File getXmlFile()
	{
		// Calls getDataDirectory(), so building this path can block on the invalid-directory
		// dialog.
		return new File(getDataDirectory() + xmlFileName);
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Return the Log file (including the data directory) 
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static File getLogFile()
	{
		return new File(getDataDirectory() + logFileName);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	// Return the database file (including the data directory) 
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static File getDbFile()
	{
		return new File(getDataDirectory() + dbFileName);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	// Return the preference containing data directory
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static String getDataDirectory()
	{
		// If directory isn't valid, has the user select a different one
		if (! (new File(dataDirectory)).exists())
		{
			// Blocks on a modal dialog. "Try Again" calls getDataDirectory() again, so the prompt
			// repeats until a directory is chosen or reset.
			dataDirectory = InvalidDirectory.showDialog(dataDirectory);
		}

		// May differ from the stored preference only until the dialog saves its choice through
		// setDataDirectory().
		return dataDirectory;
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	// Change Farm Report data directory, moving the database, xml and log files to the new location.  Returns the data directory in
	// use afterwards.
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static String changeDataDirectory(File newDirectory)
	{
		// A trailing separator keeps the "directory + name" convention used by every getter.
		String newDataDirectory = newDirectory.getPath() + fileSeparator;	// Data directory
		
		File newDbFile = new File(newDataDirectory + dbFileName);			// New database file
		File newXmlFile = new File(newDataDirectory + xmlFileName);			// New xml file
		File newLogFile = new File(newDataDirectory + logFileName);			// New log file

		// If the database file was changed...
		File oldDbFile = getDbFile();	// Old database file
		// The database file goes first and gates everything else. If it is not moved (same folder,
		// failure or cancel), the log, xml and directory are left untouched.
		if (renameDataFile(oldDbFile, newDbFile))
		{
			// Log and xml moves are best-effort; their results are not checked.
			renameFile(getLogFile(), newLogFile);
			renameFile(getXmlFile(), newXmlFile);			
			
			// The preference is saved only after the database file is in the new location. The
			// data is then reloaded from there.
			setDataDirectory(newDataDirectory);		// Set the data directory
			UserData.refreshData();					// Refresh data
		}
		
		// Returns the old directory when nothing changed, so callers can always display this
		// result.
		return dataDirectory;
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Change Farm Report data directory back to the default
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static String changeDataDirectoryToDefault()
	{
		return changeDataDirectory(new File(getDefaultDataDirectory()));
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Set that data directory (i.e. the preference where it resides) to the specified String.
	//-----------------------------------------------------------------------------------------------------------------------------------
	protected static void setDataDirectory(String directory)
	{
		// Keeps the cached value and the persisted preference in step.
		dataDirectory = directory;
		UserPreferences.putPreference(PreferenceKey.DATA_DIR, dataDirectory);
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Get default data directory (the default value of the data directory preference)
	//-----------------------------------------------------------------------------------------------------------------------------------
	protected static String getDefaultDataDirectory()
	{
		return (String)PreferenceKey.DATA_DIR.getDefaultValue();
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Rename the oldFile to newFile, but only if the oldFile exists
	//-----------------------------------------------------------------------------------------------------------------------------------
	private static void renameFile(File oldFile, File newFile)
	{
		// A missing source file is skipped silently.
		if (oldFile.exists())
		{
			// The old target is deleted first because File.renameTo onto an existing file is
			// platform-dependent and may fail.
			if (newFile.exists())		// If a file with the new name already exists, delete it first
				newFile.delete();
			
			oldFile.renameTo(newFile);	// Rename old file
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Rename the source file (i.e. current Farm Report db file) to the destination file (i.e. the newly-selected db file).  If the newly-
	// selected db file already exists, then ask user which file they would like to use.
	//
	// Returns: true if successful, false otherwise
	//-----------------------------------------------------------------------------------------------------------------------------------
	private static boolean renameDataFile(File srcFile, File destFile)
	{
		// If renaming the file to itself, don't do anything
		if (srcFile.equals(destFile))
		{
			// Returning false makes changeDataDirectory skip the log and xml moves and the
			// refresh. File.equals compares paths as written, so two spellings of one folder are
			// not caught here.
			return false;
		}
		
		// If everything is okay... (the destination is checked first, because on some platforms
		// renameTo silently replaces an existing file)
		if (!destFile.exists() && srcFile.renameTo(destFile))
		{
			// Success on the first try means the new folder had no database file and the move went
			// through.
			return true;
		}
		
		// If there is a problem with the file names...
		
		// If the destination file doesn't exist
		//    * If the source file exists, they must not have similar names
		//    * If the source file doesn't exist, then the location is okay (i.e. nothing needs to be done)
		if (!srcFile.exists() && !destFile.exists())
		{
			// Neither file exists: the new folder is accepted as it is, with no file moved.
			return true;
		}
		else if (!destFile.exists())
		{
			// The source exists and the destination does not, yet the rename failed. The directory
			// stays unchanged.
			showRenameFailedDialog(srcFile, destFile);
			return false;
		}

		// If the destination file exists...
		
		// Ask user what they'd like to do
		String buttonText[] = {"Overwrite", "Replace", "Cancel"};
		// Reached only when the destination file already exists. The result is the index in
		// buttonText, or -1 if the dialog is closed. "Overwrite" is the initial choice.
		int response = JOptionPane.showOptionDialog(null, "The newly-selected folder already contains a Farm Report data file.\n\n" +
					   "  The data file in the current folder (" + srcFile.getParent() + "):\n" +
					   "    " + new Date(srcFile.lastModified()) + ", " + srcFile.length() + " bytes\n\n" +
					   "  The data file in the newly-selected folder (" + destFile.getParent() + "):\n" +
					   "    " + new Date(destFile.lastModified()) + ", " + destFile.length() + " bytes\n\n" +
					   "What would you like to do?\n" +
					   "    Overwrite the data file in '" + destFile.getParent() + "' with the current data file\n" +
					   "    Replace the current data file with the one in '" + destFile.getParent() + "'\n" +
					   "    Cancel this operation\n\n" 
					   ,
					   "Choose Data File", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttonText, buttonText[0]);
		
		// Take necessary action based on user's choice
		switch (response)
		{
			// Closing the dialog is treated the same as Cancel.
			case JOptionPane.CLOSED_OPTION:																// Dialog box was closed
				// Fall through													
			case 2:	return false;																		// "cancel" was pressed
			
			// Keeps the current data by moving it over the file in the new folder.
			case 0: return overwriteFile(srcFile, destFile);											// "overwrite" was pressed

			// Keeps the new folder's file and deletes the current one, if there is one, so the data
			// in the new folder becomes the data in use.
			case 1:	// Replace button
					if (srcFile.exists() && !srcFile.delete())
					{
						showRenameFailedDialog(srcFile, destFile);
						return false;
					}
					// Touches the kept file so it reads as the current one. The result is ignored.
					destFile.setLastModified((new Date()).getTime());										// Set current date for file
					return true;
		}
		
		// Any other response changes nothing.
		return false;
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	// Overwrite the data file in the destination directory with the current data file
	//-----------------------------------------------------------------------------------------------------------------------------------
	private static boolean overwriteFile(File srcFile, File destFile)
	{
		// Deleted first, since renaming onto an existing file may fail on some platforms.
		if (!destFile.delete())
		{
			showRenameFailedDialog(srcFile, destFile);
			return false;
		}
		
		if (srcFile.renameTo(destFile))
			return true;
					
		showRenameFailedDialog(srcFile, destFile);		// Something went wrong
		return false;
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Show the dialog explaining that the rename failed
	//-----------------------------------------------------------------------------------------------------------------------------------
	private static void showRenameFailedDialog(File srcFile, File destFile)
	{
		// With a null parent the message is centered on the screen.
		JOptionPane.showMessageDialog(null, "Cannot rename file '" + srcFile.getPath() + "'\nto '" + destFile.getPath() + "'",
										  "Set Directory Failed", JOptionPane.ERROR_MESSAGE);
	}
}
