/*
 * Holds the website address and a promo link built from it, joining an icon image, a display label
 * and that address.
 */
package kjk.FarmReport.Database;

import kjk.FarmReport.Game.PromoLink;
import kjk.FarmReport.ImageFiles.Images;

public class DirtFarmerWebsite {
	public static final String DF_WEBSITE_URL = "http://www.promo-site.example";
	public static final PromoLink DF_PROMO_LINK = new PromoLink(Images.getRecByDirtFarmerIconImage(), "Dirt Farmer", DF_WEBSITE_URL);
}
