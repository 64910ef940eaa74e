/*
 * Builds the options panel used to change a group of products at once, where alarm and star are
 * drop-downs that also offer "Don't Change". The given settings' three-state values are passed
 * through unconverted, so PERSIST can be shown. The private constructor leaves the factory as the
 * only way in.
 */
package kjk.FarmReport.AddProduct.Options.OptionsPanel;

import kjk.FarmReport.AddProduct.Options.OptionPanel.ComboBox_OptionPanel;
import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionDetails;
import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionPanel;
import kjk.FarmReport.GameType.GameType;

public class ProductsOptionsPanel extends OptionsPanel
    {
    private ProductsOptionsPanel(GameType gameType, OptionPanel doAlarmOptionPanel, OptionPanel starOptionPanel, OptionsSettings optionsSettings)
	{
	super(gameType, doAlarmOptionPanel, starOptionPanel, optionsSettings);
	}
    
    public static ProductsOptionsPanel createOptionsPanel(GameType gameType, OptionsSettings optionsSettings)
	{
	OptionPanel doAlarmOptionPanel = new ComboBox_OptionPanel(OptionDetails.DO_ALARM, optionsSettings.isDoAlarm());
	OptionPanel starOptionPanel = new ComboBox_OptionPanel(OptionDetails.STAR, optionsSettings.isStarred());
	
	return new ProductsOptionsPanel(gameType, doAlarmOptionPanel, starOptionPanel, optionsSettings);
	}
    }
