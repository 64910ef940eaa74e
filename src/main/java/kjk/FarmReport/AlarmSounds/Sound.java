/*
 * Base for alarm sounds: a display name and an audio clip. Subclasses load the clip and may pass
 * null when loading fails, which isValid reports.
 */
package kjk.FarmReport.AlarmSounds;

import java.applet.AudioClip;
import java.net.URL;

// ========================================================
// A base class for alarm sounds.
// ========================================================

public abstract class Sound
{
	protected Sound(String name, AudioClip audioClip) {
		this.name = name;
		this.audioClip = audioClip;
	}

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public abstract URL getUrl();

	public abstract String getToolTip();

	/**
	 * Valid only when a clip was loaded.
	 */
	public boolean isValid() {
		if (audioClip != null)
			return true;
		return false;
	}

	public void play() {
		// Needs a valid sound; a null clip cannot be played.
		audioClip.play();
	}

	//
	// Data...
	//

	protected String name;
	protected AudioClip audioClip;
}
