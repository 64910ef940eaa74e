/*
 * Builds the Alarm Sound menu: a checkbox that turns playback on or off, radio items for the
 * built-in sounds and then the sounds kept in the preferences, and an item that opens the
 * add-sound dialog. Every radio item comes from createSoundRadioButton, so each action in the
 * group is a SoundRadioButtonMenuAction. The lookup methods cast to that type and ask it about
 * URLs, names or the default sound. The sound to play is held in selectedSound through
 * setSelectedSound, and ensureSelection falls back to the default when no item starts selected.
 * The dialog calls findUrl, isNameCollision and addSound on this menu.
 */
package kjk.FarmReport.AlarmSounds;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import kjk.FarmReport.Menu.MenuAction.MenuAction;
import kjk.FarmReport.Menu.MenuAction.SoundRadioButtonMenuAction;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.util.Utilities;

// ========================================================
// Alarm sounds menu support
// ========================================================

public class AlarmSoundMenu extends JMenu
{
	public AlarmSoundMenu() {
		super("Alarm Sound");

		// Must exist before any radio item is made, because createSoundRadioButton reads its state
		// to enable each sound action.
		playAlarmSoundCheckBoxMenuItem = new JCheckBoxMenuItem(playAlarmSoundAction);
		add(playAlarmSoundCheckBoxMenuItem);
		addSeparator();
		addStockSounds();
		addCustomSounds();
		// Runs after both sound lists are in place, so it steps in only when neither left an item
		// selected.
		ensureSelection();
		addSeparator();
		addAlarmSoundMenuItem = new JMenuItem(addAlarmSoundAction);
		add(addAlarmSoundMenuItem);

		// Add Alarm Sound starts enabled only when playback is on, in step with the sound items.
		addAlarmSoundAction.setEnabled(playAlarmSoundCheckBoxMenuItem.isSelected());
	}

	private void addStockSounds() {

		// Collect the stock sounds in an array list...

		ArrayList<Sound> stockSounds = new ArrayList<Sound>();

		// The shared static default instance itself is listed, so ensureSelection can find its
		// item by asking each action about it; stock sounds whose resource failed to load are
		// skipped below.
		stockSounds.add(defaultSound);
		stockSounds.add(new StockSound("Beboop", "beboop.wav"));
		stockSounds.add(new StockSound("Bell", "bell.wav"));
		stockSounds.add(new StockSound("Chime", "chime.wav"));
		stockSounds.add(new StockSound("Cow", "cow.au"));
		stockSounds.add(new StockSound("Cowbell", "cowbell.au"));
		stockSounds.add(new StockSound("Flute", "flute.wav"));
		// Goat and Lamb are left out on Linux.
		if (!Utilities.isLinux())
			stockSounds.add(new StockSound("Goat", "goat.au"));
		stockSounds.add(new StockSound("Hen", "hen.au"));
		if (!Utilities.isLinux())
			stockSounds.add(new StockSound("Lamb", "lamb.au"));
		stockSounds.add(new StockSound("Marimba 1", "marimba1.wav"));
		stockSounds.add(new StockSound("Marimba 2", "marimba2.wav"));
		stockSounds.add(new StockSound("Pop", "pop.wav"));
		stockSounds.add(new StockSound("Rooster", "rooster.au"));
		stockSounds.add(new StockSound("Splat", "splat.wav"));
		stockSounds.add(new StockSound("Tang", "tang.wav"));

		// Add the stock sounds to the menu...

		for (Sound sound : stockSounds)
			if (sound.isValid())
				add(createSoundRadioButton(sound));
	}

	private void addCustomSounds() {

		// Collect the custom sounds from the preferences...

		ArrayList<Sound> customSounds = UserPreferences.getPreferenceAlarmSounds();

		// Add the custom sounds to the menu...

		for (Sound sound : customSounds)
			add(createSoundRadioButton(sound));
	}

	/**
	 * Each action is enabled according to the playback checkbox, and every item joins the single
	 * button group, so at most one sound is selected.
	 */
	private JRadioButtonMenuItem createSoundRadioButton(Sound sound) {
		SoundRadioButtonMenuAction action = new SoundRadioButtonMenuAction(sound, this);
		action.setEnabled(playAlarmSoundCheckBoxMenuItem.isSelected());
		JRadioButtonMenuItem radioButton = new JRadioButtonMenuItem(action);
		alarmSoundsButtonGroup.add(radioButton);
		return radioButton;
	}

	//
	// Let's have the Default sound serve as a failsafe. If for some
	// reason none of the menu items got selected, we'll select it.
	//

	private void ensureSelection() {
		// Nothing in the group is selected, for example when no action marked its item selected
		// while the menu was built.
		if (alarmSoundsButtonGroup.getSelection() == null) {
			Enumeration<AbstractButton> buttons = alarmSoundsButtonGroup.getElements();
			while (buttons.hasMoreElements()) {
				AbstractButton button = buttons.nextElement();
				SoundRadioButtonMenuAction action = (SoundRadioButtonMenuAction) button.getAction();
				if (action.isForSound(defaultSound)) {
					action.setSelected(true);
					break;
				}
			}
			// The default becomes the selected sound and its name is saved even if no item for it
			// was found, e.g. when its resource failed to load.
			setSelectedSound(defaultSound);
			UserPreferences.putPreference(PreferenceKey.ALARM_SOUND_SELECTED, defaultSound.getName());
		}
	}

	public static Sound getDefaultSound() {
		return defaultSound;
	}

	public void playAlarmSound() {
		// Does nothing while playback is switched off.
		if (playAlarmSoundCheckBoxMenuItem.isSelected())
			selectedSound.play();
	}

	public void setSelectedSound(Sound sound) {
		selectedSound = sound;
	}

	/**
	 * Returns the name reported by the first item whose action matches the URL, or null when none
	 * does.
	 */
	protected String findUrl(URL url) {
		Enumeration<AbstractButton> buttons = alarmSoundsButtonGroup.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			SoundRadioButtonMenuAction action = (SoundRadioButtonMenuAction) button.getAction();
			String name = action.urlMatches(url);
			if (name != null)
				return name;
		}
		return null;
	}

	/**
	 * True as soon as any item's action reports a match for the name.
	 */
	protected boolean isNameCollision(String name) {
		Enumeration<AbstractButton> buttons = alarmSoundsButtonGroup.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			SoundRadioButtonMenuAction action = (SoundRadioButtonMenuAction) button.getAction();
			if (action.nameMatches(name))
				return true;
		}
		return false;
	}

	protected void addSound(Sound sound) {
		// The last two items are the trailing separator and Add Alarm Sound, so count minus 2 is
		// the separator's index. Example: with 20 items the new sound goes in at index 18, just
		// above the separator.
		int separatorPos = getItemCount() - 2;
		JRadioButtonMenuItem radioButton = createSoundRadioButton(sound);
		insert(radioButton, separatorPos);
		// Selects the new item in the group and runs its action as a user click would.
		radioButton.doClick();
	}

	public void setPlayAlarmSound(boolean selected) {
		playAlarmSoundCheckBoxMenuItem.setSelected(selected);
		UserPreferences.putPreference(PreferenceKey.PLAY_ALARM_SOUND, selected);
	}

	/**
	 * The playback checkbox itself is left as it is.
	 */
	public void setEnabled_alarmSounds(boolean enable) {
		Enumeration<AbstractButton> alarmSoundsRadioButtons = alarmSoundsButtonGroup.getElements();
		while (alarmSoundsRadioButtons.hasMoreElements()) {
			AbstractButton button = alarmSoundsRadioButtons.nextElement();
			button.setEnabled(enable);
		}
		addAlarmSoundAction.setEnabled(enable);
	}

	private class AddAlarmSoundMenuAction extends MenuAction
	{
		protected AddAlarmSoundMenuAction(String name, String ttip) {
			super(name, ttip);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Built once on first use and reused; showDialog resets its fields for each opening.
			if (dialog == null)
				dialog = new AddAlarmSoundDialog(AlarmSoundMenu.this);
			dialog.showDialog();
		}

		private AddAlarmSoundDialog dialog;
	}

	//
	// Data...
	//

	private JCheckBoxMenuItem playAlarmSoundCheckBoxMenuItem;
	private MenuAction playAlarmSoundAction = new MenuAction("Play Alarm Sound", "Play sound with pop-up alarm",
			PreferenceKey.PLAY_ALARM_SOUND);
	private JMenuItem addAlarmSoundMenuItem;
	private AddAlarmSoundMenuAction addAlarmSoundAction = new AddAlarmSoundMenuAction("Add Alarm Sound",
			"Add a custom alarm sound");
	private ButtonGroup alarmSoundsButtonGroup = new ButtonGroup();
	/**
	 * Static, so every menu shares this one default; it uses the same resource as the Marimba 1
	 * stock sound.
	 */
	private static Sound defaultSound = new StockSound("Default", "marimba1.wav");
	private Sound selectedSound;

}
