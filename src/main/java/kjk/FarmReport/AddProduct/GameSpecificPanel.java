package kjk.FarmReport.AddProduct;

import javax.swing.JPanel;

/**
 * The base class for a panel containing game-specific JPanels.
 * 
 */
public abstract class GameSpecificPanel extends JPanel
{
   /*
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    * "UTIL" = "Utility Methods"
    * =*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=*=
    * =*=*=*
    */
   
   /**
    * Clears all the fields back to their default values.
    */
   protected abstract void clearFields();
   
   /**
    * Returns the default start percent.
    * 
    * @return the default start percent
    */
   protected abstract int getDefaultStartPercent();
}
