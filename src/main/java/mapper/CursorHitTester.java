package mapper;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Visitor for determining what type of cursor should be shown at the current
 * mouse position
 */
final class CursorHitTester implements ItemVisitor {
	/** The hittest result */
	private Cursor cursor = null;

	/** The mouse event to perform hit testing for */
	private MouseEvent event;

	/** The view which was tested */
	private InfoViewHolder hit;

	/**
	 * Creates a new cursor hit tester
	 * 
	 * @param e
	 *            The mouse event whose position is tested
	 */
	CursorHitTester(final MouseEvent e) {
		event = e;
	}

	/**
	 * Perform hit testing
	 * 
	 * @param v
	 *            The view to hit test
	 * 
	 * @return <code>true</code> if this view isn't under the cursor
	 */
	public final boolean visit(final InfoViewHolder v) {
		// Stop visiting once a view supplies a cursor

		boolean keepGoing = true;
		// Views without content are skipped without calling getCursorAt.
		if ((v.isSelected())
				&& ((this.cursor = v.getCursorAt(this.event)) != null)) {
			// hit is set only when a cursor is found and stays null otherwise. Returning false
			// asks the visit to stop here.
			this.hit = v;
			keepGoing = false;
		}

		return keepGoing;
	}

	/**
	 * Obtain the cursor at the specified position
	 * 
	 * @return Cursor at the current mouse position
	 */
	final Cursor getCursor() {
		return this.cursor;
	}

	/**
	 * Retrieve the view that was hit
	 * 
	 * @return View hit
	 */
	final InfoViewHolder getHit() {
		return this.hit;
	}
}
