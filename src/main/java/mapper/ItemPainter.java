package mapper;

import java.awt.Graphics;

final class ItemPainter extends ViewerVisitor {
	private Graphics g;
	private boolean clear;
	
	ItemPainter(Viewer source, Graphics g, boolean clear) {
		super(source);
		this.g = g;
		this.clear = clear;
	}

	@Override
	public final boolean visit(InfoViewHolder e) {
		// Selectable holders are skipped. A TaggedException from one holder doesn't stop painting
		// the rest.
		if (!e.isSelectable()) {
			try {
				e.paintView(g, clear);
			} catch (TaggedException ex) {}
		}
		return true;
	}

}
