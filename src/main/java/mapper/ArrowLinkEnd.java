/*
 * Draws a link as a straight line from (xl1,yl1) to (xl2,yl2), cut short near the end point, and
 * then fills a triangular head whose tip is exactly the end point.
 */
package mapper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

/** Draws a link as a straight line with an arrow head at its end. */
final class ArrowLinkEnd implements LinkEnd {
	@Override
	 final public void draw(Graphics g, int thickness, final double kappa, final int xl1, final int yl1, final int xl2, final int yl2, final Rectangle eStar, final Rectangle eEnd) {

		// The line's end is moved 2*thickness along kappa so that it stops inside the filled head.
		// The direction flips when xl2 > xl1. Example: thickness 3, kappa 0, xl2 > xl1 ends the
		// line at xl2-6.
		int shortening = xl2 > xl1 ? -2 : 2;


		g.drawLine( xl1,
					yl1,
					(int)(xl2+shortening*thickness*Math.cos(kappa)),
					(int)(yl2+shortening*thickness*Math.sin(kappa)) );

		// The head is at least 12 pixels long and grows as 6*thickness from thickness 2 up, so
		// thickness 3 gives 18.
		int headLength = Math.max(12, thickness*6);
		double sign = xl2 >= xl1 ? -1 : 1;
		double x1 = xl2 + sign*headLength*Math.cos(kappa-0.392699081698724139);
		double y1 = yl2 + sign*headLength*Math.sin(kappa-0.392699081698724139);
		double x2 = xl2 + sign*headLength*Math.cos(kappa+0.392699081698724139);
		double y2 = yl2 + sign*headLength*Math.sin(kappa+0.392699081698724139);
		Polygon p = new Polygon();
		p.addPoint((int)x1, (int)y1);
		p.addPoint((int)x2, (int)y2);
		p.addPoint(xl2, yl2);
		
		((Graphics2D)g).fill(p);
	}
	
	@Override
	public final boolean isArrow() {
		return true;
	}

}
