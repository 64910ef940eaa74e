/*
 * Serves as the base row for one option: it lays out a one-row grid with the option's icon in
 * column 0 and leaves the column counter at 1 for subclasses to continue from. Subclasses supply
 * how the option's state is read and set as a TristateBoolean.
 */
package kjk.FarmReport.AddProduct.Options.OptionPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;

public abstract class OptionPanel extends JPanel
    {
    public OptionPanel(OptionDetails optionDetails)
	{
	setLayout(new GridBagLayout());
	
	JLabel icon = new JLabel(optionDetails.getIcon());
	icon.setToolTipText(optionDetails.getToolTip());
	
	GridBagConstraints gbc_icon = new GridBagConstraints();
	gbc_icon.gridx = gridx++;
	gbc_icon.gridy = 0;
	
	add(icon, gbc_icon);
	}
    
    public abstract void setOptionState(TristateBoolean selectedState);
    
    public abstract TristateBoolean getOptionState();

    protected int gridx = 0;
    
    }
