/*
 * A radio-button menu action for one alarm sound. Choosing it stores the sound's name under
 * ALARM_SOUND_SELECTED, marks it selected in the shared AlarmSoundMenu and plays it. The helper
 * methods let callers find the action for a given sound, name or URL.
 */
package kjk.FarmReport.Menu.MenuAction;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;

import kjk.FarmReport.AlarmSounds.AlarmSoundMenu;
import kjk.FarmReport.AlarmSounds.Sound;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

@SuppressWarnings("serial")
public class SoundRadioButtonMenuAction extends RadioButtonMenuAction {

	private Sound sound;
	private AlarmSoundMenu alarmSoundMenu;
	
	public SoundRadioButtonMenuAction(Sound sound, AlarmSoundMenu alarmSoundMenu) {
		super(sound.getName(), sound.getToolTip(), PreferenceKey.ALARM_SOUND_SELECTED);
		this.sound = sound;
		this.alarmSoundMenu = alarmSoundMenu;
		
		// When the action is built, the sound whose name equals the stored selection becomes the
		// menu's selected sound, so the saved choice shows when the menu is built.
		if (sound.getName().equals(UserPreferences.getPreferenceString(PreferenceKey.ALARM_SOUND_SELECTED)))
			alarmSoundMenu.setSelectedSound(sound);
	}

	public void actionPerformed(ActionEvent e) {
		UserPreferences.putPreference(PreferenceKey.ALARM_SOUND_SELECTED, sound.getName());
		alarmSoundMenu.setSelectedSound(sound);
		sound.play();	
	}

	public void setSelected(boolean b) {
		putValue(Action.SELECTED_KEY, b);
	}

	public boolean isForSound(Sound s) {
		return sound.equals(s);
	}
	
	public boolean nameMatches(String name) {
		return sound.getName().equalsIgnoreCase(name);
	}	
	
	public String urlMatches(URL url) {
		if (url.equals(sound.getUrl()))
			return sound.getName();
		return null;
	}
}
