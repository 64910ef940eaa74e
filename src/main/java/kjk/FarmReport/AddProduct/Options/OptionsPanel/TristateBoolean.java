/*
 * Gives a three-way choice for applying an option to many products: check, uncheck, or keep each
 * product's current value. The shown text from toString doubles as a menu action command, so
 * isTristateValue and findTristateBoolean match commands or stored names back to a constant by
 * that text. Converting PERSIST to a plain boolean is treated as an error.
 */
package kjk.FarmReport.AddProduct.Options.OptionsPanel;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Menu.RadioButtonMenu;

public enum TristateBoolean implements RadioButtonMenu.RadioButtonEnum
    {
    PERSIST("Don't Change", "When resetting a group of products, leave this option in its current state for each product"),
    TRUE("Check All", "When resetting a group of products, check this option for each product"), 
    FALSE("Uncheck All", "When resetting a group of products, uncheck this option for each product");
    
    private TristateBoolean(String str, String menuToolTip)
	{
	this.str = str;
	this.menuToolTip = menuToolTip;
	}
    
    public boolean convertToBoolean()
	{
	if (this == PERSIST) // This means that an invalid value was passed in so just exit
	    {
	    LogFile.displayError("Unexpected value: " + this);
	    return false;
	    }
	
	return this == TRUE;
	}
    
    public static TristateBoolean convertFromBoolean(boolean b)
	{
	return b ? TRUE : FALSE;
	}
    
    /**
     * Get the boolean value of this tristate. If set to PERSIST, return the boolean passed in, else return this tristate converted to a boolean
     */
    public boolean getValue(boolean b)
	{
	if (this == PERSIST)
	    return b;
	else 
	    return this.convertToBoolean();
	}
    
    @Override
    public String toString()
	{
	return str;
	}
    
    @Override
    public String getMenuToolTip()
	{
	return menuToolTip;
	}

    /**
     * Matches on the display text, not the enum name, so "Check All" matches but "TRUE" does not.
     */
    public static boolean isTristateValue(String actionCmd)
	{
	for (TristateBoolean tristateBoolean : TristateBoolean.values()) 
	    { 
	    if (tristateBoolean.toString().equals(actionCmd))
		{
		return true;
		}
	    }
	return false;
	}

    /**
     * Returns null quietly for null or empty input, but logs an error before returning null for
     * any other unknown text.
     */
    public static TristateBoolean findTristateBoolean(String name)
	{
	if (name == null || name.isEmpty()) return null;
	
	for (TristateBoolean tristateBoolean : TristateBoolean.values()) 
	    { 
	    if (tristateBoolean.toString().equals(name))
		{
		return tristateBoolean;
		}
	    }
	LogFile.displayError("Couldn't find TristateBoolean for: " + name);
	return null;
	}
    
    private String str;
    private String menuToolTip;
    }
