package mapper;

/**
 * Shifts every visited item view horizontally by the given distance. It never stops the visit, and
 * every view must be an ItemView2D.
 */
final class ItemIndexVisitor implements ItemVisitor {
    private int shift = 0;

    ItemIndexVisitor(int shift) {
        this.shift = shift;
    }

    @Override
    public final boolean visit(InfoViewHolder aspect) {
        ((ItemView2D) aspect.getInfoView()).shiftLeft(this.shift);
        return true;
    }
}
