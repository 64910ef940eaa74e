package kjk.FarmReport.DataDirectory;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import kjk.FarmReport.FarmReport;

//---------------------------------------------------------------------------------------------------------------------------------------
//	This class brings up a file chooser for the user to select a data directory (folder).  
//---------------------------------------------------------------------------------------------------------------------------------------
@SuppressWarnings("serial")
public class DataDirectoryFileChooser extends JFileChooser
{
	//-----------------------------------------------------------------------------------------------------------------------------------
	//	Create a new DataDirectoryFileChooser.
	//-----------------------------------------------------------------------------------------------------------------------------------
	private DataDirectoryFileChooser(String dataDirectory)
	{
		super();
		
		// Files are allowed so the user can click a data file. showFileChooser turns that choice
		// into its parent folder.
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);	// Allow both files and directories to be chosen
		setFileFilter(new FRFileFilter());
		// Only the Farm Report filter is offered, with no "All Files" entry.
		setAcceptAllFileFilterUsed(false);
		
		// The chooser opens here; the starting path does not limit where the user can browse.
		setCurrentDirectory(new File(dataDirectory));				// Set the initial displayed directory
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	//	Show the data directory file chooser - this will display the DataDirectoryFileChooser in the given location.  Returns the
	//	selected directory (or the directory containing the selected file); returns null if the chooser was cancelled.
	//-----------------------------------------------------------------------------------------------------------------------------------
	protected static File showFileChooser(Component parent, String dataDirectory)
	{
		DataDirectoryFileChooser fileChooser = new DataDirectoryFileChooser(dataDirectory);
		
		if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			File selected = fileChooser.getSelectedFile();

			// A chosen file stands for the folder that holds it.
			if (! selected.isDirectory())
				return selected.getParentFile();
			
			return selected;
		}
		else
		{
			// Cancelled or closed: callers take null to mean "no change".
			return null;
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// FRFileFilter - file filter for directories and Farm Report data files
	//-----------------------------------------------------------------------------------------------------------------------------------
	private class FRFileFilter extends FileFilter
	{
		// Local Variables
		private final String FR_FILE_NAMES[] = {"Farm Report.jar", DataDirectory.dbFileName, DataDirectory.logFileName};
		
		//-------------------------------------------------------------------------------------------------------------------------------
		// True if and only if directory is to be displayed - only displays directories and acceptable Farm Report files
		//-------------------------------------------------------------------------------------------------------------------------------
		@Override
		public boolean accept(File f)
		{
			// Directories are always listed so the user can navigate.
			if (f.isDirectory())
				return true;
			
			for (String frFileName : FR_FILE_NAMES)
			{
				// String.matches treats each name as a regex over the whole file name. The '.'
				// matches any character, so "Farm Report.jar" also accepts "Farm ReportXjar".
				if (f.getName().matches(frFileName))
					return true;
			}
			
			return false;
		}

		//-------------------------------------------------------------------------------------------------------------------------------
		// Return the description of the files (the program name followed by ' files')
		//-------------------------------------------------------------------------------------------------------------------------------
		@Override
		public String getDescription()
		{
			return FarmReport.getProgramName() + " files";
		}
	}
}
