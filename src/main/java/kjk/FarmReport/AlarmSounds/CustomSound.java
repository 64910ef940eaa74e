/*
 * Alarm sound loaded from a file URL. One constructor takes a URL already built from a chosen
 * file. The other parses text, checks that the file exists and reports problems through LogFile;
 * the clip is left null, and the sound invalid, when a check fails.
 */
package kjk.FarmReport.AlarmSounds;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import kjk.FarmReport.FileIO.LogFile;

// ========================================================
// An alarm sound from an external file.
// ========================================================

public class CustomSound extends Sound
{

	protected CustomSound(String name, URL url) {
		super(name, Applet.newAudioClip(url));
		this.url = url;
	}

	public CustomSound(String name, String urlString) {
		super(name, getAudioClipFile(urlString));
		// Parsed a second time for the field; the result is null if the text is malformed, an
		// error already shown once.
		url = createURL(urlString);
	}

	@Override
	public URL getUrl() {
		return url;
	}

	@Override
	public String getToolTip() {
		return getUrl().getPath();
	}

	private static AudioClip getAudioClipFile(String urlString) {
		URL url = createURL(urlString);
		// A malformed string was reported by createURL; the sound is then invalid.
		if (url == null)
			return null;
		File file;
		try {
			// Example: file:/home/x/bell.wav yields /home/x/bell.wav as the file whose existence
			// is checked.
			file = new File(url.toURI().getSchemeSpecificPart());
		}
		catch (URISyntaxException e) {
			LogFile.displayError(e);
			return null;
		}
		if (!file.exists()) {
			LogFile.displayError(new FileNotFoundException(url.getPath()));
			return null;
		}
		return Applet.newAudioClip(url);
	}

	private static URL createURL(String urlString) {
		URL url = null;
		try {
			url = new URL(urlString);
		}
		catch (MalformedURLException e) {
			LogFile.displayError(e);
		}
		return url;
	}

	//
	// Data...
	//

	private URL url;
}
