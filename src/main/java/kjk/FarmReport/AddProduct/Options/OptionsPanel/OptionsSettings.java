/*
 * Holds one snapshot of option choices. Alarm and star are three-state values, so a group edit can
 * say "leave unchanged", while irrigate is a plain boolean paired with its sprinkler. The values
 * are fixed at construction and there are no setters.
 */
package kjk.FarmReport.AddProduct.Options.OptionsPanel;

import kjk.FarmReport.Irrigate.SprinklerType;

public class OptionsSettings
    {
    public OptionsSettings(TristateBoolean doAlarm3v, TristateBoolean starred3v, boolean irrigate, SprinklerType sprinkler)
	{
	this.doAlarm3v = doAlarm3v;
	this.starred3v = starred3v;
	this.irrigate = irrigate;
	this.sprinkler = sprinkler;
	}
    
    public TristateBoolean isDoAlarm()
	{
	return doAlarm3v;
	}
    
    public TristateBoolean isStarred()
	{
	return starred3v;
	}

    public boolean isIrrigate()
	{
	return irrigate;
	}

    public SprinklerType getSprinkler()
	{
	return sprinkler;
	}
    
    private TristateBoolean doAlarm3v;
    private TristateBoolean starred3v;
    private boolean irrigate;
    private SprinklerType sprinkler;
    }
