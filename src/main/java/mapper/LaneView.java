package mapper;

import java.awt.Graphics;

/**
 * The painter for swim lanes
 * 
 */
public final class LaneView extends ViewerPainter {
	/**
	 * Creates a new swim lane painter
	 * 
	 * @param v
	 *            The viewer which this object will be associated with
	 */
	public LaneView(final Viewer v) {
		super(v);
	}

	/**
	 * Paint the swim lanes
	 * 
	 * @param g
	 *            Graphics subsystem
	 */
	@Override
	public final void paintContent(final Graphics g) {
		// Painting inside scaleIn and scaleOut is scaled. super.paintContent runs after scaleOut,
		// so the base painting is outside that pair.
		scaleIn(g);
		paintOptions(g);

		((ViewerSwimLane) getViewer()).paintLanes(g);

		scaleOut(g);

		super.paintContent(g);
	}

	/**
	 * Height of the lane header
	 * 
	 * @param g
	 *            Graphics subsystem
	 * @return Header height
	 */
	@Override
	public final int measure(final Graphics g) {
		// The viewer must be a ViewerSwimLane. Both methods cast it and throw ClassCastException
		// otherwise.
		return ((ViewerSwimLane) getViewer()).getHeaderHeight(g);
	}
}
