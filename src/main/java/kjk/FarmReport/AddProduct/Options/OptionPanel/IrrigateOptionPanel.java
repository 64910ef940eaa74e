/*
 * Extends the irrigate check box with a sprinkler drop-down in the next column, which is enabled
 * only while the box is checked. The sprinkler starts from the saved settings. It is reset to the
 * user's preferred sprinkler for the active farm tab whenever a change event arrives or the option
 * is set to TRUE or FALSE. Callers read the sprinkler with getSprinkler alongside getOptionState.
 */
package kjk.FarmReport.AddProduct.Options.OptionPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.TabbedPane.TabId;

public class IrrigateOptionPanel extends CheckBox_OptionPanel implements ChangeListener
    {
    private JComboBox sprinklerComboBox;
    private GameType gameType;
    
    public IrrigateOptionPanel(GameType gameType, OptionsSettings optionsSettings)
	{
	super(OptionDetails.IRRIGATE, optionsSettings.isIrrigate());
	this.gameType = gameType;
	
	sprinklerComboBox = new JComboBox(SprinklerType.values());
	sprinklerComboBox.setSelectedItem(optionsSettings.getSprinkler());
	sprinklerComboBox.setToolTipText("Choose the sprinkler to use");
	GridBagConstraints gbc_sprinklerComboBox = new GridBagConstraints();
	gbc_sprinklerComboBox.insets = new Insets(0, 45, 5, 5);
	gbc_sprinklerComboBox.gridx = gridx++;
	gbc_sprinklerComboBox.gridy = 0;
	add(sprinklerComboBox, gbc_sprinklerComboBox);
	// The enabled state has to match the initial check state here, because the listener below
	// reacts only to later clicks.
	sprinklerComboBox.setEnabled(checkBox.isSelected());
	
	// Enable the sprinkler choice only while irrigation is checked
	checkBox.addActionListener(
	    new ActionListener()
		{
		@Override
		public void actionPerformed(ActionEvent event)
		    {
		    sprinklerComboBox.setEnabled(checkBox.isSelected());
		    } 
		});
	}
    
    public SprinklerType getSprinkler()
	{
	return (SprinklerType) sprinklerComboBox.getSelectedItem();
	}

    /**
     * Any change event this panel receives discards the current sprinkler choice in favour of the
     * preferred one.
     */
    @Override
    public void stateChanged(ChangeEvent e)
	{
	setSprinklerToDefault();
	}

    @Override
    public void setOptionState(TristateBoolean selectedState)
	{
	super.setOptionState(selectedState);
	
	// PERSIST is skipped because the superclass has already logged it, and convertToBoolean would
	// log a second error.
	if (selectedState != TristateBoolean.PERSIST)
	    {
	    setSprinklerToDefault();
	    sprinklerComboBox.setEnabled(selectedState.convertToBoolean());
	    }
	}
    

    private void setSprinklerToDefault()
	{
	// There may be no active farm tab yet
	TabId farmTab = FarmReport.getActiveFarmTabId();
	if (farmTab != null)
	    {
	    SprinklerType sprinkler = UserPreferences.getPreferenceSprinklerType(gameType.getGameName(), farmTab);
	    sprinklerComboBox.setSelectedItem(sprinkler);
	    }
	}
    }
