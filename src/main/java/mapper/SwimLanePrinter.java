/*
 * Prints a swim-lane viewer. It widens the page to cover every lane, then, after the base printer
 * draws the items, adds the column header and the lanes. It casts the viewer to the swim-lane
 * type, so it must be given one.
 */
package mapper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Iterator;
import java.util.LinkedList;

/*
 * Printer for ViewerSwimLanes
 */
public final class SwimLanePrinter extends ViewerPrinter
{
	private LinkedList swimLanes;
	
	public SwimLanePrinter(HolderList models, Viewer viewer, LinkedList swimLanes)
	{
		super(models, viewer);
		this.swimLanes = swimLanes;
	}
	
	@Override
	public final Dimension computePageSize()
	{
		// The width becomes the larger of the items' right edge and each lane's x position plus
		// width. For example, items ending at 400 and a lane at 350 with width 120 give 470.
		Dimension size = super.computePageSize();
		int width = size.width;
		
		Iterator it = swimLanes.iterator();
		
		while (it.hasNext()) {
			SwimLane swimLane = (SwimLane) it.next();
			width = Math.max(width, swimLane.getXPosition() + swimLane.getWidth());
			continue;
		}
		
		return new Dimension(Math.max(size.width, width), size.height);
	}
	
	@Override
	public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		int result = super.print(graphics, pageFormat, pageIndex);
		
		// This undoes the padding shift that the base print applies, then draws the header at
		// unzoomed scale. The zoom is restored before the lanes are painted.
		graphics.translate(0, -viewer.getPadding());
		((Graphics2D) graphics).scale(1.0 / viewer.getZoom(), 1.0 / viewer.getZoom());
		
		((ViewerSwimLane) viewer).getColumnHeader().paintContents(graphics);
		
		((Graphics2D) graphics).scale(viewer.getZoom(), viewer.getZoom());
		
		((ViewerSwimLane) viewer).paintLanes(graphics);
		
		return result;
	}
}
