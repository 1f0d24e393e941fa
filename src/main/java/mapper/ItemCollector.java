/*
 * Gathers the view of every visited holder into items in visit order, casting each to ItemView and
 * never stopping the visit.
 */
package mapper;

import java.util.LinkedList;

final class ItemCollector implements ItemVisitor {
    LinkedList items = new LinkedList();

    @Override
    public final boolean visit(InfoViewHolder aspect) {
        items.add((ItemView) aspect.getInfoView());
        return true;
    }
}
