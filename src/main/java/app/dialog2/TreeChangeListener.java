/*
 * Reacts to in-place edits in the tree editor's model. It checks each rename through the owner's
 * callback, then either applies it or restores the old label. The owner's selectedName serves as
 * the old name and is replaced after each accepted rename, so it must be set before an edit
 * finishes. Only node changes are handled; structural, insert and remove events do nothing.
 */
package app.dialog2;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class TreeChangeListener implements TreeModelListener {
    private TreeEditor owner;

    TreeChangeListener(TreeEditor observer) {
        this.owner = observer;
    }


    @Override
    public final void treeNodesChanged(TreeModelEvent e) {
        // The event path ends at the parent of the edited node, so the node is taken as the first
        // listed child index and any further changed children are not looked at.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) e.getTreePath()
                .getLastPathComponent()).getChildAt(e.getChildIndices()[0]);
        String name = node.getUserObject().toString();
        String parentName;
        // Leaves are renamed under their parent's name; an edited non-leaf goes to
        // canRenameDimension/renameDimension with selectedName as the old name.
        if (node.isLeaf()) {
            parentName = ((DefaultMutableTreeNode) node.getParent()).getUserObject().toString();
            boolean ask = this.owner.callback.canRenameValue(this.owner.selectedName, name);
            if (!ask) {
                this.revertNode(node);
            } else {
                this.owner.callback.renameValue(parentName, this.owner.selectedName, name);
                this.setOwnerSelectedName(name);
            }
        } else {
            if (this.owner.callback.canRenameDimension(this.owner.selectedName, name)) {
                this.owner.callback.renameDimension(this.owner.selectedName, name);
                this.setOwnerSelectedName(name);
            } else {
                this.revertNode(node);
            }
        }
    }

    private void setOwnerSelectedName(String name) {
        this.owner.setSelectedName(name);
    }


    private void revertNode(DefaultMutableTreeNode node) {
        // setUserObject does not notify the model, so restoring the old name raises no second
        // change event.
        node.setUserObject(this.owner.selectedName);
    }

    @Override
    public final void treeStructureChanged(TreeModelEvent e) {
    }

    @Override
    public final void treeNodesRemoved(TreeModelEvent e) {
    }

    @Override
    public final void treeNodesInserted(TreeModelEvent e) {
    }
}
