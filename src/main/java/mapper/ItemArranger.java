/*
 * Moves item views down so that views overlapping in x do not overlap in y; only y changes. The
 * holders are sorted by YOrderComparator, and each enabled ItemView goes gap pixels below the most
 * recently placed view it overlaps horizontally. When none overlaps, it goes to baseY plus the
 * gap. Disabled holders and views that are not ItemView are neither moved nor counted as
 * obstacles.
 */
package mapper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

final class ItemArranger {
    private int baseY;
    private int gap;

    ItemArranger(final int baseY) {
        this.gap = 10;
        this.baseY = baseY;
    }

    final void arrangeVertically(final LinkedList list) {
        // Sorts the caller's list in place, so the caller sees the new order.
        Collections.sort(list, new YOrderComparator());
        final Iterator<InfoViewHolder> iterator = list.iterator();
        final LinkedList<InfoViewHolder> placed = new LinkedList<InfoViewHolder>();
        while (iterator.hasNext()) {
            int stacked = 0;
            final InfoViewHolder infoViewHolder = iterator.next();
            if (infoViewHolder.getInfoView() instanceof ItemView) {
                if (!infoViewHolder.isEnabledInView()) {
                    continue;
                }
                final int x = infoViewHolder.getInfoView().getArea().x;
                final int right = infoViewHolder.getInfoView().getArea().x + infoViewHolder.getInfoView().getArea().width;
                final ListIterator<InfoViewHolder> listIterator = placed.listIterator();
                // Moves to the end so that the backward walk checks the latest placed holder
                // first.
                while (listIterator.hasNext()) {
                    listIterator.next();
                }
                // place the item below the nearest already placed item it overlaps horizontally
                while (listIterator.hasPrevious()) {
                    final InfoViewHolder placedHolder = listIterator.previous();
                    final int placedX = placedHolder.getInfoView().getArea().x;
                    final int placedRight = placedHolder.getInfoView().getArea().x + placedHolder.getInfoView().getArea().width;
                    // Overlap means the two spans share an x, with both ends counting (one may
                    // hold the other whole).
                    if (x <= placedRight && right >= placedX) {
                        // Only the first overlapping holder found walking backwards counts. For
                        // example, with it at y 10 and height 40, this view goes to 10 + 40 + 10 =
                        // 60.
                        infoViewHolder.placeAtY(placedHolder.getInfoView().getArea().y + placedHolder.getInfoView().getArea().height + this.gap);
                        stacked = 1;
                        break;
                    }
                }
                if (stacked == 0) {
                    // With baseY 0, each view that overlaps nothing placed goes to y 10.
                    infoViewHolder.placeAtY(this.baseY + this.gap);
                }
                placed.add(infoViewHolder);
            }
        }
    }
}
