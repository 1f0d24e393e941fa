/*
 * Draws a link as a straight line between the borders of its two item views and tests mouse hits
 * against that line. paint recomputes both border points on each call. center then picks the
 * stroke from the link's kind and thickness, hands the ends and both item bounds to the viewer's
 * strategy, and writes the label near the midpoint. handleMouse uses the points stored by the last
 * paint, so a link that has never been painted cannot be hit.
 */
package mapper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

public
class
LinkView2D extends LinkView
{
	/**
	 * These are the border end points from the last paint, kept for hit testing and recomputed
	 * after loading because they are transient.
	 */
	private transient Position startPoint;
	private transient Position endPoint;

	public
	LinkView2D()
	{
	}

	public
	LinkView2D(MapFrame frame, Link link, Viewer ver, InfoViewHolder holder, boolean edit)
	{
		super(frame, link, ver, holder, edit);
	}

	@Override
	final void
	paint(Graphics g, boolean active)
	{
		Graphics2D g2;
		// Each end is the border point of its item facing the other item's center, so the line
		// runs between the outlines, not between the centers.
		this.startPoint = this.getStartItemViewHolder().borderPointToward(this.getEndItemViewHolder().getCenter());
		this.endPoint = this.getEndItemViewHolder().borderPointToward(this.getStartItemViewHolder().getCenter());

		if (!this.isShown()) {
			return;
		}

		g2 = (Graphics2D)g;
		// The link hides itself whenever either end item is disabled in the view.
		if (this.getStartItemViewHolder().isEnabledInView() && this.getEndItemViewHolder().isEnabledInView()) {
			this.setVisible(true);
		} else {
			this.setVisible(false);
			return;
		}

		int thickness = (int)((Link)this.getContainer().getInfoData()).getThickness();
		center(g2, active, g, this, thickness);

	}

	private static void
	center(Graphics2D g2, boolean active, Graphics g, LinkView2D view, int thickness)
	{
		// This is atan of the slope. A vertical line gives an infinite slope and ±π/2. Coincident
		// ends give 0/0, which is NaN, and then nothing is drawn.
		double angle = Math.atan((view.endPoint.getY() - view.startPoint.getY()) / ((double)view.endPoint.getX() - view.startPoint.getX()));

		if (Double.isNaN(angle)) {
			return;
		}

		StrokeFactory.getInstance();
		Stroke stroke = StrokeFactory.createStroke(((Link)view.getContainer().getInfoData()).getKind(), thickness, view.getViewer().getOptions().isDashedArrows());
		g2.setStroke(stroke);
		Rectangle r1 = new Rectangle();
		Rectangle r2 = new Rectangle();
		r1 = view.getStartItemViewHolder().getBounds();
		r2 = view.getEndItemViewHolder().getBounds();
		Color oldcolor = g2.getColor();

		if (!active) {
			// inactive links only get an offset grey shadow, if enabled
			if (view.getViewer().getOptions().isShadow()) {
				g2.setColor(Color.LIGHT_GRAY);
				// The shadow is shifted 3 right and 2 down, and the shift is undone so that the
				// label is not moved.
				g.translate(3, 2);
				view.getViewer().getOptions().getStrategy().draw(g, thickness, angle, view.startPoint.getX(), view.startPoint.getY(), view.endPoint.getX(), view.endPoint.getY(), r1, r2);
				g.translate(-3, -2);
			}
		} else {
			g2.setColor(LinkView2D.colorFor(((Link)view.getContainer().getInfoData()).getKind()));
			view.getViewer().getOptions().getStrategy().draw(g, thickness, angle, view.startPoint.getX(), view.startPoint.getY(), view.endPoint.getX(), view.endPoint.getY(), r1, r2);
		}
		

		if (view.getLabel() != null) {
		Position start = view.startPoint;
		Position end = view.endPoint;
		// The midpoint uses integer division; for example, start (10,10) and end (15,20) give
		// (12,15).
		Position middle = new Position(start.getX() + (end.getX() - start.getX()) / 2, start.getY() + (end.getY() - start.getY()) / 2);

			// place the label on the other side for falling lines
			int offset = thickness;
			if (Math.atan((view.endPoint.getY() - view.startPoint.getY()) / ((double) view.endPoint.getX() - view.startPoint.getX())) < 0.0D) {
				offset = -1 * offset - 10;
			}

			// The label sits thickness pixels right of the midpoint. For a rising line it is
			// raised by thickness; for a falling line it is lowered by thickness + 10, so with
			// thickness 2 the offset is y−2 or y+12.
			g.drawString(view.getLabel(), middle.getX() + thickness, middle.getY() - offset);
		}

		g2.setColor(oldcolor);
	}

	/**
	 * Unknown kinds, including negative ones, fall back to green like kind 0.
	 */
	static Color
	colorFor(int index)
	{
		switch (index) {
		case 0: {
			return Color.green;
		}
		case 1: {
			return Color.red;
		}
		case 2: {
			return Color.blue;
		}
		}
		return Color.green;
	}

	@Override
	final boolean
	handleMouse(MouseEvent event)
	{
		if (!this.isShown())
			return false;
		boolean hit = false;
		Point p = event.getPoint();
		// Only paint sets these points, so an unpainted link never reports a hit.
		if (this.startPoint == null) {
			return false;
		}
		if (this.endPoint == null) {
			return false;
		}
		// For a vertical line, a click hits when it is within 5 pixels horizontally and strictly
		// between the two end y values.
		if (this.startPoint.getX() - this.endPoint.getX() == 0) {
			if (Math.abs(p.x - this.startPoint.getX()) < 6) {
				if (Math.max(this.startPoint.getY(), this.endPoint.getY()) > p.y
						&& Math.min(this.startPoint.getY(), this.endPoint.getY()) < p.y) {
					hit = true;
				}
			}
		} else {
			// Otherwise the line is y = f1·x + f2. A click hits when it is within 6 pixels of the
			// line vertically (f3) or horizontally (f4) and its x is within 6 of the segment's x
			// range. For example, ends (0,0) and (100,50) give f1 0.5 and f2 0, so a click at
			// (40,22) hits. For a horizontal line f1 is 0, f4 is not finite, and only f3 can
			// match.
			float f1 = ((float)this.startPoint.getY() - this.endPoint.getY()) / (this.startPoint.getX() - this.endPoint.getX());
			float f2 = this.startPoint.getY() - f1 * this.startPoint.getX();
			float f3 = f1 * p.x + f2;
			float f4 = (p.y - f2) / f1;
			if ((Math.abs(f3 - p.y) < 6.0f || Math.abs(f4 - p.x) < 6.0f) && Math.max(this.startPoint.getX(), this.endPoint.getX()) + 6 > p.x && Math.min(this.startPoint.getX(), this.endPoint.getX()) - 6 < p.x) {
				hit = true;
			}
		}
		return hit;
	}

	@Override
	final boolean
	isActive()
	{
		boolean active = true;
		if (!super.isActive()) {
			active = false;
		}
		return active;
	}
}
