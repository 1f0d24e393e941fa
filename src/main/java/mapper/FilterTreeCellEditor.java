package mapper;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public final class FilterTreeCellEditor extends DefaultTreeCellEditor {

    public FilterTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
    }


    /**
     * Overrides DefaultTreeCellEditor.isCellEditable().
     */
    @Override
    public final boolean isCellEditable(EventObject event) {
        boolean editable = super.isCellEditable(event);

        if (editable == true) {
            // The decision is for the lead node: the one F2 edits, and the one a click has selected.
            TreePath lead = this.tree.getLeadSelectionPath();
            Object node = lead == null ? null : lead.getLastPathComponent();

            if ((node != null) && (node instanceof DefaultMutableTreeNode)) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
                // Assumes every node's user object is a String. The  < >  node stands for an empty
                // value and is not editable.
                String nodeName = (String) treeNode.getUserObject();

                // Prevent editing  < > nodes.
                if (nodeName.equals("< >"))
                    editable = false;


                // Prevent editing the root node.
                if (treeNode.isRoot() == true)
                    editable = false;
            }
        }

        return editable;
    }


}
