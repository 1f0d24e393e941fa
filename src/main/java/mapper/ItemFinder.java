package mapper;

/** Search for a specific selected holder. */
final class ItemFinder implements ItemVisitor
{   private boolean found = false;
    private InfoViewHolder target;
    /** Creates a finder for the given holder. */
    ItemFinder(InfoViewHolder _target) { target = _target; }
    /** Stops visiting when the target holder is found. */
    public final boolean visit(InfoViewHolder holder) {
        if (holder.isSelected() && (holder == target)) {
            found = true;
            return false; // stop!
        }
        return true; // continue
    }
    /** Returns true, if the target was found. */
    final boolean isFound() {
        return found;
    }
}
// end class ItemFinder
