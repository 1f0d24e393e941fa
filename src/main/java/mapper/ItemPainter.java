package mapper;

import java.awt.Graphics;

/** Paints the holders that are not selectable, that is the links. */
final class ItemPainter extends ViewerVisitor {
	private Graphics g;
	private boolean active;
	
	ItemPainter(Viewer source, Graphics g, boolean active) {
		super(source);
		this.g = g;
		this.active = active;
	}

	@Override
	public final boolean visit(InfoViewHolder e) {
		// Selectable holders are skipped. A TaggedException from one holder doesn't stop painting
		// the rest.
		if (!e.isSelectable()) {
			try {
				e.paintView(g, active);
			} catch (TaggedException ex) {}
		}
		return true;
	}

}
