package mapper;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Collects the items joined to the origin by links whose index equals a rule's link type.
 */
final class NeighborCollector implements ItemVisitor {

    private LinkedList neighbors;
    private Item origin;
    private LinkedList rules;

    NeighborCollector(Item origin, LinkedList rules) {
        this.neighbors = new LinkedList();
        this.origin = origin;
        this.rules = rules;
    }

    @Override
    public final boolean visit(InfoViewHolder holder) {
        if(holder.getInfoData() instanceof Link) {
            Link link = (Link) holder.getInfoData();
            for(Iterator iterator = rules.iterator(); iterator.hasNext();) {
                DisplayFlags flags = (DisplayFlags) iterator.next();
                // Each link adds at most one neighbor, from the first matching rule that applies.
                // isAwayFromSelected admits links starting at the origin, isTowardsSelected links
                // ending there.
                // Items reached by several links are added again, once per link.
                if(link.getKind() == flags.getLinkType()) {
                    if(flags.isAwayFromSelected() && link.getStartItem() == origin) {
                        neighbors.add(link.getEndItem());
                        return true;
                    }
                    if(flags.isTowardsSelected() && link.getEndItem() == origin) {
                        neighbors.add(link.getStartItem());
                        return true;
                    }
                }
            }

        }
        // Holders whose data is not a link are skipped.
        return true;
    }

    final LinkedList getNeighbors() {
        return neighbors;
    }
}
