/*
 * Shows one option as a check box placed after the icon that the base panel puts in column 0, and
 * maps its checked state to and from TRUE and FALSE. A check box cannot show PERSIST, so setting
 * that value only logs an error and leaves the box unchanged.
 */
package kjk.FarmReport.AddProduct.Options.OptionPanel;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.FileIO.LogFile;
import kjk.util.Utilities;

public class CheckBox_OptionPanel extends OptionPanel
    {
    public CheckBox_OptionPanel(OptionDetails optionDetails, boolean isSelected)
	{
	super(optionDetails);
	
	checkBox = new JCheckBox(optionDetails.getText());
	checkBox.setToolTipText(optionDetails.getToolTip());
	checkBox.setSelected(isSelected);
	
	GridBagConstraints gbc_checkBox = new GridBagConstraints();
	// The post-increment takes the next free column from the shared counter (1 here) and leaves it
	// at 2 for the spacer.
	gbc_checkBox.gridx = gridx++; 
	gbc_checkBox.gridy = 0; 
	add(checkBox, gbc_checkBox);
	
	Utilities.addHorizontalSpacer(this, gridx++, 0);
	}
    
    @Override
    public void setOptionState(TristateBoolean selectedState)
	{
	if (selectedState == TristateBoolean.PERSIST) // This means that an invalid value was passed in so just exit
	    {
	    LogFile.displayError("Unexpected value: " + selectedState);
	    return;
	    }
	checkBox.setSelected(selectedState.convertToBoolean());
	}

    @Override
    public TristateBoolean getOptionState()
	{
	return TristateBoolean.convertFromBoolean(checkBox.isSelected());
	}
    
    protected JCheckBox checkBox;
    }
