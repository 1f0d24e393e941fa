/*
 * Draws a link as five cubic curves fanned across the gap between the two item rectangles. When
 * the rectangles overlap horizontally, within a 20-pixel margin, the curves run from the bottom
 * centre of the upper one to the top centre of the lower. Otherwise they run from the right middle
 * of the left one to the left middle of the right. Each pass moves or resizes the connector
 * rectangle by thickness-1.
 */
package mapper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.CubicCurve2D;

/** Draws a link as five curves between the facing edges of its two items. */
final class BracketLinkEnd implements LinkEnd {

	@Override
	final public void draw(Graphics g, int thickness, final double kappa, final int xl1, final int yl1, final int xl2, final int yl2, final Rectangle eStar, final Rectangle eEnd) {
		int size = 20;
		boolean common = false;
		// Example: eStar x 0 width 50 and eEnd x 60 give 70 > 60 and -20 < 60+width, so the items
		// count as stacked and the curves run vertically.
		if ((eStar.x+eStar.width+size > eEnd.x && eStar.x-size < eEnd.x+eEnd.width)) {
			common = true;
		}
		
		Rectangle r;
		if (common) {
			// When eStar is above, the first curve starts thickness*2-2 further left and each pass
			// steps right while narrowing. Otherwise the connector starts at eEnd and only its
			// width grows each pass.
			if (eStar.y+eStar.height < eEnd.y) {
				r = verticalConnector(eStar, eEnd);
				r.x -= thickness*2-2;
				r.width += thickness*2-2;
				for(int i = 0; i < 5; i++) {
					drawBracketLeft(g, r);
					r.x += thickness-1;
					r.width -= thickness-1;
				}
			} else {
				r = verticalConnector(eEnd, eStar);
				r.width -= thickness*2-2;
				for(int i = 0; i < 5; i++) {
					drawBracketLeft(g, r);
					r.width += thickness-1;
				}
			}
		} else {
			// This is the same fan along y for side-by-side items. eStar counts as the left item
			// only when its right edge lies before eEnd's left edge.
			if (eStar.x+eStar.width < eEnd.x) {
				r = horizontalConnector(eStar, eEnd);
				r.y -= thickness*2-2;
				r.height += thickness*2-2;
				for(int i = 0; i < 5; i++) {
					drawBracketRight(g, r);
					r.y += thickness-1;
					r.height -= thickness-1;
				}
			} else {
				r = horizontalConnector(eEnd, eStar);
				r.height -= thickness*2-2;
				for(int i = 0; i < 5; i++) {
					drawBracketRight(g, r);
					r.height += thickness-1;
				}
			}
		}
	}
	
	private static void drawBracketLeft(Graphics g, Rectangle r) {
		// The control points give vertical tangents at both ends, so the S-curve fits a vertical
		// gap. A negative width or height mirrors it.
		CubicCurve2D.Double c = new CubicCurve2D.Double(r.x, r.y, r.x, r.y+r.height, r.x+r.width, r.y, r.x+r.width, r.y+r.height);
		((Graphics2D)g).draw(c);
		
	}
	
	private static void drawBracketRight(Graphics g, Rectangle r) {
		// The control points give horizontal tangents at both ends, so the S-curve fits a
		// horizontal gap.
		CubicCurve2D.Double c = new CubicCurve2D.Double(r.x, r.y, r.x+r.width, r.y, r.x, r.y+r.height, r.x+r.width, r.y+r.height);
		((Graphics2D)g).draw(c);
		
	}
	
	/**
	 * The result spans from r1's right-middle point to r2's left-middle point. Its height is
	 * negative when r2's middle lies higher.
	 */
	private static Rectangle horizontalConnector(Rectangle r1, Rectangle r2) {
		Rectangle r = new Rectangle();
		r.x = r1.x+r1.width;
		r.y = r1.y+r1.height/2;
		r.width = r2.x - r.x;
		r.height = r2.y+r2.height/2 - (r1.y+r1.height/2);
		return r;
	}

	/**
	 * The result spans from r1's bottom centre to r2's top centre. Its width is negative when r2's
	 * centre lies further left.
	 */
	private static Rectangle verticalConnector(Rectangle r1, Rectangle r2) {
		Rectangle r = new Rectangle();
		r.x = r1.x+r1.width/2;
		r.y = r1.y+r1.height;
		r.width = r2.x+r2.width/2 - (r1.x+r1.width/2);
		r.height = r2.y - (r1.y+r1.height);
		return r;
	}

	@Override
	public final boolean isArrow() {
		return false;
	}
}
