/*
 * Turns mouse wheel movement over a scroll panel into scrolling or zooming: Shift scrolls
 * horizontally, Ctrl zooms the owning viewer, and a plain turn scrolls vertically.
 */
package mapper;

import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class WheelListener implements MouseWheelListener {
	private ScrollPanel owner;

	WheelListener(final ScrollPanel p) {
		owner = p;
	}

	public final void mouseWheelMoved(final MouseWheelEvent e) {
		// Shift gives horizontal scrolling. Shift is checked first, so
		// Shift+Ctrl also scrolls.
		if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {
			int pos;

			pos = owner.scrollPane.getHorizontalScrollBar().getValue();
			// Each wheel unit moves 20 pixels, so a getUnitsToScroll of -3 moves the bar 60 pixels
			// toward its start.
			owner.scrollPane.getHorizontalScrollBar().setValue(
					pos + e.getUnitsToScroll() * 20);

		} else if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
			// Only a rotation of exactly 1 passes true.
			owner.splitPanel.parent.viewer.zoom(e.getWheelRotation() == 1);

		} else {
			int pos;

			pos = owner.scrollPane.getVerticalScrollBar().getValue();
			// Same 20-pixel step as the horizontal case, applied to the vertical bar.
			owner.scrollPane.getVerticalScrollBar().setValue(
					pos + e.getUnitsToScroll() * 20);
		}
	}
}
