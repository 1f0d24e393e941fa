/*
 * Tracks the largest label left edge over every holder, each of which must hold an ItemView2D. The
 * result is never below 0.
 */
package mapper;

import java.awt.geom.Rectangle2D;

final class MaxXFinder implements ItemVisitor {
	private int maxX = 0;

	@Override
	public final boolean visit(InfoViewHolder node) {
		Rectangle2D bounds = ((ItemView2D)node.getInfoView()).getLabelBounds();
		maxX = Math.max(maxX, (int)bounds.getX());

		return true;
	}

	final int getMaxX() {
		return maxX;
	}
}
