/*
 * Holds the shared state of mouse shape trackers: an anchor, the current area and a growing dirty
 * region.
 */
package mapper;

import java.awt.Point;
import java.awt.Rectangle;

class
ShapeTracker
{
	protected Point anchor;
	protected Rectangle area;
	protected Rectangle dirtyRegion;

	ShapeTracker()
	{
		this.area = new Rectangle();
	}

	final void setAnchor(Point a)
	{
		this.anchor = a;
	}

	final Rectangle getArea()
	{
		return this.area;
	}

	protected final void
	extendDirty(Rectangle r)
	{
		if (r == null) {
			return;
		}
		if (this.dirtyRegion == null) {
			// The first rectangle is stored as given. Later ones form a new union, so (0,0,10,10)
			// and (5,5,10,10) give (0,0,15,15).
			this.dirtyRegion = r;
			return;
		}
		this.dirtyRegion = (Rectangle)r.createUnion(this.dirtyRegion);
	}
}
