package mapper;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Handle scroll events for a swim lane
 * 
 */
final class LaneScrollListener implements AdjustmentListener {
	/** The lane that is being scrolled */
	private ViewerSwimLane lane;

	/** Create a new lane scroll listener for the specified lane */
	LaneScrollListener(final ViewerSwimLane l) {
		lane = l;
	}

	/**
	 * Something has been scrolled
	 * 
	 * @param e
	 *            Scroll event
	 */
	public final void adjustmentValueChanged(final AdjustmentEvent e) {
		// Every adjustment refreshes all lanes. The event's type and value are never looked at.
		lane.swimLanes.refreshLanes();
	}
}
