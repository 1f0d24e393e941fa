package mapper;

import java.awt.Rectangle;

final class ExtentCalculator implements ItemVisitor {
	private int maxRight, maxBottom;

	@Override
	 final public boolean visit(InfoViewHolder node) {
		// Only selectable, enabled holders count. With none, both maxima stay 0, and negative
		// edges are never reported.
		if (node.isSelectable() && node.isEnabledInView()) {
			Rectangle bounds = ((ItemView2D)node.getInfoView()).getLabelBounds();
			maxRight = Math.max((int)(bounds.getX() + bounds.getWidth()), maxRight);
			maxBottom = Math.max((int)(bounds.getY() + bounds.getHeight()), maxBottom);
		}
		return true;
	}

	final public int getMaxRight() {
		return maxRight;
	}
	
	final public int getMaxBottom() {
		return maxBottom;
	}
}
