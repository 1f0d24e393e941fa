/*
 * Checks each enabled holder against a half-open x range and a required value under one key, and
 * records a failing holder in rejectedInfo; disabled holders always pass.
 */
package mapper;

/** Finds an item that lies outside a swim lane's x range or has another lane value. */
final class ConditionalVisitor implements ItemVisitor {
    InfoViewHolder rejectedInfo = null;
    private int minX = 0;
    private int maxX = 0;
    private String key = null;
    private String value = null;

    ConditionalVisitor(int minX, int maxX, String key, String value) {
        this.minX = minX;
        this.maxX = maxX;
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean visit(InfoViewHolder holder) {
        // Reset on every call, so rejectedInfo only describes the holder of the latest visit.
        this.rejectedInfo = null;
        if (holder.isEnabledInView()) {
            // The range is half-open: with minX 100 and maxX 200, x 100 passes and x 200 is
            // rejected.
            if (  (holder.getInfoView().getArea().getX() < this.minX) || (holder.getInfoView().getArea().getX() >= this.maxX) || !((Item) holder.getInfoData()).getValue(this.key).equals(this.value) ) {
                this.rejectedInfo = holder;
                return false;
            }
        }
        return true;
    }
}
