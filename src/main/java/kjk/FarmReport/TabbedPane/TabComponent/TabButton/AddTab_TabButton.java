/*
 * Tab-strip button that paints a plus sign and, when clicked, builds a new AddFarmTabDialog for
 * the pane passed in.
 */
package kjk.FarmReport.TabbedPane.TabComponent.TabButton;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import kjk.FarmReport.TabbedPane.FarmTabDialog.AddFarmTabDialog;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.util.Geometry.Line;
import kjk.util.Geometry.Point;

public class AddTab_TabButton extends TabButton
{
	public AddTab_TabButton ( final FarmsTabbedPane farmsTabbedPane )
	{
		setToolTipText( "Add a tab" );

		addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				new AddFarmTabDialog( farmsTabbedPane );
			}
		});

	}


	@Override
	protected void paintComponent( Graphics g )
	{
		// Each length runs from INSET to the last pixel before the far inset. For example, width
		// 20 with INSET 4 gives 20 - 8 - 1 = 11, so the stroke ends at x 15.
		int horizontalLineLen = getWidth()  - 2 * INSET - 1;
		int verticalLineLen   = getHeight() - 2 * INSET - 1;

		Point p1 = new Point( INSET, INSET + (verticalLineLen / 2) );
		Point p2 = new Point( p1.getX() + horizontalLineLen, p1.getY() );
		Line  line1 = new Line( p1, p2 );


		// Half the horizontal length centres the vertical stroke. With length 11, x = 4 + 5 = 9,
		// so it crosses line1 at its midpoint.
		Point p3 = new Point( INSET + (horizontalLineLen / 2), INSET );
		Point p4 = new Point( p3.getX(), p3.getY() + verticalLineLen );
		Line  line2 = new Line( p3, p4 );

		drawSymbol( g, line1, line2 );
	}

}
