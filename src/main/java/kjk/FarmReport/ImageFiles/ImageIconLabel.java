/*
 * Shows a game's or promo site's image as a label that opens that site when clicked, provided a
 * browser can be launched. The public constructors all funnel into the private one with an icon, a
 * site name and a URL. Without browser support, the label is a plain icon with no tooltip or mouse
 * listener.
 */
package kjk.FarmReport.ImageFiles;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Game.PromoLink;
import kjk.FarmReport.GameType.GameType;
import kjk.util.Utilities;

public class ImageIconLabel extends JLabel
{
	public ImageIconLabel()
	{
		// The no-argument form defaults to the FARMTOWN game.
		this(GameType.FARMTOWN);
	}

	public ImageIconLabel(GameType gameType)
	{
		this(gameType, false);
	}

	public ImageIconLabel(GameType gameType, boolean useSmallLogo)
	{
		// useSmallLogo picks the game's small logo instead of its full logo; the name and URL are
		// the same either way.
		this((useSmallLogo ? gameType.getGameSmallLogo() : gameType.getGameLogo()),
		gameType.getGameName(), gameType.getGameURL());
	}

	public ImageIconLabel(PromoLink promoLink)
	{
		this(promoLink.getImageIcon(), promoLink.getSiteName(), promoLink.getSiteUrl());
	}

	private ImageIconLabel(ImageIcon imageIcon, final String siteName, final String siteUrl)
	{
		setIcon(imageIcon);

		if(Utilities.canLaunchBrowser())
		{
			setToolTipText("Click to go to " + siteName);
			// The hand cursor on enter and the default cursor on exit signal that the label is
			// clickable.
			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					goToSite(siteUrl);
				}

				@Override
				public void mouseEntered(MouseEvent e)
				{
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseExited(MouseEvent e)
				{
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
	}

	private void goToSite(String siteUrl)
	{
		try
		{
			Utilities.launchBrowser(siteUrl);
		}
		catch(Exception e1)
		{
			// A launch failure is shown through the log file instead of propagating out of the
			// mouse handler.
			LogFile.displayError(e1);
		}
	}
}
