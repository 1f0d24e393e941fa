package mapper;

import java.awt.Rectangle;

/**
 * Accumulates the union of the bounds of the items linked to one item; null until one is found.
 */
final class BoundsCollector implements ItemVisitor {
    private Rectangle bounds;
    private Item item;

    BoundsCollector(Item item) {
        this.bounds = null;
        this.item = item;
    }

    @Override
    public final boolean visit(InfoViewHolder holder) {
        bounds = holder.unionLinkBounds(item, bounds);
        return true;
    }

    final Rectangle getBounds() {
        return bounds;
    }
}
