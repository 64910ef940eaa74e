/*
 * Shows a modal dialog where the user picks a default snooze time from the options that
 * Snooze.SnoozeComboBox supplies. OK stores the chosen minutes under
 * PreferenceKey.DEFAULT_SNOOZE_TIME, while Cancel or closing the window only hides the dialog.
 * showDialog creates one instance on first use and reuses it afterwards. The static fields are
 * shared state: the constructor fills them while building panels, and later calls read them.
 */
package kjk.FarmReport.AlarmDialog;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.WindowBlindsFix;

/**
 * Dialog for setting the default 'snooze time' of the
 * Product Ready alarm.
 */
public class SetDefaultSnoozeTimeDialog extends JDialog
{
	/**
	 * Cached single instance; null until the first showDialog call.
	 */
	private static SetDefaultSnoozeTimeDialog dialog;
	
	/**
	 * Assigned in setupMainPanel; read later by showDialog and the OK handler.
	 */
	private static JComboBox snoozeComboBox;
	private static JButton okButton;
	
	/**
	 * Launch the application.
	 */
	 public static void main(String[] args)
	 {
		 // Standalone launcher run on the event thread; closing this copy ends the JVM.
		 EventQueue.invokeLater(new Runnable()
		 {
			 public void run()
			 {
				 try
				 {
					 SetDefaultSnoozeTimeDialog dialog = new SetDefaultSnoozeTimeDialog();
					 dialog.addWindowListener(new WindowAdapter()
					 {
						 @Override
						 public void windowClosing(WindowEvent e)
						 {
							 System.exit(0);
						 }
					 });
					 dialog.setVisible(true);
				 } catch (Exception e)
				 {
					 e.printStackTrace();
				 }
			 }
		 });
	 }
	 
	 /**
	  * Display the Set Default Snooze Time Dialog
	  */
	 public static void showDialog()
	 {
		 // A new dialog already shows the saved default through makeComboBox. A reused one must be
		 // resynced, because a choice left by an earlier Cancel would otherwise still be selected.
		 if (dialog == null)
			 dialog = new SetDefaultSnoozeTimeDialog();
		 else
				 // Reflect the current Snooze Time
			 Snooze.SnoozeComboBox.setToDefaultSnoozeTime(snoozeComboBox);
		 
		 // Because the dialog is modal, this call blocks until OK or Cancel hides it.
		 dialog.setVisible(true);
	 }
	 
	 /**
	  * Create the dialog.
	  */
	SetDefaultSnoozeTimeDialog()
	{
		setTitle("Set Default Snooze Time");
		
		setModal(true);
		setIconImage(Images.getFarmReportIconImage());
		setResizable(false);
		
		getContentPane().add(setupMainPanel());
		
		getRootPane().setDefaultButton(okButton);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
					// Closing from the title bar is handled like Cancel, so nothing is saved.
					do_cancelButton_actionPerformed();
			}
		});
		// Packing first gives the dialog its size, so setLocationRelativeTo(null) can center it on
		// the screen.
		pack();
		setLocationRelativeTo(null);
	}
	
	/********************** 'Set Snooze Time' Panel **********************/
	
	private JPanel setupMainPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		// Description
		GridBagConstraints gbcDescriptionPanel = new GridBagConstraints();
		gbcDescriptionPanel.insets = new Insets(10, 10, 10, 10);
		gbcDescriptionPanel.gridx = 0;	
		gbcDescriptionPanel.gridy = 0;
		panel.add(setupDescriptionPanel(), gbcDescriptionPanel);
		
		// Snooze Combo Box
		snoozeComboBox = Snooze.SnoozeComboBox.makeComboBox();
		GridBagConstraints gbcSnoozeComboBox = new GridBagConstraints();
		gbcSnoozeComboBox.insets = new Insets(5, 0, 0, 0);  
		gbcSnoozeComboBox.gridx = 0;	
		gbcSnoozeComboBox.gridy = 1;
		panel.add(snoozeComboBox, gbcSnoozeComboBox);
		
		// Button Panel
		GridBagConstraints gbcButtonPanel = new GridBagConstraints();
		gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcButtonPanel.insets = new Insets(5, 5, 5, 5);  
		gbcButtonPanel.gridx = 0;	
		gbcButtonPanel.gridy = 2;
		panel.add(setupButtonPanel(), gbcButtonPanel);
		
		return panel;
	}
	
	/********************** Button Panel **********************/
	
	private JPanel setupButtonPanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];
		panel.setLayout(gridBagLayout);
		
		// OK Button
		okButton = new JButton("OK");
		GridBagConstraints gbcOkButton = new GridBagConstraints();
		gbcOkButton.insets = new Insets(5, 5, 5, 5);  
		gbcOkButton.anchor = GridBagConstraints.EAST;
		gbcOkButton.gridy = 0;
		gbcOkButton.gridx = 0;
		panel.add(okButton, gbcOkButton);
		
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				do_okButton_actionPerformed();
			}
		});
				
		// Cancel Button
		JButton cancelButton = new JButton("Cancel");
		GridBagConstraints gbcCancelButton = new GridBagConstraints();
		gbcCancelButton.insets = new Insets(5, 5, 5, 5);  
		gbcCancelButton.gridy = 0;
		gbcCancelButton.gridx = 1;
		panel.add(cancelButton, gbcCancelButton);
		
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_cancelButton_actionPerformed();
			}
		});
		
		return panel;
	}
	
	/********************** Callbacks For This Panel's Buttons **********************/
	
	/**
	 * Set the Default Snooze Time to the new value entered in the 'Set Snooze Time' panel.
	 */
	private void do_okButton_actionPerformed()
	{
		// The cast holds because the combo box holds only Snooze options; for example "2 hours"
		// stores 120 minutes.
		Snooze snooze = (Snooze)snoozeComboBox.getSelectedItem();
		UserPreferences.putPreferenceInt(PreferenceKey.DEFAULT_SNOOZE_TIME, snooze.getMinutes());
		setVisible(false);
	}
	
	/**
	 * Hide the dialog without saving.
	 */
	private void do_cancelButton_actionPerformed()
	{
		// The selection is left as it is; showDialog resets it before the next display.
		setVisible(false);
	}
	
	/********************** Description Panel **********************/
	
	private JPanel setupDescriptionPanel()
	{		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		String text = "When a 'Product Ready' alarm is displayed, you can 'snooze' it for a specified"
				+ " amount of time.  Use this option to set the default 'snooze time'.";
		
		JTextArea description = new JTextArea(text);
		description.setMargin(new Insets(5, 5, 5, 5));
		description.setOpaque(false);
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		
		JScrollPane scrollPane = new JScrollPane(description);
		// The fixed preferred width gives the word-wrapped description a width to wrap at.
		scrollPane.setPreferredSize(new Dimension(300, 80));
		
		// Set the scrollPane's Minimum Size so the description text is fully displayed
		WindowBlindsFix.setMinimumSize(scrollPane);
		
		GridBagConstraints gbcScrollPane = new GridBagConstraints();
		gbcScrollPane.insets = new Insets(0, 0, 0, 0);  
		gbcScrollPane.gridx = 0;	
		gbcScrollPane.gridy = 0;
		panel.add(scrollPane, gbcScrollPane);
		
		return panel;
	}
}
