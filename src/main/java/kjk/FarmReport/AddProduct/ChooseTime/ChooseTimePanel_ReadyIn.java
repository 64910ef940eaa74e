/*
 * Shows a "Ready In" radio button, a read-only text field, and a "Set" button that opens a
 * SetReadyInTimeDialog for picking the remaining time. The dialog is fetched once, in the
 * constructor, with the game type and the text field; this panel never writes to the field itself.
 * Set is enabled only while Ready In is selected. The button's own listener enables it, and the
 * parent's listener turns it off through disableFields when another choice is picked. getStartTime
 * wraps the dialog's selected time in a StartTime_ReadyIn, or returns null when this choice is not
 * selected.
 */
package kjk.FarmReport.AddProduct.ChooseTime;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import kjk.FarmReport.AddProduct.ChooseTime.SetReadyInTime.SetReadyInTimeDialog;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.WindowBlindsFix;

class ChooseTimePanel_ReadyIn extends JPanel
{
	private JRadioButton readyInRadioButton;
	private JButton setRemainingTimeButton;
	private JTextField timeTextField = new JTextField();
	private SetReadyInTimeDialog dialog;

	protected ChooseTimePanel_ReadyIn(GameType gameType, ButtonGroup startedTimeButtonGroup, ActionListener radioButtonActionListener)
	{
		setLayout(new GridBagLayout());
		
		// The dialog receives the text field, and this panel keeps the dialog to read the chosen
		// time later in getStartTime.
		dialog = SetReadyInTimeDialog.getDialog(gameType,timeTextField);
		
		readyInRadioButton = new JRadioButton("Ready In");
		readyInRadioButton.setToolTipText("Product will be ready in...");
		readyInRadioButton.addActionListener(radioButtonActionListener);
		startedTimeButtonGroup.add(readyInRadioButton);
		GridBagConstraints gbc_readyInRadioButton = new GridBagConstraints();
		gbc_readyInRadioButton.anchor = GridBagConstraints.WEST;
		gbc_readyInRadioButton.gridx = 0;
		gbc_readyInRadioButton.gridy = 1;
		add(readyInRadioButton, gbc_readyInRadioButton);

		readyInRadioButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				setRemainingTimeButton.setEnabled(true);
			}
		});

		timeTextField.setToolTipText("When the product will be ready");
		// The field cannot be typed into, so the time can only be set through the dialog.
		timeTextField.setEditable(false);
		timeTextField.setColumns(10);
		WindowBlindsFix.setMinimumSize(timeTextField);
		timeTextField.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_timeTextField = new GridBagConstraints();
		gbc_timeTextField.anchor = GridBagConstraints.EAST;
		gbc_timeTextField.insets = new Insets(0, 10, 0, 0);
		gbc_timeTextField.gridx = 1;
		gbc_timeTextField.gridy = 1;
		add(timeTextField, gbc_timeTextField);
		
		setRemainingTimeButton = new JButton("Set");
		setRemainingTimeButton.setFont(new Font("Tahoma", Font.PLAIN, 10));
		setRemainingTimeButton.setMargin(new Insets(1,5,1,5));
		setRemainingTimeButton.setToolTipText("Set time when product will be ready");
		// Set starts disabled because Now is the default choice.
		setRemainingTimeButton.setEnabled(false);
		GridBagConstraints gbc_setRemainingTimeButton = new GridBagConstraints();
		gbc_setRemainingTimeButton.anchor = GridBagConstraints.EAST;
		gbc_setRemainingTimeButton.gridx = 1;
		gbc_setRemainingTimeButton.gridy = 2;
		add(setRemainingTimeButton, gbc_setRemainingTimeButton);
		setRemainingTimeButton.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				// Showing the dialog only lets the user choose a time. The value is read later,
				// when getStartTime asks the dialog.
				dialog.setVisible(true);
				
			}
		});
	}

	protected void clearFields()
	{
		setRemainingTimeButton.setEnabled(false);
		// Clearing the dialog's selections as well means a later getStartTime does not pick up a
		// time from the previous entry.
		dialog.clearSelections();
	}

	protected void disableFields()
	{
		if (!readyInRadioButton.isSelected())
			setRemainingTimeButton.setEnabled(false);
	}

	protected StartTime getStartTime()
	{
		// Whatever the dialog reports is passed through as it is; StartTime_ReadyIn treats a null
		// time as a start of now.
		if (readyInRadioButton.isSelected())
			return new StartTime_ReadyIn(dialog.getTimeSelected());
		return null;
	}
	
	protected boolean isTimeSelected()
	{
		return readyInRadioButton.isSelected();
	}

}
