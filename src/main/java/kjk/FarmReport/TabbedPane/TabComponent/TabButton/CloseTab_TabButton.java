/*
 * Tab-strip button that paints an X from two diagonals inset by INSET on every side; what a click
 * does comes entirely from the Action the caller supplies.
 */
package kjk.FarmReport.TabbedPane.TabComponent.TabButton;

import java.awt.Graphics;

import javax.swing.Action;

import kjk.util.Geometry.Line;
import kjk.util.Geometry.Point;

public class CloseTab_TabButton extends TabButton
{
	public CloseTab_TabButton ( Action closeAction )
	{
		setAction( closeAction );
	}


	@Override
	protected void paintComponent( Graphics g )
	{
		// upper left to lower right
		Point p1 = new Point( INSET, INSET );
		// The 1 is subtracted because the last pixel column and row have indexes width - 1 and
		// height - 1.
		Point p2 = new Point( getWidth() - INSET - 1, getHeight() - INSET - 1 );
		Line line1 = new Line( p1, p2 );

		// upper right to lower left
		Point p3 = new Point( getWidth() - INSET - 1, INSET );
		Point p4 = new Point( INSET, getHeight() - INSET - 1 );
		Line line2 = new Line( p3, p4 );

		drawSymbol( g, line1, line2 );
	}
}
