/*
 * Builds a modal, fixed-size dialog that shows the program name and an exception's message, with
 * Close and Submit Error Report buttons. The constructor stores the exception first, because
 * setupTextArea and later submitErrorReport both read it. Submitting builds an email subject from
 * the message and a body that lists whichever of the log, XML and database files exist, then
 * passes them to Utilities.launchMailTool and disposes the dialog. Any failure during submission
 * is logged through LogFile.displayError. main shows the dialog with a test exception.
 */
package kjk.FarmReport.FileIO;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.ImageFiles.Images;
import kjk.util.Utilities;

/**
 * Fatal Error Dialog
 * 
 */
public class FatalErrorDialog extends JDialog {

	private Exception exception;

	/**
	 * Main routine.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			FatalErrorDialog dialog = new FatalErrorDialog(new Exception(
					"This is a test exception"));
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param e
	 *            - exception
	 */
	public FatalErrorDialog(Exception e) {
		// This must be set before setupTextArea runs below, because that method reads the message
		// from this field.
		this.exception = e;

		setTitle("Fatal Error");
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes,
		// and LogFile.displayFatalError waits on that before it calls System.exit.
		setModal(true);
		setResizable(false);
		setIconImage(Images.getFarmReportIconImage());

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		GridBagConstraints gbcTextArea = new GridBagConstraints();
		gbcTextArea.insets = new Insets(5, 5, 5, 5);
		gbcTextArea.gridy = 0;
		gbcTextArea.gridx = 0;
		panel.add(setupTextArea(), gbcTextArea);

		GridBagConstraints gbcButtonPanel = new GridBagConstraints();
		gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcButtonPanel.insets = new Insets(5, 5, 5, 5);
		gbcButtonPanel.gridy = 1;
		gbcButtonPanel.gridx = 0;
		panel.add(setupButtonPanel(), gbcButtonPanel);

		// pack sizes the dialog to the text area and button panel, so it must come after both are
		// added. Centering comes after pack because it uses the packed size; a null argument
		// centers the dialog on the screen.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Set up the text area.
	 * 
	 * @return JTextArea
	 */
	private JTextArea setupTextArea() {
		JTextArea textArea = new JTextArea();

		textArea.setMargin(new Insets(5, 5, 5, 5));
		textArea.setOpaque(false);
		textArea.setEditable(false);

		String msg = FarmReport.getProgramName() + " has encountered a fatal error:\n\n";
		// If getMessage returns null, string concatenation appends the text "null".
		msg += exception.getMessage();

		textArea.setText(msg);

		return textArea;
	}

	/**
	 * Set up the button panel.
	 * 
	 * @return JPanel
	 */
	private JPanel setupButtonPanel() {
		JPanel buttonPanel = new JPanel();

		// column widths
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Zero minimum widths let each column take its button's preferred width.
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		buttonPanel.setLayout(gridBagLayout);

		// close button
		JButton closeButton = new JButton("Close");
		closeButton.setToolTipText("Close this window, without submitting error report");
		GridBagConstraints gbcCloseButton = new GridBagConstraints();
		gbcCloseButton.gridx = 0;
		gbcCloseButton.gridy = 0;
		gbcCloseButton.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(closeButton, gbcCloseButton);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// submit button
		JButton submitButton = new JButton("Submit Error Report");
		// Pressing Enter triggers Submit rather than Close.
		getRootPane().setDefaultButton(submitButton);
		submitButton.setToolTipText("Submit error report (will open your mail tool)");
		GridBagConstraints gbcSubmitButton = new GridBagConstraints();
		gbcSubmitButton.gridx = 1;
		gbcSubmitButton.gridy = 0;
		gbcSubmitButton.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(submitButton, gbcSubmitButton);
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				submitErrorReport();
				// The dialog closes after the submit attempt even if the mail tool failed to open,
				// since submitErrorReport catches its own errors.
				dispose();
			}
		});

		return buttonPanel;
	}

	/**
	 * submit error report
	 */
	private void submitErrorReport() {
		try {
			String subject = "Farm Report Fatal Error: " + exception.getMessage();
			String body = "Attention Farm Report user: please attach the following files before sending this email:\n\n";

			File logFile = DataDirectory.getLogFile();
			File xmlFile = DataDirectory.getXmlFile();
			File dbFile = DataDirectory.getDbFile();

			// Only files that exist are listed; if none exist, the body holds just the instruction
			// line.
			if (logFile.exists()) {
				body += "    " + DataDirectory.getLogFile().getAbsolutePath() + "\n";
			}

			if (xmlFile.exists()) {
				body += "    " + DataDirectory.getXmlFile().getAbsolutePath() + "\n";
			}

			if (dbFile.exists()) {
				body += "   " + DataDirectory.getDbFile().getAbsolutePath();
			}

			Utilities.launchMailTool(FarmReport.getEmailAddress(), subject, body);
		} catch (Exception e) {
			LogFile.displayError(e);
		}
	}
}
