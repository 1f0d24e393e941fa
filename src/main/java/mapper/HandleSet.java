/*
 * Builds the eight resize handles around an item, clockwise from the top-left corner. Each handle
 * is placed by a pixel offset plus a fraction of the item's extent, sits 2 pixels outside the
 * edges, and carries its matching resize cursor.
 */
package mapper;

import java.awt.Cursor;
import java.io.Serializable;

final class HandleSet implements Serializable {
	ResizeHandle[] handles = new ResizeHandle[8];
	int hitIndex;

	HandleSet() {
		handles[0] = new ResizeHandle(-ResizeHandle.handleWidth-2, 0.0, -ResizeHandle.handleHeight-2, 0, Cursor.NW_RESIZE_CURSOR);
		handles[1] = new ResizeHandle(0, 0.5, -ResizeHandle.handleHeight-2, 0, Cursor.N_RESIZE_CURSOR);
		handles[2] = new ResizeHandle(2, 1.0, -ResizeHandle.handleHeight-2, 0, Cursor.NE_RESIZE_CURSOR);
		handles[3] = new ResizeHandle(2, 1.0, 0, 0.5, Cursor.E_RESIZE_CURSOR);
		handles[4] = new ResizeHandle(2, 1.0, 2, 1.0, Cursor.SE_RESIZE_CURSOR);
		handles[5] = new ResizeHandle(0, 0.5, 2, 1.0, Cursor.S_RESIZE_CURSOR);
		handles[6] = new ResizeHandle(-ResizeHandle.handleWidth-2, 0, 2, 1.0, Cursor.SW_RESIZE_CURSOR);
		handles[7] = new ResizeHandle(-ResizeHandle.handleWidth-2, 0, 0, 0.5, Cursor.W_RESIZE_CURSOR);
	}
	
	/**
	 * This is how far a handle reaches beyond an edge: the 2-pixel gap, the handle width and 1
	 * more. With width 4 that makes 7.
	 */
	final static int extent() {
		return 2 + ResizeHandle.handleWidth + 1;
	}
}
