/*
 * On construction, checks whether a data file's version is newer than the running program's. If
 * so, it logs both numbers, shows a modal dialog saying the program must be updated, and ends the
 * process with status 1. Equal or older data versions pass through with no effect. The inner
 * dialog shows the message above a row of two buttons: one opens the download page, the other only
 * closes.
 */
package kjk.FarmReport.Update;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Update.UpdateFR.Version;
import kjk.util.Utilities;

public class VersionMismatch
{

	public VersionMismatch ( String dbVersion )
	{
		String frVersion = FarmReport.getVersion().getNumber();

		// If the DB version being opened is newer than this FR version, report it and exit.
		if ( Version.compareNumbers( dbVersion, frVersion ) >= 1 )
		{
			LogFile.displayError( new StringBuilder( "Version mismatch: db: " )
										 .append( dbVersion )
										 .append( ", FR: " )
										 .append( frVersion )
										 .toString() );
			// The dialog is modal and shows itself in its own constructor, so this call blocks
			// until a button or the window's close disposes it; only then does System.exit run.
			new VersionMismatchDialog( dbVersion, frVersion );

			System.exit( 1 );
		}
	}


	private class VersionMismatchDialog extends JDialog
	{

		VersionMismatchDialog ( String dbVersion, String frVersion )
		{
			setTitle( "Version Mismatch" );
			setModal( true );
			setResizable( false );
			setIconImage( Images.getFarmReportIconImage() );

			JPanel panel = new JPanel();
			panel.setLayout( new GridBagLayout() );
			getContentPane().add( panel, BorderLayout.CENTER );

			GridBagConstraints gbcMessage = new GridBagConstraints();
			gbcMessage.insets = new Insets( 5, 5, 5, 5 );
			gbcMessage.gridy = 0;
			gbcMessage.gridx = 0;

			panel.add( setupTextArea( dbVersion, frVersion ), gbcMessage );

			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			// Horizontal fill lets the button row stretch to the width of the message above it.
			gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
			gbcButtonPanel.insets = new Insets( 5, 5, 5, 5 );
			gbcButtonPanel.gridy = 1;
			gbcButtonPanel.gridx = 0;

			panel.add( setupButtonPanel(), gbcButtonPanel );

			// Resize it to fit the components.
			pack();

			// Center it on the screen.
			setLocationRelativeTo( null );

			// Shown last, after pack has sized the window and it has been centred on the screen,
			// because showing a modal dialog blocks right here until it is disposed.
			setVisible( true );

		}


		private JTextArea setupTextArea ( String dbVersion, String frVersion )
		{
			String msg = new StringBuilder( "This version of " )
								.append( FarmReport.getProgramName() )
								.append( " (" )
								.append( frVersion )
								.append( ") " )
								.append( "cannot open the data file (version " )
								.append( dbVersion )
								.append( ")." )
								.append( "\n\n" )
								.append( "Please update " )
								.append( FarmReport.getProgramName() )
								.append( " to the latest version." )
								.toString();

			JTextArea textArea = new JTextArea();
			textArea.setMargin( new Insets( 5, 5, 5, 5 ) );
			// Without opacity the panel background shows through, so the message reads like a
			// label, and it cannot be edited.
			textArea.setOpaque( false );
			textArea.setEditable( false );
			textArea.setText( msg );

			return textArea;
		}


		private JPanel setupButtonPanel ()
		{
			final JPanel buttonPanel = new JPanel();

			GridBagLayout gridBagLayout = new GridBagLayout();
			// Declares three columns with zero minimum widths; the buttons sit in columns 1 and 2,
			// leaving column 0 empty.
			gridBagLayout.columnWidths = new int[3];
			buttonPanel.setLayout( gridBagLayout );

			// Visit Website
			JButton visitWebsiteButton = new JButton( "Visit Website" );
			visitWebsiteButton.setToolTipText( "Visit Farm Report website to download latest version" );
			GridBagConstraints gbcVisitWebsiteButton = new GridBagConstraints();
			gbcVisitWebsiteButton.gridx = 1;
			gbcVisitWebsiteButton.gridy = 0;
			gbcVisitWebsiteButton.insets = new Insets( 5, 5, 5, 5 );

			buttonPanel.add( visitWebsiteButton, gbcVisitWebsiteButton );

			visitWebsiteButton.addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed ( ActionEvent e )
				{
					try
					{
						Utilities.launchBrowser( FarmReport.getDownloadURLString() );
					}
					catch ( Exception ex )
					{
						LogFile.displayError( ex );
					}

					// Disposes even when the browser launch fails; the failure is only logged, and
					// the process then exits through the VersionMismatch constructor.
					VersionMismatchDialog.this.dispose();
				}
			} );

			// Close
			JButton closeButton = new JButton( "Close" );
			closeButton.setToolTipText( "Close this window" );
			GridBagConstraints gbcCloseButton = new GridBagConstraints();
			gbcCloseButton.gridx = 2;
			gbcCloseButton.gridy = 0;
			gbcCloseButton.insets = new Insets( 5, 5, 5, 5 );

			buttonPanel.add( closeButton, gbcCloseButton );

			closeButton.addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed ( ActionEvent e )
				{
					// Disposing ends the modal wait in the constructor, after which
					// VersionMismatch calls System.exit.
					VersionMismatchDialog.this.dispose();
				}
			} );

			return buttonPanel;
		}

	}
}
