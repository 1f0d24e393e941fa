package mapper;

/**
 * Shifts every visited item view horizontally by the given index. It never stops the visit, and
 * every view must be an ItemView2D.
 */
final class ItemIndexVisitor implements ItemVisitor {
    private int index = 0;

    ItemIndexVisitor(int index) {
        this.index = index;
    }

    @Override
    public final boolean visit(InfoViewHolder aspect) {
        ((ItemView2D) aspect.getInfoView()).shiftLeft(this.index);
        return true;
    }
}
