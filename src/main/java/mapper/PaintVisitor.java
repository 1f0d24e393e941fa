package mapper;

import java.awt.Graphics;

final class PaintVisitor extends ViewerVisitor {
    private Graphics graphics;

    PaintVisitor(Viewer viewer, Graphics graphics) {
        super(viewer);
        this.graphics = graphics;
    }

    @Override
    public final boolean visit(InfoViewHolder holder) {
        // Only selectable holders are painted. A TaggedException on one holder is ignored so that
        // the rest are still painted.
        if (holder.isSelectable()) {
            try {
                holder.paintView(graphics, true);
            } catch (TaggedException e) {}
        }
        return true;
    }
}
