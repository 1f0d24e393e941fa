package mapper;

/** Collects links where the given item is an end of. */
final class LinkCollector implements ItemVisitor
{   private HolderList links = new HolderList();
    private InfoViewHolder target;
    /** Constructor. */
    public LinkCollector(InfoViewHolder viewHolder) {
        target = viewHolder;
    }
    /** Adds view to list, if it is a link, one of whose ends is Item. */
    public final boolean visit(InfoViewHolder iView) {
    if (!iView.isSelectable()) {
        Link l = (Link)iView.getInfoData();
        if ((l.getStartItem() == target.getInfoData() || l.getEndItem() == target.getInfoData()))
        links.add(iView);
    }
    return true;
    }

    /** Get list of collected links. */
    final HolderList getLinks() { return links; }
}
// end class LinkCollector
