package mapper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Holds the drawers of an item view, one per label style, and the resize handles.
*/
public final class ItemShowerHolder implements Serializable, Cloneable {
	private ItemView2D view;
	private LabelItemView textShower;
	private ItemDrawer attributesShower;
	private ImageItemView graphicShower;
	private ImageTextItemView nameAboveGraphicShower;
	/** drawer of the current label style */
	private ItemDrawer activeShower;
	private HandleSet cursorHandles;
	/** Index of the handle last found under the mouse */
	private int cursorIndex;


	ItemShowerHolder(ItemView2D view) {
		this.view = view;
		// A new holder starts with style 0, the label drawer.
		this.setLabelStyle(0);
		this.cursorHandles = new HandleSet();
	}

	/** Copy the drawers for the given view.
	 */
	public final Object copyFor(ItemView2D parent) throws CloneNotSupportedException {
		ItemShowerHolder clone = (ItemShowerHolder) super.clone();
		clone.view = parent;
		if (this.textShower != null) {
			clone.textShower = (LabelItemView) this.textShower.copyFor(parent);
		}
		if (this.attributesShower != null) {
			clone.attributesShower = (ItemDrawer) this.attributesShower.copyFor(parent);
		}
		if (this.graphicShower != null) {
			clone.graphicShower = (ImageItemView) this.graphicShower.copyFor(parent);
		}
		if (this.nameAboveGraphicShower != null) {
			clone.nameAboveGraphicShower = (ImageTextItemView) this.nameAboveGraphicShower.copyFor(parent);
		}

		// Points the clone's active drawer at its own copy for the parent's style; after
		// super.clone it still referred to the original's drawer.
		clone.setLabelStyle( parent.getLabelStyle() );

		return clone;
	}

	final ItemDrawer getActiveShower() {
		return this.activeShower;
	}

	/** Select the drawer for a label style, creating it on first use */
	final void setLabelStyle(int mode) {
		// Drawers are created on first use and kept, so switching back reuses the same drawer and
		// its size. Any other style, 1 included, leaves the active drawer unchanged.
		switch (mode) {
		case 0:
			if (this.textShower == null) {
				this.textShower = new LabelItemView(this.view);
			}

			this.activeShower = this.textShower;
			break;
			
		case 2:
			if (this.attributesShower == null) {
				this.attributesShower = new FlowItemView(this.view);
			}

			this.activeShower = this.attributesShower;
			break;
			
		case 3:
			if (this.graphicShower == null) {
				this.graphicShower = new ImageItemView(this.view);
			}

			this.activeShower = this.graphicShower;
			break;
			
		case 4:
			if (this.nameAboveGraphicShower == null) {
				this.nameAboveGraphicShower = new ImageTextItemView(this.view);
			}

			this.activeShower = this.nameAboveGraphicShower;
			break;

		default:
			new StringBuilder("ItemView2DShowerHolder.setShowingDims value ").append(mode).append(" unknown!");
			break;
		}
	}

	final HandleSet getCursorHandles() {
		return this.cursorHandles;
	}

	/** Find the resize cursor of the handle under the mouse and remember that handle */
	final Cursor findCursor(Position omouse, int width, int height) {
		Dimension size = this.activeShower.getSize();
		Cursor value = null;
		// The first of the 8 handles that returns a cursor wins. If none matches, selected keeps
		// its previous index, and null is returned.
		for (int i = 0; i < 8; i++) {
			Cursor cursor = this.cursorHandles.handles[i].cursorAt(omouse, size, width, height);
			if (cursor != null) {
				this.cursorHandles.hitIndex = i;
				value = cursor;
				break;
			}
		}
		this.cursorIndex = this.cursorHandles.hitIndex;
		return value;
	}

	/** Resize the active drawer by the remembered handle
	 * @param start current mouse position
	 */
	final Rectangle layoutActive(Point start, Graphics g, String line, Position o, FontHolder fs) {
		// Uses the handle index remembered by the last findCursor call.
		return this.activeShower.layoutEditor(start, g, line, o, this.cursorIndex, fs);
	}
}
