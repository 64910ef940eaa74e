/*
 * Builds the options panel for a single product, where alarm and star are plain check boxes. The
 * private constructor makes the factory methods the only way in, and they create the two rows
 * first because the base constructor needs them.
 */
package kjk.FarmReport.AddProduct.Options.OptionsPanel;

import kjk.FarmReport.AddProduct.Options.OptionPanel.CheckBox_OptionPanel;
import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionDetails;
import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionPanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;

public class ProductOptionsPanel extends OptionsPanel
    {
    private ProductOptionsPanel(GameType gameType, OptionPanel doAlarmOptionPanel, OptionPanel starOptionPanel, OptionsSettings optionsSettings)
	{
	super(gameType, doAlarmOptionPanel, starOptionPanel, optionsSettings);
	}
    
    public static ProductOptionsPanel createOptionsPanel(GameType gameType)
	{
	// These defaults match what clearOptions restores for alarm, star and irrigate.
	OptionsSettings optionsSettings = new OptionsSettings(TristateBoolean.TRUE, TristateBoolean.FALSE, false, SprinklerType.RED_SPRINKLER);
	return createOptionsPanel(gameType, optionsSettings);
	}

    public static ProductOptionsPanel createOptionsPanel(GameType gameType, OptionsSettings optionsSettings)
	{
	// A PERSIST value in the given settings would log an error and show as unchecked, since a
	// check box has only two states.
	OptionPanel doAlarmOptionPanel = new CheckBox_OptionPanel(OptionDetails.DO_ALARM, optionsSettings.isDoAlarm().convertToBoolean());
	OptionPanel starOptionPanel = new CheckBox_OptionPanel(OptionDetails.STAR, optionsSettings.isStarred().convertToBoolean());
	
	return new ProductOptionsPanel(gameType, doAlarmOptionPanel, starOptionPanel, optionsSettings);
	}
    }
