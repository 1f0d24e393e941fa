package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

/** Draws links of type index until its toolbar button is deselected. */
final class HandleMouseTool extends LinkTool {

	private ImageButton handler;

	HandleMouseTool(MouseDispatcher dispatcher, int index, ImageButton handler) {
		super(dispatcher, index);
		this.handler = handler;
	}

	@Override
	final void onRelease(MouseEvent e, Point dragStart) {
		// Placing mode is entered again after each drop, so the tool stays active until finish
		// deselects its button.
		super.onRelease(e, dragStart);
		getViewer().beginLinkLine(index);
	}

	@Override
	final void finish() {
		handler.deselect();
	}
}
