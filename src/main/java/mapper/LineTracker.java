/*
 * Tracks a line dragged out from a target holder's center. setTarget fixes the anchor at that
 * center and must run before updateBounds. updateBounds records the pointer as the far end and
 * grows the dirty region over both ends. paintLine draws the line in the color and stroke chosen
 * by the color index.
 */
package mapper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

final
class
LineTracker extends ShapeTracker
{
	private InfoViewHolder target;
	private int colorIndex;
	private Color color;
	private float lineWidth = 2.0f;

	LineTracker(int colorIndex)
	{
		this.colorIndex = colorIndex;
		// colorFor maps 0, 1 and 2 to green, red and blue, and any other index to green.
		this.color = LinkView2D.colorFor(colorIndex);
	}

	final void setTarget(InfoViewHolder d)
	{
		this.target = d;
		// The target must be non-null; its getCenter position becomes the anchor.
		Position p = this.target.getCenter();
		this.anchor = new Point(p.getX(), p.getY());
	}

	final Rectangle
	updateBounds(Point p)
	{
		// area holds the line's two end points, not a real rectangle
		this.area.setBounds(this.anchor.x, this.anchor.y, (int)p.getX(), (int)p.getY());
		Rectangle r = new Rectangle();
		// This is the normalized box between the ends; for example, anchor (50,40) and pointer
		// (20,70) give x 20, y 40, width 30 and height 30.
		r.setBounds((int)Math.min(this.anchor.x, p.getX()), (int)Math.min(this.anchor.y, p.getY()), (int)Math.abs(p.getX() - this.anchor.x), (int)Math.abs(p.getY() - this.anchor.y));
		this.extendDirty(r);
		return this.dirtyRegion;
	}

	final void
	paintLine(Graphics g)
	{
		g.setColor(this.color);
		Graphics2D g2 = (Graphics2D)g;
		StrokeFactory.getInstance();
		Stroke s = StrokeFactory.createStroke(this.colorIndex, this.lineWidth, false);
		g2.setStroke(s);
		// Width and height here hold the second end point, as updateBounds stored it.
		g.drawLine(this.area.x, this.area.y, this.area.width, this.area.height);
	}

	final InfoViewHolder
	getTarget()
	{
		return this.target;
	}
}
