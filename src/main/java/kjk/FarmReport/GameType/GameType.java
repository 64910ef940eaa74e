/*
 * Lists the supported game types. Each constant holds a fixed bundle: display name, default tab
 * name, a game-specific details object, logo and icon images, and a play URL. Enum constants are
 * single instances, so each constant's details object and show-tab check box menu item are shared
 * by every part of the program that uses that constant. getEnum maps a display name back to its
 * constant. The other methods read the bundled values, and isShowGameTab and getCustomItemDescr
 * add special cases for particular constants.
 */
package kjk.FarmReport.GameType;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

import kjk.FarmReport.Game.CafeWorldDetails;
import kjk.FarmReport.Game.FarmTownDetails;
import kjk.FarmReport.Game.FarmVilleDetails;
import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.Game.PersonalDetails;
import kjk.FarmReport.ImageFiles.Images;

public enum GameType
{
  FARMTOWN("Farm Town", "Farm", new FarmTownDetails(),
      new Images("FarmTown/FarmTownLogo.png", "FarmTown/FarmTownSmallLogo.png",
                "FarmTown/FarmTownTabIcon.png"),
      "http://apps.facebook.com/farmtown/play/"),
  
  FARMVILLE("FarmVille", "Farm", new FarmVilleDetails(),
      new Images("FarmVille/FarmVilleLogo.png", "FarmVille/FarmVilleSmallLogo.png",
                "FarmVille/FarmVilleTabIcon.png"),
      "http://apps.facebook.com/onthefarm/"),
      
  CAFEWORLD("Cafe World", "Cafe", new CafeWorldDetails(),
      new Images("CafeWorld/CafeWorldLogo.png", "CafeWorld/CafeWorldSmallLogo.png",
                "CafeWorld/CafeWorldTabIcon.png"),
      "http://apps.facebook.com/cafeworld/"),
  
  // the PERSONAL game type is not associated with any game
  // hence it has no Images and no URL
  PERSONAL("Personal", "Tab", new PersonalDetails(),
      new Images(null, null, null),
      null),
  ;
  
  // -------------------------------------------------------------------------
  
  private String gameName;
  private String defaultTabName;
  private GameDetails gameDetails;
  private Images images;
  private String gameURL;

  /**
   * One menu item per constant; its selected state is what isShowGameTab reads for every constant
   * except CAFEWORLD.
   */
  private JCheckBoxMenuItem showGameTabCheckBox;
  
  // -------------------------------------------------------------------------
  
  GameType(String gameName, String defaultTabName, GameDetails gameDetails,
      Images images, String gameURL)
  {
    this.gameName = gameName;
    this.defaultTabName = defaultTabName;
    this.gameDetails = gameDetails;
    this.images = images;
    
    this.gameURL = gameURL;
    // Created while the enum initializes, so getShowGameTabCheckBox never returns null.
    this.showGameTabCheckBox = new JCheckBoxMenuItem();
  }
  
  // -------------------------------------------------------------------------
  
  public static GameType getEnum(String gameName)
  {
    // remove whitespace between elements, eg: "Farm Town" -> "FarmTown"
    return GameType.valueOf(gameName.replaceAll(" ", "").toUpperCase());
  }
  
  /**
   * getEnum removes spaces and upper-cases the name, so each constant's own display name maps back
   * to that constant; a name matching no constant makes valueOf throw IllegalArgumentException,
   * and a null name throws NullPointerException.
   */
  public String getGameName()
  {
    // return the name of the game
    return getGameName(false);
  }
  
  public String getGameName(boolean noSpaces)
  {
    // With noSpaces true, a name such as "A B" comes back as "AB"; a name without spaces comes
    // back unchanged.
    if (noSpaces)
      // remove whitespace between elements
      return gameName.replaceAll(" ", "");
    
    return gameName;
  }
  
  public String getDefaultTabName()
  {
    return defaultTabName;
  }
  
  public GameDetails getGameDetails()
  {
    return gameDetails;
  }
  
  public ImageIcon getGameTabIcon()
  {
    return images.getTabIcon();
  }
  
  public ImageIcon getGameLogo()
  {
    return images.getLogo();
  }
  
  public ImageIcon getGameSmallLogo()
  {
    return images.getSmallLogo();
  }

  public String getGameURL()
  {
    // Null for PERSONAL, which has no play URL.
    return gameURL;
  }


  public JCheckBoxMenuItem getShowGameTabCheckBox()
  {
    return showGameTabCheckBox;
  }

  public boolean isShowGameTab()
  {
    // the Cafe World tab is never shown, whatever the check box says
    if (this == CAFEWORLD)
      return false;
    
    return showGameTabCheckBox.isSelected();
  }
  
  public String getCustomItemDescr()
  {
    // PERSONAL gets its own text because no game is behind it; every other constant shares the
    // second text with its own name inserted.
    if (this == PERSONAL)
    {
      return new StringBuilder()
            .append("The ").append(getGameName())
                  .append(" tab is not associated with any game. ")
            .append("You can add custom items to it, if you like.  ")
                  .append("The custom items you create ")
            .append("will be added to the 'Add Product' pull-down list. \n\n")
            .append("On this tab a 'Day' is 24 hours long.").toString();
    }
    
    return new StringBuilder()
          .append(getGameName()).append(" is continually adding new items to their game. ")
          .append("If you cannot find an item in the pull-down list under 'Add Product', ")
          .append("you can create and manage custom items here. ")
          .append("The custom items you create will be added to the 'Add Product' pull-down list.").toString();
  }

  // -------------------------------------------------------------------------
  
}
