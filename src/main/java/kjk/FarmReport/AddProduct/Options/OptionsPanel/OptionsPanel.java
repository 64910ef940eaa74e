/*
 * Stacks the option rows into a titled, bordered panel, one row per grid line: alarm, star, then
 * irrigate only when the game has the irrigate feature, then a spacer. Subclasses decide whether
 * the alarm and star rows are check boxes or combo boxes and pass them in. getOptionsSettings
 * gathers the rows' current states into one OptionsSettings. clearOptions puts them back to alarm
 * on, with star and irrigate off.
 */
package kjk.FarmReport.AddProduct.Options.OptionsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.AddProduct.Options.OptionPanel.IrrigateOptionPanel;
import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionPanel;
import kjk.FarmReport.Game.GameFeature;
import kjk.FarmReport.GameType.GameType;
import kjk.util.Utilities;

public abstract class OptionsPanel extends JPanel
    {
    protected OptionsPanel(GameType gameType, OptionPanel doAlarmOptionPanel, OptionPanel starOptionPanel, OptionsSettings optionsSettings)
	{
	setLayout(new GridBagLayout());
	setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
	
	int gridy = 0;
	
	// Alarm
	this.doAlarmOptionPanel = doAlarmOptionPanel;	
	addToOptionsPanel(this.doAlarmOptionPanel, gridy++); 
	
	// Star
	this.starOptionPanel = starOptionPanel;	
	addToOptionsPanel(this.starOptionPanel, gridy++); 
	
	// Irrigate
	if (gameType.getGameDetails().hasFeature(GameFeature.IRRIGATE))
	    {
	    irrigateOptionPanel = new IrrigateOptionPanel(gameType, optionsSettings);
	    addToOptionsPanel(irrigateOptionPanel, gridy++);
	    }
	
	// The spacer's row follows whichever rows were added: row 2 without irrigate, row 3 with it.
	Utilities.addHorizontalSpacer(this, 0, gridy++);
	}
    
    
    private void addToOptionsPanel(JPanel optionPanel, int gridy)
	{
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridx = 0;
	gbc.gridy = gridy;
	gbc.insets = new Insets(0, 10, 0, 0);
	
	add(optionPanel, gbc);
	}
    
    public OptionsSettings getOptionsSettings()
	{
	// Without an irrigate row the result has irrigate false and a null sprinkler. With one, the
	// check-box state is always TRUE or FALSE, so the boolean conversion is exact.
	OptionsSettings optionsSettings = new OptionsSettings(doAlarmOptionPanel.getOptionState(),
		starOptionPanel.getOptionState(),
		irrigateOptionPanel != null ? irrigateOptionPanel.getOptionState().convertToBoolean() : false,  
		irrigateOptionPanel != null ? irrigateOptionPanel.getSprinkler() : null);
	return optionsSettings;
	}
    
    public void clearOptions()
	{
 	doAlarmOptionPanel.setOptionState(TristateBoolean.TRUE);
 	if (irrigateOptionPanel != null) irrigateOptionPanel.setOptionState(TristateBoolean.FALSE);
	starOptionPanel.setOptionState(TristateBoolean.FALSE);
	}
    
    public IrrigateOptionPanel getIrrigateOptionPanel()
	{
	return irrigateOptionPanel;
	}

    private OptionPanel doAlarmOptionPanel;
    private IrrigateOptionPanel irrigateOptionPanel;
    private OptionPanel starOptionPanel;
    }
