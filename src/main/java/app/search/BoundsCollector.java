/*
 * Builds the smallest rectangle covering every visited holder that is enabled in the view,
 * skipping the others and always continuing the visit. Left and top edges live in the rectangle,
 * while right and bottom edges live in fields; getBounds turns them into width and height.
 */
package app.search;

import java.awt.Rectangle;

import mapper.InfoViewHolder;
import mapper.ItemVisitor;

final class BoundsCollector implements ItemVisitor {
    private Rectangle bounds;
    private boolean first = true;
    private int maxY;
    private int maxX;

    BoundsCollector() {
        this.bounds = new Rectangle();
    }


    @Override
    public final boolean visit(InfoViewHolder thisSelection) {
        if (!thisSelection.isEnabledInView()) {
            return true;
        }

        Rectangle rect = thisSelection.getBounds();
        if (this.first) {
            this.bounds.x = rect.x;
            this.maxX = rect.x + rect.width;
            this.bounds.y = rect.y;
            this.maxY = rect.y + rect.height;
            this.first = false;
        } else {
            this.bounds.x = Math.min(this.bounds.x, rect.x);
            this.maxX = Math.max(this.maxX, rect.x + rect.width);
            this.bounds.y = Math.min(this.bounds.y, rect.y);
            this.maxY = Math.max(this.maxY, rect.y + rect.height);
        }

        return true;
    }

    final Rectangle getBounds() {
        // With no enabled holders every value stays zero, giving an empty rectangle at the origin.
        // For example, (10,20,5,5) and (30,0,10,10) give x=10, y=0, width 40-10=30, height
        // 25-0=25.
        this.bounds.width = this.maxX - this.bounds.x;
        this.bounds.height = this.maxY - this.bounds.y;
        return this.bounds;
    }
}
