/*
 * Copies the links of a source holder so that they attach to a target item instead. After
 * setEndpoints, visiting each link holder yields a LinkCreator with the source end swapped for the
 * target. copiedByKey keeps each new copy by link id until the same link is visited a second time,
 * so a link with both ends on the source gets both ends swapped. getCopies returns the copies in
 * creation order.
 */
package mapper;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

final class LinkCopier implements ItemVisitor {
    private InfoViewHolder sourceInfo;
    private Item targetItem;
    private ArrayList copies = new ArrayList();
    private Map copiedByKey = new TreeMap(); // copies by link id, until the link is visited again

    final void setEndpoints(InfoViewHolder sourceInfo, Item targetItem) {
        this.sourceInfo = sourceInfo;
        this.targetItem = targetItem;
    }

    @Override
    public final boolean visit(InfoViewHolder i) {
        LinkCreator copyLink = null;
        // On the second visit of a link id, the end still on the source is swapped and the id is
        // dropped. For example, a link from A to A with source A and target B becomes B to A on
        // the first visit and B to B here.
        if (copiedByKey.containsKey(i.getInfoData().getId())) {
            copyLink = (LinkCreator) copiedByKey.get(i.getInfoData().getId());
            if (copyLink == null) {
                System.err.println("Should never happen!");
            } else {
                // replace one end of the link if it still uses the old end
                if (copyLink.startItem == sourceInfo.getInfoData()) {
                    copyLink.startItem = this.targetItem;
                } else if (copyLink.endItem == sourceInfo.getInfoData()) {
                    copyLink.endItem = this.targetItem;
                }
                copiedByKey.remove(i.getInfoData().getId());
            }
        } else {
            Link link = (Link) i.getInfoData();

            Item start = link.getStartItem();
            Item end = link.getEndItem();
            
            // When both ends are the source, only the start is swapped here; the end waits for a
            // second visit.
            if (link.getStartItem() == sourceInfo.getInfoData()) {
                start = targetItem;
            } else if (link.getEndItem() == sourceInfo.getInfoData()) {
                end = targetItem;
            } else {
                System.err.println(">>>>>>>>>>>>>>> Something very wrong in LinkCopier!");
            }

            copyLink = new LinkCreator(start, end, link.getKind());
            // Link ids are TreeMap keys, so they must be comparable with each other.
            if (copiedByKey.put(i.getInfoData().getId(), copyLink) != null) {
                System.err.println("Summat up! It shouldn't already be there! Am I looping too often?");
            }
            copies.add(copyLink);
        }
        return true;
    }

    final ArrayList getCopies() {
        return this.copies;
    }
}
