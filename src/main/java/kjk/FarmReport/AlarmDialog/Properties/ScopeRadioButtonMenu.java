package kjk.FarmReport.AlarmDialog.Properties;

import kjk.FarmReport.Menu.RadioButtonMenu;
import kjk.FarmReport.Preferences.PreferenceKey;

/**
 * The ScopeRadioButtonMenu defines a set of mutually 
 * exclusive menu options with the Scope enum values.
 */
public class ScopeRadioButtonMenu extends RadioButtonMenu
{
	protected ScopeRadioButtonMenu(String text, PreferenceKey preferenceKey)
	{
		super(text, preferenceKey, Scope.values());
		// For example, the tooltip becomes "Specify behavior of 'Reset All' button".
		String buttonName = '\'' + text + '\'';
		setToolTipText("Specify behavior of " + buttonName +
				" button");
	}
}
