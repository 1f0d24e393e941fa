package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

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
