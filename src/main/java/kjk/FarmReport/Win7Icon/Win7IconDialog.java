/*
 * Shows a modal, fixed-size notice whose body is HTML read from a resource file, with a row of
 * controls under it. The constructor builds a two-row GridBag: the scrolling editor pane sits in
 * row 0 and the button panel in row 1. It then packs the dialog and centers it. The checkbox
 * writes the show-notice setting back to FarmReport. The User's Guide and Close buttons both
 * dispose the dialog. main runs the dialog alone and exits the JVM when its window closes.
 */
package kjk.FarmReport.Win7Icon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.ImageFiles.Images;

public class Win7IconDialog extends JDialog {
	/**
	 * getResource resolves this name relative to the class's package, so the htm file must sit
	 * beside the class on the classpath.
	 */
	private static String fileName = "win7IconDialogText.htm";

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the dialog on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Win7IconDialog dialog = new Win7IconDialog();
					dialog.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosing(WindowEvent e) {
							// Only main adds this listener, so closing the window exits the JVM
							// only in the standalone launch.
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public Win7IconDialog() {
		setTitle("Windows 7/8 Notice");
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed or closed.
		setModal(true);
		setResizable(false);
		setIconImage(Images.getFarmReportIconImage());
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// The fixed preferred size of 450 by 250 makes long HTML scroll instead of enlarging the
		// non-resizable dialog.
		JScrollPane scrollPane = new JScrollPane(setupEditorPane());
		scrollPane.setPreferredSize(new Dimension(450,250));
		GridBagConstraints gbcScrollPane = new GridBagConstraints();
		gbcScrollPane.insets = new Insets(5, 5, 5, 5);
		gbcScrollPane.gridy = 0;
		gbcScrollPane.gridx = 0;
		panel.add(scrollPane, gbcScrollPane);

		GridBagConstraints gbcButtonPanel = new GridBagConstraints();
		// Horizontal fill stretches the button panel to the scroll pane's width, which gives the
		// checkbox's weight room to push the buttons right.
		gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcButtonPanel.insets = new Insets(5, 5, 5, 5);
		gbcButtonPanel.gridy = 1;
		gbcButtonPanel.gridx = 0;
		panel.add(setupButtonPanel(), gbcButtonPanel);
		
		// pack must run before setLocationRelativeTo(null) so centering on the screen uses the
		// final size.
		pack();	
		setLocationRelativeTo(null);
	}

	/**
	 * Setup editor panel for displaying dialog body text
	 * 
	 */
	private JEditorPane setupEditorPane() {
		JEditorPane editorPane = new JEditorPane();
		// Making the pane non-opaque lets the dialog background show through.
		editorPane.setOpaque(false);
		editorPane.setEditable(false);
		// This is null when the file is missing, which leads to the else branch below.
		URL helpURL = getClass().getResource(fileName);

		if (helpURL != null) { // read HTML formated text file
			try {
				editorPane.setPage(helpURL);
			} 
			catch (IOException e) {
				// On a read failure, the exception text replaces the body so the dialog still
				// opens.
				editorPane.setText(e.getMessage());
				LogFile.displayError(e);
			}
		} 
		else {
			String errMessage = "Couldn't find file: " + fileName;
			editorPane.setText(errMessage);
			LogFile.displayError(errMessage);
		}
		
		return editorPane;
	}

	
	/**
	 * Create and initialize the button panel.
	 * 
	 * @return JPanel
	 */
	private JPanel setupButtonPanel() {
		JPanel buttonPanel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The three zero entries give columns 0 to 2 a minimum width of 0, matching the gridx
		// values used below.
		gridBagLayout.columnWidths = new int[3];
		buttonPanel.setLayout(gridBagLayout);

		/**
		 * JCheckBox with action to change preference
		 */
		final JCheckBox dontShowAgainCheckBox = new JCheckBox("Don't show again");
		GridBagConstraints gbcDontShowAgainCheckBox = new GridBagConstraints();
		gbcDontShowAgainCheckBox.anchor = GridBagConstraints.WEST;
		// With weight 1.0, the checkbox column takes all the spare width, so the two buttons stay
		// at the right edge.
		gbcDontShowAgainCheckBox.weightx = 1.0;
		gbcDontShowAgainCheckBox.gridy = 0;
		gbcDontShowAgainCheckBox.gridx = 0;
		buttonPanel.add(dontShowAgainCheckBox, gbcDontShowAgainCheckBox);
		dontShowAgainCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The stored flag is the inverse of the box, and it is written on every toggle, so
				// unchecking the box turns the notice back on.
				FarmReport.setShowWin7IconNotice(!dontShowAgainCheckBox.isSelected());
			}
		});

		/**
		 * User's Guide button to perform the doUsersGuideMenuItemClick() action
		 */
		JButton usersGuideButton = new JButton("User's Guide");
		usersGuideButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FarmReport.doUsersGuideMenuItemClick();
				// Disposing after launching the guide ends the modal block in the code that opened
				// the dialog.
				Win7IconDialog.this.dispose();
			}
		});
		usersGuideButton.setToolTipText("Open browser to access online User's Guide");
		GridBagConstraints gbcUsersGuideButton = new GridBagConstraints();
		gbcUsersGuideButton.gridx = 1;
		gbcUsersGuideButton.gridy = 0;
		gbcUsersGuideButton.insets = new Insets(5,5,5,5);
		buttonPanel.add(usersGuideButton, gbcUsersGuideButton);
		
		/**
		 * Close button to bail out of the dialog
		 */
		final JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				Win7IconDialog.this.dispose();
			}
		});
		closeButton.setToolTipText("Close this window");
		GridBagConstraints gbcCloseButton = new GridBagConstraints();
		gbcCloseButton.gridx = 2;
		gbcCloseButton.gridy = 0;
		gbcCloseButton.insets = new Insets(5,5,5,5);
		buttonPanel.add(closeButton, gbcCloseButton);
		return buttonPanel;
	}

}
