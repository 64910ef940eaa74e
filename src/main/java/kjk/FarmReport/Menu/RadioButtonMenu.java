/*
 * Builds a menu of mutually exclusive radio items, one for each enum value, each driven by an
 * action bound to the menu's preference key. The shared button group keeps at most one item
 * selected, and putPreference stores a chosen value under that same key.
 */
package kjk.FarmReport.Menu;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import kjk.FarmReport.Menu.MenuAction.RadioButtonMenuAction;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

public class RadioButtonMenu extends JMenu {

    protected ButtonGroup   buttonGroup = new ButtonGroup();

    /**
     * Passed to every item's action and used by putPreference, so the items and this menu share
     * one setting key.
     */
    protected PreferenceKey preferenceKey;

    public RadioButtonMenu( String text, PreferenceKey preferenceKey, RadioButtonEnum[] enumValues ) {
        super(text);

        this.preferenceKey = preferenceKey;

        // Items appear in array order; each label is the value's toString and its tooltip comes
        // from getMenuToolTip.
        for ( RadioButtonEnum enumV : enumValues ) {
            RadioButtonMenuAction action =
                new RadioButtonMenuAction(enumV.toString(), enumV.getMenuToolTip(), preferenceKey);
            JRadioButtonMenuItem radioButton = new JRadioButtonMenuItem(action);
            buttonGroup.add(radioButton);
            this.add(radioButton);
        }
    }

    /**
     * Scans this menu's button group using equals, returning false when the item belongs to
     * another menu or the group is empty.
     */
    public boolean contains( JRadioButtonMenuItem radioButton ) {
        boolean found = false;

        Enumeration<AbstractButton> buttons = buttonGroup.getElements();
        while ( buttons.hasMoreElements() ) {
            AbstractButton button = buttons.nextElement();
            if ( radioButton.equals(button) ) {
                found = true;
                break;
            }
        }

        return found;
    }

    public void putPreference( String value ) {
        UserPreferences.putPreference(preferenceKey, value);
    }

    public interface RadioButtonEnum {

        String getMenuToolTip();
    }

}
