/*
 * A square resize handle placed relative to its owner: its left edge is at owner x + offsetX +
 * scaleX × extent width, and the top is found the same way. cursorAt returns the cursor only
 * inside that square, edges included, and null elsewhere.
 */
package mapper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.Serializable;

final class ResizeHandle implements Serializable {
	int offsetX, offsetY;

	// fraction of the extent added to the offset
	double scaleX, scaleY;	
	
	static int handleWidth = 4, handleHeight = 4;

	private Cursor cursor;

	ResizeHandle(int offsetX, double scaleX, int offsetY, double scaleY, int idx) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scaleX  = scaleX;
		this.scaleY  = scaleY;
		cursor = Cursor.getPredefinedCursor(idx);
	}

	final Cursor cursorAt(Position owner, Dimension extent, int x, int y) {
		// Example: owner x 100, extent width 40, scaleX 1.0 and offsetX 2 accept x from 142 to
		// 146.
		if (x >= owner.getX()+offsetX+scaleX*extent.width && x <= owner.getX()+offsetX+handleWidth+scaleX*extent.width &&
			y >= owner.getY()+offsetY+scaleY*extent.height && y <= owner.getY()+offsetY+handleHeight+scaleY*extent.height) {
			return cursor;
		} else {
			return null;
		}
	}
}
