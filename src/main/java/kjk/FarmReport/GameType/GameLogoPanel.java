/*
 * Builds a small vertical panel that shows a game's logo label and, only when the game's details
 * supply a promo link, a promo image label below it; GamePanel places it in its lower-right
 * corner.
 */
package kjk.FarmReport.GameType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import kjk.FarmReport.Game.PromoLink;
import kjk.FarmReport.ImageFiles.ImageIconLabel;

public class GameLogoPanel extends JPanel
{
  // -------------------------------------------------------------------------

  // constructor: GameLogoPanel GLP = new GameLogoPanel();
  public GameLogoPanel()
  {
    // The no-argument form falls back to FARMTOWN, so it always shows that game's logo.
    this(GameType.FARMTOWN);
  }

  // constructor: GameLogoPanel GLP = new GameLogoPanel(game);
  public GameLogoPanel(GameType game)
  {
    this.setLayout(new GridBagLayout());

    // add game logo
    final JLabel gameName = new ImageIconLabel(game);
    GridBagConstraints GBC_gameName = new GridBagConstraints();
    GBC_gameName.insets = new Insets(5, 0, 5, 0);
    GBC_gameName.gridx = 0; GBC_gameName.gridy = 0;
    this.add(gameName, GBC_gameName);
    
    // add promo image (if there is one)
    final PromoLink promoLink = game.getGameDetails().getPromoLink();
    // A game without a promo link gets no row 1, and the logo is left alone in the panel.
    if (promoLink != null)
    {
      JLabel promo = new ImageIconLabel(promoLink);
      GridBagConstraints GBC_promo = new GridBagConstraints();
      GBC_promo.insets = new Insets(0, 0, 5, 0);
      GBC_promo.gridx = 0;  GBC_promo.gridy = 1;
      this.add(promo, GBC_promo);
    }
  }
}
