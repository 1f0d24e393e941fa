package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

/** Draws one link of type index, then hands back to the viewer's handler; it selects nothing. */
final class SelectMouseTool extends LinkTool {

	SelectMouseTool(MouseDispatcher dispatcher, int index) {
		super(dispatcher, index);
	}

	@Override
	final void onRelease(MouseEvent e, Point dragStart) {
		super.onRelease(e, dragStart);
		// One-shot: after a single drop the default handler takes over again.
		dispatcher.setPendingTool(new ViewerMouseHandler(dispatcher));
	}
}
