/*
 * Tracks a rubber-band rectangle from a fixed anchor to the pointer, grows the dirty region with
 * it and paints its outline in black.
 */
package mapper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

final
class
RectangleTracker extends ShapeTracker
{
	RectangleTracker(Point p)
	{
		this.setAnchor(p);
	}

	final Rectangle
	updateBounds(Point p)
	{
		// The box is normalized, so width and height stay non-negative whichever way the pointer
		// moves from the anchor.
		this.area.setBounds((int)Math.min(p.getX(), this.anchor.x), (int)Math.min(p.getY(), this.anchor.y), (int)Math.abs(p.getX() - this.anchor.x), (int)Math.abs(p.getY() - this.anchor.y));
		this.extendDirty(this.area);
		return this.dirtyRegion;
	}

	final void
	paintRect(Graphics g)
	{
		g.setColor(Color.black);
		g.drawRect(this.area.x, this.area.y, this.area.width, this.area.height);
	}
}
