package mapper;

import java.awt.Graphics;
import java.awt.Rectangle;

/** Draws a whole link line: ArrowLinkEnd as a straight arrow, BracketLinkEnd as curves. */
interface LinkEnd {
	/**
	 * The line runs from (xl1,yl1) to (xl2,yl2) at angle kappa; eStar and eEnd bound both items.
	 */
	void draw(Graphics g, int thickness, final double kappa, final int xl1, final int yl1, final int xl2, final int yl2, final Rectangle eStar, final Rectangle eEnd);
	boolean isArrow();
}
