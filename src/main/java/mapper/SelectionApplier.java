package mapper;

import java.util.LinkedList;

/** Shows or hides the views of the listed data; it changes no selection. */
final class SelectionApplier implements ItemVisitor {

    private LinkedList targets;
    private boolean shown;

    SelectionApplier(LinkedList targets, boolean shown) {
        this.targets = targets;
        this.shown = shown;
    }

    @Override
    public final boolean visit(InfoViewHolder holder) {
        // Only views of data in the list are changed; all others keep their current state.
        if(targets.contains(holder.getInfoData())) {
            holder.getInfoView().setEnabled(shown);
        }
        return true;
    }

    final boolean hasTargets() {
        if(targets.size() > 0) {
            return true;
        }
        return false;
    }
}
