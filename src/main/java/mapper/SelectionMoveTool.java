/*
 * Drags the selection and, on a release away from the press point, records the move as a single
 * undo step together with any lane value changes.
 */
package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import app.commands.BaseCommand;
import app.commands.ChangeItemInfos;

final class SelectionMoveTool extends MouseTool {
	private Point startPoint;

	SelectionMoveTool(MouseDispatcher dispatcher, MouseEvent event) {
		super(dispatcher);
		startPoint = event.getPoint();
	}

	@Override
	final void onRelease(MouseEvent event, Point dragStart) {
		// The viewer's handler is queued first, so a release that has not moved still hands
		// control back.
		dispatcher.setPendingTool(new ViewerMouseHandler(dispatcher));
		if (!event.getPoint().equals(startPoint)) {
			// A move into another lane gives the items that lane's value: the move's undo step
			// takes the value back too.
			MapFrame frame = getViewer().getManager();
			int position = frame.getUndoCursor();
			LinkedList moved = getViewer().collectSelectedHolders().getInfoDatas();
			ChangeItemInfos values = new ChangeItemInfos(frame, moved);
			getViewer().onShow();
			values.setNewInfos(moved);
			frame.pushAction(values);
			getViewer().endMove();
			// The action that endMove leaves last is taken off, given the position saved before
			// the value change, and pushed again.
			BaseCommand move = frame.takeLastAction();
			move.collectFrom(position);
			frame.pushAction(move);
		}
	}

	@Override
	final void onDrag(MouseEvent e) {
		getViewer().handleDrag(startPoint, e);
	}
}
