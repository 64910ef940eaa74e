/*
 * Shows a modal dialog with the fan site's icon, a fixed description and OK and Cancel buttons.
 * The constructor builds the layout, which creates the OK button, then makes that button the
 * default so Enter triggers it. OK hands the site's address to the supplied menu action to open
 * the browser and then hides the dialog. Cancel and closing the window only hide it.
 */
package kjk.FarmReport.Menu;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Menu.MenuAction.MenuAction;

/**
 * This dialog describes 'The Dirt Farmer' fan site and asks whether
 * to open its website in the browser.
 */
public class VisitDFDialog extends JDialog {

	/**
	 * Supplied by the caller and used only when OK is pressed, to launch the browser.
	 */
	private MenuAction menuAction;

	// The button that opens the website
	private JButton               okButton;

	/** Displays the Visit Dirt Farmer Dialog. */
	public VisitDFDialog(MenuAction menuAction) {

		setTitle("Visit The Dirt Farmer Website");
		// Being modal, showing this dialog blocks the code that shows it until the dialog is
		// hidden.
		setModal(true);
		setResizable(false);

		this.menuAction = menuAction;

		setIconImage(Images.getFarmReportIconImage());
		// This creates okButton as a side effect, so it must run before the default button is set
		// below.
		getContentPane().add(setupMainPanel(),BorderLayout.CENTER);
		addWindowListener( new WindowAdapter() {

			@Override
            public void windowClosing( WindowEvent e ) {
				// The window is only hidden, as with the buttons, so the same instance could be
				// shown again.
				setVisible(false);
			}
		});

		getRootPane().setDefaultButton(okButton);
		// Packing first gives the dialog its real size, which setLocationRelativeTo(null) needs to
		// center it on screen.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Displays the description of what this dialog does.
	 * 
	 * @return the panel containing the dialog's description.
	 */
	private JPanel setupMainPanel() {
		JPanel panel = new JPanel();
		// Single column: icon in row 0, description in row 1, buttons in row 2.
		panel.setLayout(new GridBagLayout());

		ImageIcon dirtFarmerIcon = new ImageIcon(Images
		    .getDirtFarmerIconImage());
		JLabel dirtFarmerIconLabel = new JLabel(dirtFarmerIcon);
		GridBagConstraints gbc_icon = new GridBagConstraints();
		gbc_icon.insets = new Insets(10, 5, 10, 5);
		gbc_icon.gridx = 0;
		gbc_icon.gridy = 0;
		panel.add(dirtFarmerIconLabel, gbc_icon);

		String descr =
		    "'The Dirt Farmer' is an independent fan site dedicated to"
		    + "\nhelping players navigate the 'ins & outs' of FarmVille."         + "\n"
		    + "\n'The Dirt Farmer' supports 'Farm Report' by providing"
		    + "\n'stock item' data for FarmVille game items."                       + "\n"
		    + "\nDo you want to visit 'The Dirt Farmer' website?";

		JTextArea description = new JTextArea(descr);
		// A non-opaque, read-only text area shows the text on the panel's background and keeps the
		// embedded line breaks, which a plain label would not render.
		description.setOpaque(false);
		description.setEditable(false);
		GridBagConstraints gbc_description = new GridBagConstraints();
		gbc_description.insets = new Insets(5, 10, 5, 10);
		gbc_description.gridx = 0;
		gbc_description.gridy = 1;
		panel.add(description, gbc_description);

		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.insets = new Insets(5, 5, 5, 5);
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 2;
		panel.add(setupButtonPanel(), gbc_buttonPanel);

		return panel;
	}

	/**
	 * Sets up the "OK" and "Cancel" buttons.
	 * 
	 * @return the panel with the buttons
	 */
	private JPanel setupButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		// Set up the OK button
		okButton = new JButton("OK");
		okButton.setToolTipText("Visit the Dirt Farmer website");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 0;
		// OK sits at column 0 and Cancel at column 1 of the button panel's own grid.
		gbc_okButton.insets = new Insets(5, 5, 5, 5);

		buttonPanel.add(okButton, gbc_okButton);
		okButton.addActionListener(new ActionListener()
		{
    		public void actionPerformed(ActionEvent event) {
    	        // Launches the browser through the menu action first, and only then hides the
    	        // dialog.
    	        menuAction.launchBrowser("http://www.fansite.example");
    	        setVisible(false);
    		}
		});

		// Set up the Cancel button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Cancel");
		GridBagConstraints gbc_cancelButton = new GridBagConstraints();
		gbc_cancelButton.gridx = 1;
		gbc_cancelButton.gridy = 0;
		gbc_cancelButton.insets = new Insets(5, 5, 5, 5);

		buttonPanel.add(cancelButton, gbc_cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
    		// Cancel only hides the dialog; no browser is opened.
    		public void actionPerformed(ActionEvent event) {	setVisible(false); }
		});

		return buttonPanel;
	}

}
