/*
 * Shows a FilterModel's rules as a selection in the filter tree without rebuilding the filter from
 * that selection. restoreSelection detaches the tree's first selection listener, expands each
 * rule's dimension node and adds the paths of its values. It then reattaches the listener and
 * queues RestoreSelectionTask, which sets the split panel's divider to the tree's preferred width.
 */
package mapper;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class SelectionRestorer {

    JTree tree;

    FilterPane panel;


    public SelectionRestorer(JTree tree, FilterPane panel) {
        this.tree = tree;
        this.panel = panel;
    }


    final void restoreSelection(LinkedList filters) {
        // The first registered listener is held and detached for the duration, so the selection
        // changes below do not reach it.
        TreeSelectionListener filterListener = this.tree.getTreeSelectionListeners()[0];
        this.tree.removeTreeSelectionListener(this.tree.getTreeSelectionListeners()[0]);

        // select the values of each filter rule in its dimension
        Iterator filterIter = filters.iterator();

        while (filterIter.hasNext()) {
            Rule rule = (Rule) filterIter.next();
            String name = rule.getName();

            DefaultMutableTreeNode dimNode = this.panel.findDimensionNode(name);
            this.tree.expandPath(new TreePath(dimNode.getPath()));
            this.selectRules(rule, dimNode);
        }

        // reset selection listener
        this.tree.addTreeSelectionListener(filterListener);
        SwingUtilities.invokeLater(new RestoreSelectionTask(this));
    }

    private void selectRules(Rule rule, DefaultMutableTreeNode dimNode) {
        Iterator elemIter = rule.getElements().iterator();

        int index = 0;
        TreePath[] paths = new TreePath[rule.getElements().size()];

        while (elemIter.hasNext()) {

            RuleElement elem = (RuleElement) elemIter.next();
            String value = elem.getText();


            // A value missing from the tree leaves a null at its index in paths.
            if (this.panel.findValueNode(dimNode, value) != null) {
                TreePath valuePath = new TreePath(this.panel.findValueNode(dimNode, value).getPath());
                paths[index] = valuePath;
            }

            ++index;
        }

        this.tree.addSelectionPaths(paths);
    }
}
