package mapper;

/** Sets the split panel's divider to the filter tree's preferred width. */
final class RestoreSelectionTask implements Runnable {
    private SelectionRestorer parent;

    RestoreSelectionTask(SelectionRestorer parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Assumes the pane sits two containers inside a SplitPanel. The divider is set to the
        // tree's preferred width.
        SplitPanel splitPanel = (SplitPanel) this.parent.panel.getParent().getParent();
        splitPanel.setDividerOffset(this.parent.tree.getPreferredSize().width);
    }
}
