package kjk.FarmReport.Game;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Used for creating promotional links (such as affiliate links)
 * shown for a game.
 *
 */
public class PromoLink {

	private ImageIcon imageIcon;
	private String siteName;
	private String siteUrl;
	
	public PromoLink(Image image, String siteName, String siteUrl) {
		// The Image is wrapped once here, and getImageIcon returns this same icon on every call.
		this.imageIcon = new ImageIcon(image);
		this.siteName = siteName;
		this.siteUrl = siteUrl;
	}
	
	public ImageIcon getImageIcon() {
		return imageIcon;
	}
	
	public String getSiteName() {
		return siteName;
	}
	
	public String getSiteUrl() {
		return siteUrl;
	}
}
