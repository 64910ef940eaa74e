/*
 * Holds a fixed icon, label text and tooltip for each option kind, and the option panels read
 * these to build their icon label, check box or combo label. The Images calls run once, when the
 * enum class is initialised.
 */
package kjk.FarmReport.AddProduct.Options.OptionPanel;

import javax.swing.ImageIcon;

import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.ProductsTable.ColumnHeader;

public enum OptionDetails
    {
    DO_ALARM(Images.getSmallAlarmImageIcon(), "Alarm", "Enable alarm for this product"),
    STAR(Images.getStarIcon(), "Star", ColumnHeader.STAR.getToolTip()),
    IRRIGATE(Images.getIrrigatedIcon(), "Irrigate", "Irrigate this product"); 
    
    private OptionDetails(ImageIcon icon, String text, String toolTip)
	{
	this.icon = icon;
	this.text = text;
	this.toolTip = toolTip;
	}
    
    public ImageIcon getIcon()
	{
	return icon;	
	}

    public String getText()
	{
	return text;
	}

    public String getToolTip()
	{
	return toolTip;
	}
    
    private ImageIcon icon;
    private String text;
    private String toolTip;
    }
