package app.bookmarks.parser;

import mapper.Item;
import mapper.MapFrame;

/**
 * The DepthCounterState class uses the NodeState
 * callbacks to calculate the depth of the bookmark
 * folder structure.
 */
public final class DepthCounterState extends NodeState {
    /**
     * Starts at 1 for the top level. Two nested folders give maxDepth 3, and no folders leave it
     * at 0.
     */
    private int depth = 1;
    private int maxDepth = 0;

    /* Constructor */
    public DepthCounterState(final MapFrame store) {
        super(store);
    }

    /**
     * Handle entry into a level.
     */
    @Override
    final void enterLevel(final String s) {
        depth++;
        maxDepth = Math.max(maxDepth, depth);
    }

    /**
     * Handle exit out of a level.
     */
    @Override
    final void exitLevel() {
        depth--;
    }

    /**
     * Handle the creation of a bookmark item.
     */
    @Override
    final Item createItem(final String text, final String path) {
        // Only counts levels, so no item is created or stored and callers get null.
        return null;
    }

    /**
     * Returns the maximum depth calculated.
     * @return The maximum depth.
     */
    public final int getMaxDepth() {
        return maxDepth;
    }
}
