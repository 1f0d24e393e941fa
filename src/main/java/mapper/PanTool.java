package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

/** Drags a selection rectangle and selects the items inside it; it does not pan the view. */
final class PanTool extends MouseTool {

	PanTool(MouseDispatcher disp, Point dragStart) {
		super(disp);
		// Tracking is anchored at the press point. Release restores the default handler before
		// ending the drag.
		getViewer().dragSource = new RectangleTracker(dragStart);
	}

	@Override
	final void onDrag(MouseEvent e) {
		getViewer().updateSelection(e.getPoint());
	}
	
	@Override
	final void onRelease(MouseEvent e, Point dragStart) {
		dispatcher.setPendingTool(new ViewerMouseHandler(dispatcher));
		getViewer().endDrag();
	}
}
