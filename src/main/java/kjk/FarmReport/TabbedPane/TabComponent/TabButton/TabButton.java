package kjk.FarmReport.TabbedPane.TabComponent.TabButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

import kjk.util.Geometry.Line;

// small square button shown in a tab; the subclasses paint its symbol
public abstract class TabButton extends JButton
{
	
	private static final int SIZE = 17;
	// distance from the button edge to the symbol
	protected static final int INSET = 6;
	
	
	protected TabButton ()
	{
		setPreferredSize (new Dimension (SIZE, SIZE));
		// The same plain look under every look and feel
		setUI (new BasicButtonUI ());
		setContentAreaFilled (false);
		setFocusable (false);
		setBorder (BorderFactory.createEtchedBorder ());
		setRolloverEnabled (true);
		// Only the painted symbol is shown, never the text of an Action.
		setHideActionText (true);
	}
	
	// the etched border is shown only while the mouse is over the button
	@Override
	public boolean isBorderPainted ()
	{
		return getModel ().isRollover ();
	}
	
	// draw the two lines of the symbol
	protected void drawSymbol (Graphics g, Line line1, Line line2)
	{
		super.paintComponent (g);
		
		Graphics2D g2 = (Graphics2D) g.create ();
		// shift the symbol when pressed
		if (getModel ().isPressed ())
			g2.translate (1, 1);
		g2.setStroke (new BasicStroke (2));
		if (!isEnabled ())
			g2.setColor (Color.GRAY);
		else if (getModel ().isRollover ())
			g2.setColor (Color.MAGENTA);
		else
			g2.setColor (Color.BLACK);
		
		for (Line line : new Line[] {line1, line2})
			g2.drawLine (line.getStart ().getX (), line.getStart ().getY (), line.getEnd ().getX (), line.getEnd ().getY ());
		
		g2.dispose ();
	}
	
	// keep the plain look when the look and feel changes
	@Override
	public void updateUI ()
	{
	}
	
}
