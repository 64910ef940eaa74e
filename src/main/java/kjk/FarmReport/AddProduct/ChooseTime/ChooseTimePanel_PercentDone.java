/*
 * Shows a "Percent Done" radio button and a 0 to 100 integer spinner that is usable only while
 * that button is selected. The button joins the shared ButtonGroup and notifies the parent's
 * listener, which calls disableFields; a second listener of its own enables the spinner.
 * getStartTime turns the spinner value into a StartTime_PercentDone, or returns null when another
 * choice is selected.
 */
package kjk.FarmReport.AddProduct.ChooseTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import kjk.util.Utilities;

class ChooseTimePanel_PercentDone extends JPanel
{
	private JRadioButton percentDoneRadioButton;
	private JSpinner percentSpinner;

	protected ChooseTimePanel_PercentDone(ButtonGroup startedTimeButtonGroup, ActionListener radioButtonListener)
	{
		setLayout(new GridBagLayout());

		percentDoneRadioButton = new JRadioButton("Percent Done");
		percentDoneRadioButton.setToolTipText("Product is \"X\" percent done");
		percentDoneRadioButton.addActionListener(radioButtonListener);
		percentDoneRadioButton.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				percentSpinner.setEnabled(true);
				
			}
		});
		startedTimeButtonGroup.add(percentDoneRadioButton);
		GridBagConstraints gbc_choosePercentRadioButton = new GridBagConstraints();
		gbc_choosePercentRadioButton.anchor = GridBagConstraints.WEST;
		gbc_choosePercentRadioButton.gridx = 0;
		gbc_choosePercentRadioButton.gridy = 2;
		add(percentDoneRadioButton, gbc_choosePercentRadioButton);
		
		Utilities.addHorizontalSpacer(this,1,2);
		percentSpinner = setupPercentSpinner();
		// The spinner starts disabled because Now is the default choice.
		percentSpinner.setEnabled(false);

		GridBagConstraints gbc_percentSpinner = new GridBagConstraints();
		gbc_percentSpinner.anchor = GridBagConstraints.EAST;
		gbc_percentSpinner.gridx = 2;
		gbc_percentSpinner.gridy = 2;
		add(percentSpinner, gbc_percentSpinner);
	}

	private JSpinner setupPercentSpinner()
	{
		// The model holds Integer values from 0 to 100 in steps of 1, so the Integer casts in
		// getStartTime and setPercentSpinnerMinValue hold.
		SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel();
		spinnerNumberModel.setValue(new Integer(0));
		spinnerNumberModel.setStepSize(new Integer(1));
		spinnerNumberModel.setMinimum(new Integer(0));
		spinnerNumberModel.setMaximum(new Integer(100));
		JSpinner percentSpinner = new JSpinner(spinnerNumberModel);
		percentSpinner.setToolTipText("Choose percent done");
		return percentSpinner;
	}

	protected void clearFields()
	{
		percentSpinner.setEnabled(false);
		// Clearing disables the spinner and puts the value back to 0 to match the reset to Now.
		percentSpinner.getModel().setValue(new Integer(0));
	}

	protected void disableFields()
	{
		// The spinner is left enabled only when this panel's own button is the one just selected.
		if (!percentDoneRadioButton.isSelected())
			percentSpinner.setEnabled(false);
	}

	protected StartTime getStartTime()
	{
		if (percentDoneRadioButton.isSelected())
			return new StartTime_PercentDone(((Integer) percentSpinner.getValue()).intValue());
		return null;
	}

	protected void setPercentSpinnerMinValue(int newMin)
	{
		// Changing the minimum does not move the current value, so a lower value is pushed up. For
		// example, a value of 10 with a new minimum of 25 becomes 25, while a lower minimum leaves
		// the value as it is.
		SpinnerNumberModel spinnerModel = (SpinnerNumberModel) percentSpinner.getModel();
		spinnerModel.setMinimum(newMin);
		int currentVal = ((Integer) percentSpinner.getValue()).intValue();
		if (currentVal < newMin)
			percentSpinner.setValue(newMin);
	}
	
	protected boolean isTimeSelected()
	{
		return percentDoneRadioButton.isSelected();
	}
}
