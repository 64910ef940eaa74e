package kjk.FarmReport.AlarmDialog.Properties;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.Menu.RadioButtonMenu;

/**
 * The Scope is used to indicate the type of alarms to
 * which an action applies.
 * 
 * For example, consider the situation if the user deletes
 * all alarms.  Should all 'alarmed' products under all farms
 * be 'unalarmed'?  Or should all 'alarmed' products under the 
 * current farm be 'unalarmed'?
 */
public enum Scope implements RadioButtonMenu.RadioButtonEnum
{
	/**
	 * scopeName is both the displayed text and the key that isScopeValue and findScope match
	 * against, case-sensitively. SAME_FARM's dialog text takes two %s values (farm tab name, then
	 * game name); for example, "A" and "B" give "all 'alarmed' products on A (B)".
	 */
	SAME_FARM("Same Farm Tab", 
			"Applies to all 'alarmed' products on the same farm tab",
			"all 'alarmed' products on %s (%s)"),
	
	/**
	 * Takes one %s, the game name. getDialogToolTip must pass matching argument counts.
	 */
	ALL_FARMS("All Farm Tabs",
			"Applies to all 'alarmed' products on all farm tabs",
			"all 'alarmed' products for %s");
	
	private String scopeName;
	private String menuToolTip;
	private String dialogToolTip;
	
	private Scope(String scopeName, String menuToolTip, String dialogToolTip)
	{
		this.scopeName = scopeName;
		this.menuToolTip = menuToolTip;
		this.dialogToolTip = dialogToolTip;
	}
	
	@Override
	/**
	 * Return the Menu Tool Tip description for the Scope.
	 * @return		The Menu Tool Tip
	 */
	public String getMenuToolTip()
	{
		return menuToolTip;
	}
	
	/**
	 * Return the Dialog Tool Tip description for the Scope.
	 * @return		The Dialog Tool Tip
	 */
	public String getDialogToolTip(String farmTabName, String gameName)
	{
		switch (this)
		{
		case SAME_FARM:
			return String.format(dialogToolTip, farmTabName, gameName);
			
		case ALL_FARMS:
			return String.format(dialogToolTip, gameName);
			
		// Reached only if a constant is added without a matching case here.
		default:
			LogFile.displayError("Unexpected value: " + this);
			return null;
		}
	}
	
	@Override
	public String toString()
	{
		return scopeName;
	}
	
	/**
	 * Return whether the specified String is the name of
	 * a valid Scope.
	 * @param actionCmd		The String to check
	 * @return				Whether the specified String is a valid Scope
	 */
	public static boolean isScopeValue(String actionCmd)
	{
		for (Scope scope : values())
		{
			if (scope.toString().equals(actionCmd))
					// actionCmd matches this scope - it's a 'known' command
				return true;
		}
		return false;				// No match found - not a 'known' command
	}
	
	/**
	 * Find the associated Scope, based on the specified Scope name.
	 * @param name		The name of the specified Scope
	 * @return			The associated Scope, if found; otherwise, null is returned
	 */
	public static Scope findScope(String name)
	{
		// A null or empty name returns null without logging, unlike an unknown name.
		if ((name == null) || (name.isEmpty()))
		{
				// A null or empty name has no matching enum
			return null;
		}
		else
		{
			for (Scope scope : values())
			{
				if (scope.toString().equals(name))
							// Return the matching enum
					return scope;
			}
			
			LogFile.displayError("Couldn't find Scope for: " +
					name);
			return null;
		}
	}
}
