/*
 * Shows one option as a label and a drop-down of all three TristateBoolean values, so a group edit
 * can choose to check, uncheck or leave the option unchanged. Unlike the check-box panel, any
 * value, PERSIST included, can be set and read back directly.
 */
package kjk.FarmReport.AddProduct.Options.OptionPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.util.Utilities;

public class ComboBox_OptionPanel extends OptionPanel
    {
    private JComboBox comboBox;

    public ComboBox_OptionPanel(OptionDetails optionDetails, TristateBoolean selectedState)
	{
	super(optionDetails);

	JLabel label = new JLabel(optionDetails.getText());
	label.setToolTipText(optionDetails.getToolTip());
	GridBagConstraints gbc_label = new GridBagConstraints();
	gbc_label.insets = new Insets(0, 17, 0, 0);
	gbc_label.gridx = gridx++;  
	gbc_label.gridy = 0; 
	add(label, gbc_label);

	Utilities.addHorizontalSpacer(this, gridx++, 0);

	// The items are the enum constants themselves, so getSelectedItem can be cast straight back to
	// TristateBoolean, and their toString supplies the shown text, such as "Don't Change".
	comboBox = new JComboBox(TristateBoolean.values());
	comboBox.setToolTipText(optionDetails.getToolTip());
	comboBox.setSelectedItem(selectedState);
	GridBagConstraints gbc_comboBox = new GridBagConstraints();
	gbc_comboBox.anchor = GridBagConstraints.EAST;
	gbc_comboBox.insets = new Insets(5, 10, 5, 5);
	gbc_comboBox.gridx = gridx++;
	gbc_comboBox.gridy = 0;
	add(comboBox, gbc_comboBox);
	}
    
    @Override
    public void setOptionState(TristateBoolean selectedState)
	{
	comboBox.setSelectedItem(selectedState);
	}

    @Override
    public TristateBoolean getOptionState()
	{
	return (TristateBoolean) comboBox.getSelectedItem();
	}
    }
