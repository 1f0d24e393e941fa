package mapper;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Base for tools that draw a link of type index from one item to another. Construction starts
 * drawing the line.
 */
abstract class LinkTool extends MouseTool {

	protected int index;

	LinkTool(MouseDispatcher dispatcher, int index) {
		super(dispatcher);
		this.index = index;
		getViewer().beginLinkLine(index);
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
			// Both frame and pane get the default cursor.
			getViewer().getManager().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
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
