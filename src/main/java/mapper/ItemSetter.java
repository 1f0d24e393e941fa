package mapper;

/*
 * visitor applying the tracker's rectangle to each item
 */
final class ItemSetter implements ItemVisitor {
    private RectangleTracker owner;

    ItemSetter(RectangleTracker owner) {
        super();
        this.owner = owner;
    }

    /**
     * Highlights each item against the tracker's current rectangle. Returning true lets the visit
     * go on to the next item.
     */
    @Override
    public final boolean visit(InfoViewHolder holder) {
        holder.selectInRectangle(owner.getArea());
        return true;
    }
}
