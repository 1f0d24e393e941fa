package mapper;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Base for tools that place or move a holder. Construction starts placing mode for the given
 * index.
 */
abstract class MouseTool2 extends MouseTool {

	protected int index;

	MouseTool2(MouseDispatcher dispatcher, int index) {
		super(dispatcher);
		this.index = index;
		getViewer().beginPlacing(index);
	}

	@Override
	final void onPress(MouseEvent e, Point dragStart) {
		InfoViewHolder holder;
		boolean found = false;
		
		
		// Only a selectable holder under the pointer starts a move. Any other press hands control
		// back to the default handler.
		if ((holder = getViewer().findHolderAt(e)) != null && holder.isSelectable()) {
			getViewer().takeCurrentHolder();
			LineTracker dragState = getViewer().getDragState();
			dragState.setTarget(holder);
			getViewer().scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			found = true;
		} else {
			getViewer().setDragState(null);
			// Predefined cursor 0 is the default cursor, so both frame and pane are reset.
			getViewer().getManager().setCursor(Cursor.getPredefinedCursor(0));
			getViewer().scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if (!found) {
			dispatcher.setPendingTool(new ViewerMouseHandler(dispatcher));
		}
	}
	
	@Override
	final void onDrag(MouseEvent e) {
		getViewer().moveDrag(e.getPoint());
	}

	@Override
	void onRelease(MouseEvent e, Point dragStart) {
		getViewer().finishDrag(e, index);
	}
}
