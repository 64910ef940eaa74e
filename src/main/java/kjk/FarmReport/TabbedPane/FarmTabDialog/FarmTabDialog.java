/*
 * Modal dialog that asks for a tab name and passes it to a subclass through do_it when OK is
 * pressed. The constructor builds the form, wires the listeners and then calls setVisible(true).
 * Because the dialog is modal, that call blocks, so the constructor returns only after OK, Cancel
 * or a window close. While the user types, EnableOKButtonListener checks each proposed name
 * against the tabbed pane. It enables OK only for a name not already in use, and shows a red
 * message in the text area when the name clashes. After the constructor returns, getFarmTabName
 * gives the accepted name, or null if the dialog was cancelled.
 */
package kjk.FarmReport.TabbedPane.FarmTabDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.WindowBlindsFix;

abstract class FarmTabDialog extends JDialog
{
	
	/**
	 * Stays null unless OK is pressed, so a null result after the blocking constructor means
	 * Cancel or a window close.
	 */
	String farmTabName = null;
	FarmsTabbedPane farmsTabbedPane;
	TabId tabId;

	JTextField tabNameField;
	private JTextArea messageTextArea;
	private JButton okButton;
	/**
	 * The field initializer runs before the constructor body, so this listener already exists when
	 * setupMainPanel attaches it to the name field.
	 */
	private EnableOKButtonListener enableOKButtonListener = new EnableOKButtonListener ();
	
	
	public FarmTabDialog ()
	{
		this (new FarmsTabbedPane (GameType.FARMTOWN), null, null, "Add Tab", "Add a tab with the specified name");
	}
	
	public FarmTabDialog (FarmsTabbedPane farmsTabbedPane, TabId tabId, String currentName, String dialogTitle, String okButtonToolTip)
	{
		// Both fields are assigned before setVisible(true) blocks, because a subclass's do_it runs
		// from the OK click while the constructor is still inside that call.
		this.farmsTabbedPane = farmsTabbedPane;
		this.tabId = tabId;
		setTitle (dialogTitle);
		setModal (true);
		setResizable (false);
		setIconImage (Images.getFarmReportIconImage ());
		getContentPane().add (setupMainPanel (currentName, okButtonToolTip), BorderLayout.CENTER);
		
		// Closing the window is handled like Cancel: the dialog is only hidden and farmTabName
		// stays null.
		addWindowListener (new WindowAdapter ()
		{
			@Override
			public void windowClosing (WindowEvent e) { do_cancelButton_actionPerformed(); }
		});
		
		// Must come after setupMainPanel, which creates okButton; Enter then clicks OK, but only
		// while it is enabled.
		getRootPane().setDefaultButton (okButton);
		pack ();
		setLocationRelativeTo (null);	// center on screen
		setVisible(true);
	}

	
	private JPanel setupMainPanel (String currentName, String okButtonToolTip)
	{
		JPanel panel = new JPanel();
		
			GridBagLayout gridBagLayout = new GridBagLayout();
			  // Only the message row takes extra height, and only column 0 takes extra width.
			  gridBagLayout.rowWeights = new double[] {0.0, 1.0, 0.0};	//message area grows
			  gridBagLayout.columnWeights = new double[] {1.0, 0.0};
		  panel.setLayout(gridBagLayout);
		  
		  	JLabel tabName = new JLabel ("Tab Name");
		  	  tabName.setToolTipText ("Enter name for the tab");
		  	GridBagConstraints gbc_tabName = new GridBagConstraints ();
		  	 gbc_tabName.insets = new Insets(10, 10, 5, 5);	//top, left, bottom, right
		  	 gbc_tabName.gridx = 0;
		  	 gbc_tabName.gridy = 0;
		  panel.add (tabName, gbc_tabName);
		
			tabNameField = new JTextField (10);
		      tabNameField.setText(currentName);
		      // With the whole name selected, keyTyped splices at selection 0..length, so typing
		      // 'X' over 'Main' checks just 'X'.
		      tabNameField.selectAll ();
			  tabNameField.setToolTipText (tabName.getToolTipText());
			  WindowBlindsFix.setMinimumSize (tabNameField);
			GridBagConstraints gbc_tabNameField = new GridBagConstraints ();
			 gbc_tabNameField.insets = new Insets(10, 5, 5, 10);
			 gbc_tabNameField.gridx = 1;
			 gbc_tabNameField.gridy = 0;
		  panel.add (tabNameField, gbc_tabNameField);
		  tabNameField.addKeyListener (enableOKButtonListener);
		  
		  	messageTextArea = new JTextArea ();
		  	  messageTextArea.setWrapStyleWord (true);
		  	  messageTextArea.setLineWrap (true);
		  	  messageTextArea.setForeground (Color.RED);
		  	  messageTextArea.setOpaque (false);
		  	  messageTextArea.setEditable (false);
			JScrollPane scrollPane = new JScrollPane (messageTextArea);
			  scrollPane.setBorder (new EmptyBorder (0, 0, 0, 0));
			  scrollPane.setPreferredSize (new Dimension (100, 50));
			  WindowBlindsFix.setMinimumSize (scrollPane);
			GridBagConstraints gbc_scrollPane = new GridBagConstraints ();
			  gbc_scrollPane.gridwidth = 2;
		 	  gbc_scrollPane.insets = new Insets(0, 15, 0, 15);
			  gbc_scrollPane.fill = GridBagConstraints.BOTH;
			  gbc_scrollPane.gridx = 0;
			  gbc_scrollPane.gridy = 1;	//grows when message area grows
		  panel.add (scrollPane, gbc_scrollPane);
		  
		  GridBagConstraints gbc_buttonPanel = new GridBagConstraints ();
		   gbc_buttonPanel.insets = new Insets(5, 5, 0, 0);
		   gbc_buttonPanel.gridx = 0;
		   gbc_buttonPanel.gridy = 2;	//Fixed height
		   gbc_buttonPanel.gridwidth = 2;
		panel.add(setupButtonPanel (okButtonToolTip), gbc_buttonPanel);
		
		return panel;
	}

	
	private JPanel setupButtonPanel (String okButtonToolTip)
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout ());
		
		okButton = new JButton("OK");
		okButton.setToolTipText (okButtonToolTip);
		// Starts disabled even when a name is prefilled; only keyTyped can enable it, so a letter,
		// digit or backspace must be typed first.
		okButton.setEnabled (false);
		GridBagConstraints gbc_okButton = new GridBagConstraints ();
		 gbc_okButton.gridx = 0;
		 gbc_okButton.gridy = 0;
		 gbc_okButton.insets = new Insets (5, 5, 5, 5);	//top, left, bottom, right
		buttonPanel.add (okButton, gbc_okButton);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) { do_okButton_actionPerformed (); }
		});
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText ("Cancel");
		GridBagConstraints gbc_cancelButton = new GridBagConstraints ();
		 gbc_cancelButton.gridx = 1;
		 gbc_cancelButton.gridy = 0;
		 gbc_cancelButton.insets = new Insets (5, 5, 5, 5);
		buttonPanel.add(cancelButton, gbc_cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) { do_cancelButton_actionPerformed(); }
		});

		return buttonPanel;
	}

	
	void do_okButton_actionPerformed()
	{
		// Hiding ends the modal wait, so the constructor returns after this handler, by which
		// point farmTabName is set and do_it has run.
		setVisible (false);
		farmTabName = tabNameField.getText ();
		do_it (farmTabName);
	}
	abstract void do_it (String tabName);
	
	
	private void do_cancelButton_actionPerformed()
	{
		setVisible (false);
	}

	
	public String getFarmTabName ()
	{
		return farmTabName;
	}

	
	// Make sure a character has been entered and
	// no conflicts with name (except tab's own name)
	private class EnableOKButtonListener implements KeyListener
	{
		/**
		 * keyTyped fires before the character reaches the field, so getText does not contain it
		 * yet and the check puts the typed character in place of the selection, at the caret.
		 * (A backspace has already been applied.) Only letters, digits and backspace update the
		 * button; other keys leave it as it was.
		 */
		@Override
		public void keyTyped (KeyEvent e)
		{
			char keyChar = e.getKeyChar ();
			String tabName = tabNameField.getText ();
			
			if (Character.isLetter (keyChar) || Character.isDigit (keyChar))
			{
				// Example in the add dialog with a tab 'Farm1' present: the field holds 'Farm'
				// with the caret at the end, and typing '1' checks 'Farm' + '1' + '' = 'Farm1'.
				// That name conflicts, so the message appears and OK is disabled.
				okButton.setEnabled (!isNameConflict (tabName.substring (0, tabNameField.getSelectionStart ()) + keyChar
													  + tabName.substring (tabNameField.getSelectionEnd ())));
			}
			else if (keyChar == '\b')
			{
				// For an empty field the && stops before isNameConflict, so OK is disabled and the
				// message area is not updated.
				okButton.setEnabled (!tabName.equals ("") && !isNameConflict (tabName));
			}
		}

		@Override
		public void keyPressed (KeyEvent e) {}

		@Override
		public void keyReleased (KeyEvent e) {}
		
		// Check for name conflicts. For rename dialog, if current tab name
		// is proposed name, isFarmTabName returns true and it still counts
		// as a conflict, but no "already in use" message is displayed
		private boolean isNameConflict (String name)
		{
			boolean conflicts = farmsTabbedPane.isFarmTabName (name);
				// The tabId test only decides whether the message shows; the raw conflict is
				// returned either way. Example: renaming 'Main' and retyping 'Main' gives a
				// conflict with no message, so OK stays disabled.
				if (conflicts && (tabId == null || !tabId.nameEquals (name)))
				{
					messageTextArea.setText ("The tab name '" + name + "' is already in use.");
					messageTextArea.setCaretPosition (0);	//scroll pane to top
				}
				else messageTextArea.setText (null);
			return conflicts;
		}
	}
	
}
