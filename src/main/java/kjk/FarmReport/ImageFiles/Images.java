/*
 * Loads the application's images as resources from this class's package through the default
 * toolkit. Shared icons are loaded once, into static fields, when the class is initialised, and
 * static getters hand out those same objects to every caller. Each instance instead holds one
 * game's logo, small logo and tab icon, loaded from paths given to its constructor. Every load
 * goes through getImageResource, which logs a missing file and returns null for it.
 */
package kjk.FarmReport.ImageFiles;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

import kjk.FarmReport.FileIO.LogFile;

public class Images
{
	private static final String splashScreenIconPath = "SplashScreen/SplashScreen.gif";
	/**
	 * Built once at class initialisation, so every getSplashScreenImageIcon call returns this same
	 * shared ImageIcon; the other static icons below follow the same pattern.
	 */
	private static ImageIcon splashScreenImageIcon = new ImageIcon(getImageResource(splashScreenIconPath));

	private static final String farmReportIconPath = "FarmReportIcon.png";
	/**
	 * Kept as a raw Image rather than an ImageIcon because callers need an Image, e.g.
	 * IrrigateDialog passes it to setIconImage.
	 */
	private static Image farmReportIconImage = getImageResource(farmReportIconPath);

	private static final String dirtFarmerIconPath = "DirtFarmerIcon.png";
	private static Image dirtFarmerIconImage = getImageResource(dirtFarmerIconPath);

	private static final String recByDirtFarmerIconPath = "RecByDirtFarmerIcon.png";
	private static Image recByDirtFarmerIconImage = getImageResource(recByDirtFarmerIconPath);

	private static final String alarmIconPath = "AlarmIcon.png";
	private static ImageIcon alarmImageIcon = new ImageIcon(getImageResource(alarmIconPath));
	
	private static final String smallAlarmIconPath = "SmallAlarmIcon.png";
	private static ImageIcon smallAlarmImageIcon = new ImageIcon(getImageResource(smallAlarmIconPath));

	private static final String irrigatedIconPath = "IrrigatedIcon.png";
	private static ImageIcon irrigatedIcon = new ImageIcon(getImageResource(irrigatedIconPath));

	private static final String starIconPath = "StarIcon.png";
	private static ImageIcon starIcon = new ImageIcon(getImageResource(starIconPath));

	private static final String connectedIconPath = "ConnectedIcon.png";
	private static ImageIcon connectedIcon = new ImageIcon(getImageResource(connectedIconPath));

	private static final String notConnectedIconPath = "NotConnectedIcon.png";
	private static ImageIcon notConnectedIcon = new ImageIcon(getImageResource(notConnectedIconPath));

	private static final String badCredentialsIconPath = "BadCredentialsIcon.png";
	private static ImageIcon badCredentialsIcon = new ImageIcon(getImageResource(badCredentialsIconPath));

	private static final String systemErrorIconPath = "SystemErrorIcon.png";
	private static ImageIcon systemErrorIcon = new ImageIcon(getImageResource(systemErrorIconPath));

	/**
	 * Per-game images; any of them may be null when the constructor received a null path for it.
	 */
	private ImageIcon logo;
	private ImageIcon smallLogo;
	private ImageIcon tabIcon;

	public Images(String logoPath, String smallLogoPath, String tabIconPath)
	{
		// A null path leaves the matching icon null instead of attempting a lookup, so a game may
		// omit any of its three images, and the getters then return null.
		this.logo = (logoPath == null ? null : new ImageIcon(getImageResource(logoPath)));
		this.smallLogo = (smallLogoPath == null ? null : new ImageIcon(getImageResource(smallLogoPath)));
		this.tabIcon = (tabIconPath == null ? null : new ImageIcon(getImageResource(tabIconPath)));
	}

	/**
	 * May return null; see the constructor.
	 */
	public ImageIcon getLogo()
	{
		return logo;
	}

	public ImageIcon getSmallLogo()
	{
		return smallLogo;
	}

	public ImageIcon getTabIcon()
	{
		return tabIcon;
	}

	public static ImageIcon getSplashScreenImageIcon()
	{
		return splashScreenImageIcon;
	}

	public static Image getFarmReportIconImage()
	{
		return farmReportIconImage;
	}

	public static Image getDirtFarmerIconImage()
	{
		return dirtFarmerIconImage;
	}

	public static Image getRecByDirtFarmerIconImage()
	{
		return recByDirtFarmerIconImage;
	}

	public static ImageIcon getAlarmImageIcon()
	{
		return alarmImageIcon;
	}
	
	public static ImageIcon getSmallAlarmImageIcon()
	{
		return smallAlarmImageIcon;
	}

	public static ImageIcon getIrrigatedIcon()
	{
		return irrigatedIcon;
	}

	public static ImageIcon getStarIcon()
	{
		return starIcon;
	}

	public static ImageIcon getConnectedIcon()
	{
		return connectedIcon;
	}

	public static ImageIcon getNotConnectedIcon()
	{
		return notConnectedIcon;
	}

	public static ImageIcon getBadCredentialsIcon()
	{
		return badCredentialsIcon;
	}

	public static ImageIcon getSystemErrorIcon()
	{
		return systemErrorIcon;
	}

	/**
	 * Returns an image corresponding to a given relative path.
	 *
	 * @param path The relative path to the image, e.g. "FarmIcon.png".
	 * @return The image from the default toolkit, or <code>null</code> if the file is not found.
	 */
	private static Image getImageResource(String path)
	{
		/* The path is resolved relative to the Images class, so the images
		 * are looked up in this class's package. */
		URL url = Images.class.getResource(path);

		// A path that does not resolve is logged and reported as null instead of raising an
		// exception; for the static fields, this happens during class initialisation.
		if(url == null)
		{
			LogFile.displayError("File not found: " + path);
			return null;
		}

		// Toolkit.getImage returns at once and loads the pixels later, so a URL that resolves here
		// does not by itself prove the file decodes as an image.
		return Toolkit.getDefaultToolkit().getImage(url);
	}
}
