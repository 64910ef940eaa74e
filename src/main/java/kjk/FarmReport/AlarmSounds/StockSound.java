/*
 * Alarm sound loaded from an audio resource packaged with the program and looked up relative to
 * the AudioFiles class; it has no file URL and no tool tip.
 */
package kjk.FarmReport.AlarmSounds;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.FileNotFoundException;
import java.net.URL;

import kjk.FarmReport.AudioFiles.AudioFiles;
import kjk.FarmReport.FileIO.LogFile;

// ========================================================
// An alarm sound from an embedded resource.
// ========================================================

public class StockSound extends Sound
{
	protected StockSound(String name, String path) {
		super(name, getAudioClipResource(path));
	}

	@Override
	public URL getUrl() {
		return null;
	}

	@Override
	public String getToolTip() {
		return null;
	}

	private static AudioClip getAudioClipResource(String clipPath) {
		// A relative path such as bell.wav is resolved in AudioFiles' package; a missing resource
		// is reported and leaves the sound invalid.
		URL url = AudioFiles.class.getResource(clipPath);
		if (url == null) {
			LogFile.displayError(new FileNotFoundException(clipPath));
			return null;
		}
		return Applet.newAudioClip(url);
	}
}
