/*
 * Builds a menu with Alarm and Star submenus that store the ON_RESET_ALARM and ON_RESET_STAR
 * preferences. createOptionsSettings reads those preferences as the starting options when several
 * products are reset. getMenu maps a clicked radio item back to the submenu it belongs to.
 */
package kjk.FarmReport.ResetProductsDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import kjk.FarmReport.AddProduct.Options.OptionPanel.OptionDetails;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Menu.RadioButtonMenu;
import kjk.FarmReport.Preferences.PreferenceKey;

@SuppressWarnings("serial")
public class ResetProductsDefaultsMenu extends JMenu {

  /**
   * Static so the static getMenu can reach the submenus; each new instance of this menu replaces
   * them.
   */
  private static OptionRadioButtonMenu alarmOptionMenu;
  private static OptionRadioButtonMenu starOptionMenu;
  
  public ResetProductsDefaultsMenu() {

    super("Default settings for Reset");
    setToolTipText("Specify defaults to apply when Products are Reset");

    alarmOptionMenu = new OptionRadioButtonMenu("Alarm", PreferenceKey.ON_RESET_ALARM, OptionDetails.DO_ALARM);
    add(alarmOptionMenu);
    
    starOptionMenu = new OptionRadioButtonMenu("Star", PreferenceKey.ON_RESET_STAR, OptionDetails.STAR);
    add(starOptionMenu);
  }
  
  /**
   * A menu must have been constructed first, or these fields are null. The event source must be a
   * JRadioButtonMenuItem, or the cast fails. A source in neither submenu is logged as an error and
   * gives null.
   */
  public static RadioButtonMenu getMenu(ActionEvent e) {

    JRadioButtonMenuItem sourceRadioButton = (JRadioButtonMenuItem) e.getSource();

    if (alarmOptionMenu.contains(sourceRadioButton)) {
      return alarmOptionMenu;
    }
    
    if (starOptionMenu.contains(sourceRadioButton)) {
      return starOptionMenu;
    }
    
    LogFile.displayError("Unexpected value: " + sourceRadioButton.getText());
    return null;
  }
}
