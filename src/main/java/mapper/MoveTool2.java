package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

final class MoveTool2 extends MouseTool {
	private Point startPoint;

	MoveTool2(MouseDispatcher dispatcher, MouseEvent event) {
		super(dispatcher);
		startPoint = event.getPoint();
	}

	@Override
	final void onRelease(MouseEvent event, Point dragStart) {
		// The default handler returns first. The view refreshes and the selection clears only if
		// the pointer moved, so a plain click keeps the selection.
		dispatcher.setPendingTool(new ViewerMouseHandler(dispatcher));
		if (!event.getPoint().equals(startPoint)) {
			getViewer().onShow();
			getViewer().resetSelection();
		}
	}

	@Override
	final void onDrag(MouseEvent e) {
		getViewer().handleDrag(startPoint, e);
	}
}
