/*
 * Shows a modal window that displays the folder holding the program's data and log files, and lets
 * the user move them to the default folder or to one picked in a file chooser. showDialog builds a
 * single shared instance on first use, refreshes the static directoryTextArea from
 * DataDirectory.getDataDirectory and shows it; because the dialog is modal, that call blocks until
 * Done hides it. The Reset and Select Directory buttons hand the move to DataDirectory and then
 * show whatever directory it reports as in use, so a cancelled or failed move leaves the old path
 * on screen. main runs the same window standalone and exits the JVM when it is closed.
 */
package kjk.FarmReport.DataDirectory;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.WindowBlindsFix;
import kjk.util.Utilities;

//---------------------------------------------------------------------------------------------------------------------------------------
//	This dialog shows the current data directory and lets the user reset it to the default or select a different one.  A changed
//	directory is saved in Preferences.  This directory contains both the log and data files.
//---------------------------------------------------------------------------------------------------------------------------------------
public class SetDirectoryDialog extends JDialog
{
	// Local Variables
	private static SetDirectoryDialog dialog;
	/**
	 * Static so showDialog and the button listeners can reach it; every constructor call replaces
	 * it with the new instance's text area, so it always points to the most recently built dialog.
	 */
	static JTextArea directoryTextArea;

	/**
	 * Assigned inside setupButtonPanel, so it is null until the constructor has built the content
	 * pane.
	 */
	private JButton doneButton;
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	//	Launch the modal dialog
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static void main(String[] args)
	{
		// Builds and shows the window on the Swing event thread, as Swing components require.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// A local instance, separate from the cached static dialog used by showDialog.
					SetDirectoryDialog dialog = new SetDirectoryDialog();
					dialog.addWindowListener(new WindowAdapter()
					{
						@Override
						public void windowClosing(WindowEvent e)
						{
							// In standalone use, closing the window ends the whole process rather
							// than just hiding the dialog.
							System.exit(0);
						}
					});

					// Must run after construction, since the constructor creates the text area
					// this fills; getDataDirectory may first show the invalid-directory dialog if
					// the saved folder no longer exists.
					directoryTextArea.setText(DataDirectory.getDataDirectory());
					
					dialog.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	// Show the SetDirectoryDialog
	//-----------------------------------------------------------------------------------------------------------------------------------
	public static void showDialog()
	{
		// Built once and reused; Done only hides the window, so later calls show the same instance
		// with its layout intact.
		if (dialog == null)
		{
			dialog = new SetDirectoryDialog();
		}
		
		// Refreshed on every showing because the directory may have changed since the last time,
		// for example through the invalid-directory prompt, which saves a new directory.
		directoryTextArea.setText(DataDirectory.getDataDirectory());
		// Blocks here until the dialog is hidden, because it is modal.
		dialog.setVisible(true);
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Create the dialog.
	//-----------------------------------------------------------------------------------------------------------------------------------
	SetDirectoryDialog()
	{
		setTitle("Set Directory");

		setModal(true);

		setIconImage(Images.getFarmReportIconImage());
		setResizable(false);
		
		// Set up content
		getContentPane().add(setupSetDirectoryPanel());
		
		// Must follow the add above: doneButton is only created while the panel is built, so
		// setting it earlier would register null. With Done as the default button, Enter closes
		// the dialog.
		getRootPane().setDefaultButton(doneButton);			// Set up default button

		pack();
		setLocationRelativeTo(null);
	}

	//-----------------------------------------------------------------------------------------------------------------------------------
	// Setup the primary panel for SetDirectoryDialog
	//-----------------------------------------------------------------------------------------------------------------------------------
	private JPanel setupSetDirectoryPanel()
	{
		JPanel panel = new JPanel();											// Primary panel
		panel.setLayout(new GridBagLayout());
		
		// Rows: instructions at gridy 0, buttons at gridy 1, both in column 0.
		JPanel instructionPanel = setupInstructionPanel();						// Sub-panel containing instructions
		GridBagConstraints gbcInstructionPanel = new GridBagConstraints();
		gbcInstructionPanel.gridy = 0;
		gbcInstructionPanel.gridx = 0;
		panel.add(instructionPanel, gbcInstructionPanel);
		
		GridBagConstraints gbcButtonPanel = new GridBagConstraints();			// Sub-panel containing buttons
		// Horizontal fill stretches the button row to the instruction panel's width so the buttons
		// can be anchored across it.
		gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcButtonPanel.insets = new Insets(5, 5, 5, 5);
		gbcButtonPanel.gridx = 0;
		gbcButtonPanel.gridy = 1;
		panel.add(setupButtonPanel(), gbcButtonPanel);

		return panel;
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Set up the instruction panel
	//-----------------------------------------------------------------------------------------------------------------------------------
	private JPanel setupInstructionPanel()
	{
		// Three stacked rows: lead-in text at gridy 0, the path box at 1, the closing hint at 2.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		// --------------------------------------------------------------------------------------------------------------------------------
		// First Text Area - text before the directory location
		// --------------------------------------------------------------------------------------------------------------------------------
		JTextArea textArea1 = new JTextArea();
		// The instruction areas are transparent, read-only and unfocusable so they read as plain
		// labels and never take focus from the buttons.
		textArea1.setOpaque(false);
		textArea1.setEditable(false);
		textArea1.setFocusable(false);
		
		String text1 = "Farm Report\'s data file and log file are currently saved in";
		textArea1.setText(text1);

		GridBagConstraints gbcTextArea1 = new GridBagConstraints();				// Text Area; contains instructions
		gbcTextArea1.fill = GridBagConstraints.HORIZONTAL;
		gbcTextArea1.insets = new Insets(10, 10, 10, 10);
		gbcTextArea1.gridx = 0;
		gbcTextArea1.gridy = 0;
		panel.add(textArea1, gbcTextArea1);

		// --------------------------------------------------------------------------------------------------------------------------------
		// Second Panel - contains current directory
		// --------------------------------------------------------------------------------------------------------------------------------
		directoryTextArea = new JTextArea();									// Text area containing the current directory
		directoryTextArea.setEditable(false);
		// Wrapping keeps a long path inside the 280-pixel-wide scroll pane, scrolling vertically
		// instead of widening the dialog.
		directoryTextArea.setLineWrap(true);
		directoryTextArea.setFocusable(false);
		directoryTextArea.setMargin(new Insets(5, 5, 5, 5));					// Add a few pixels around Text Area
		
		JScrollPane scrollPane = new JScrollPane(directoryTextArea);			// Put text area in a scroll pane
		// About 280 by 74 pixels; the dialog is not resizable, so this sets the size of the path
		// box.
		scrollPane.setPreferredSize(new Dimension(280, 74));					// Set preferred size of scroll pane
		WindowBlindsFix.setMinimumSize(scrollPane);
		
		GridBagConstraints gbcScrollPane = new GridBagConstraints();			// Add scroll pane to panel
		gbcScrollPane.gridx = 0;
		gbcScrollPane.gridy = 1;
		panel.add(scrollPane, gbcScrollPane);

		// --------------------------------------------------------------------------------------------------------------------------------
		// Third Text Area
		// --------------------------------------------------------------------------------------------------------------------------------
		JTextArea textArea2 = new JTextArea();
		textArea2.setOpaque(false);
		textArea2.setEditable(false);
		textArea2.setFocusable(false);
		
		String text2 = "To choose a different location, click \'Select Directory\'.";
		textArea2.setText(text2);
		
		GridBagConstraints gbcTextArea2 = new GridBagConstraints();				// Text Area; contains instructions
		gbcTextArea2.fill = GridBagConstraints.HORIZONTAL;
		gbcTextArea2.insets = new Insets(10, 10, 10, 10);
		gbcTextArea2.gridx = 0;
		gbcTextArea2.gridy = 2;
		panel.add(textArea2, gbcTextArea2);
	
		return panel;		
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// Create the button panel containing the 'Done', 'Reset', and 'Select Directory' buttons
	//-----------------------------------------------------------------------------------------------------------------------------------
	private JPanel setupButtonPanel()
	{
		JPanel panel = new JPanel();
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three columns, one per button at gridx 0, 1 and 2.
		gridBagLayout.columnWidths = new int[3];
		panel.setLayout(gridBagLayout);
	
		// --------------------------------------------------------------------------------------------------------------------------------
		// Create and configure Done button
		// --------------------------------------------------------------------------------------------------------------------------------
		doneButton = new JButton("Done");

		GridBagConstraints gbcDoneButton = new GridBagConstraints();
		gbcDoneButton.insets = new Insets(5, 5, 5, 5);
		// Done anchors east and Select Directory west, so with Reset centred the three buttons
		// close up toward the middle column.
		gbcDoneButton.anchor = GridBagConstraints.EAST;
		gbcDoneButton.gridy = 0;
		gbcDoneButton.gridx = 0;
		panel.add(doneButton, gbcDoneButton);

		doneButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Hides rather than disposes, which lets showDialog reuse the instance.
				setVisible(false);
			}
		});
		
		// --------------------------------------------------------------------------------------------------------------------------------
		// Create and configure Reset button
		// --------------------------------------------------------------------------------------------------------------------------------
		JButton resetButton = new JButton("Reset");
		resetButton.setToolTipText("Reset to default data directory");

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 1;
		panel.add(resetButton, gridBagConstraints);

		resetButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// changeDataDirectoryToDefault returns the directory in use afterwards; if the
				// default is already current, the source and destination db files are equal,
				// nothing is moved and the same path is shown again.
				directoryTextArea.setText(DataDirectory.changeDataDirectoryToDefault());
			}
		});

		// --------------------------------------------------------------------------------------------------------------------------------
		// Create and configure Select Directory button
		// --------------------------------------------------------------------------------------------------------------------------------
		JButton selectButton = new JButton("Select Directory");
		selectButton.setToolTipText("Select data directory");
		
		GridBagConstraints gbcSelectButton = new GridBagConstraints();
		gbcSelectButton.insets = new Insets(5, 5, 5, 5);
		gbcSelectButton.anchor = GridBagConstraints.WEST;
		gbcSelectButton.gridy = 0;
		gbcSelectButton.gridx = 2;
		panel.add(selectButton, gbcSelectButton);

		selectButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The chooser opens in the current data directory; it returns the chosen folder,
				// or the parent folder if a file was chosen, so picking a Farm Report.jar file
				// inside a folder yields that folder, and it returns null on cancel.
				File dataDir = DataDirectoryFileChooser.showFileChooser(Utilities.getWindow(e), DataDirectory.getDataDirectory());
				
				// On cancel nothing is changed and the shown path stays as it was.
				if (dataDir != null)
				{
					// Show the directory actually in use (the change may have been cancelled or failed)
					directoryTextArea.setText(DataDirectory.changeDataDirectory(dataDir));
				}
			}
		});

		return panel;
	}
}
