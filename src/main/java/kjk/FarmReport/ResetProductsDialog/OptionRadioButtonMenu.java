/*
 * Builds a radio-button submenu whose choices are every TristateBoolean value, tied to the given
 * preference key and shown with the option's icon.
 */
package kjk.FarmReport.ResetProductsDialog;

import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionDetails;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.Menu.RadioButtonMenu;
import kjk.FarmReport.Preferences.PreferenceKey;

public class OptionRadioButtonMenu extends RadioButtonMenu {
  
  protected OptionRadioButtonMenu(String text, PreferenceKey preferenceKey, OptionDetails optionDetails) {
    super(text, preferenceKey, TristateBoolean.values());
    setIcon(optionDetails.getIcon());    
  }
}
