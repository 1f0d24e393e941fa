/*
 * Turns the filter tree's selection into filter rules. On each selection change it clears the list
 * returned by viewer.getLabels().getFilters() in place and refills it, one Rule per dimension with
 * one element per selected value, then refreshes the viewer. Each selection path is read as root,
 * dimension, value, and the "< >" node stands for the empty value. Selecting a dimension node also
 * passes its label to FilterPane.setSelectedName.
 */
package mapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class FilterSelectionListener implements TreeSelectionListener {
    private LinkedList entries;

    private Viewer viewer;

    private FilterPane panel;


    FilterSelectionListener(Viewer viewer, FilterPane panel) {
        this.viewer = viewer;
        this.panel = panel;
    }


    /**
     * Called whenever the value of the selection changes.
     */
    @Override
    public final void valueChanged(TreeSelectionEvent event) {
        this.viewer.getManager().takePendingHolder(null);

        JTree tree = (JTree) event.getSource();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        this.entries = this.viewer.getLabels().getFilters();
        // Clearing first means the rules describe the whole current selection; deselected values
        // drop out without being removed one by one.
        this.entries.clear();
        // A dimension's own label is kept as well, as the old name when that dimension is renamed.
        if ((selectedNode != null) && (selectedNode.getLevel() == 1))
            this.panel.setSelectedName((String) selectedNode.getUserObject());

        // Paths are read only when the lead node is a value leaf; selecting only a dimension
        // leaves the cleared list empty for the refresh.
        if ((selectedNode != null) && selectedNode.isLeaf() &&
                (selectedNode.getLevel() >= 2)) {
            // this is a filter
            TreePath[] paths = tree.getSelectionPaths();

            for (int i = 0; i < paths.length; i++) {
                TreePath path = paths[i];

                DefaultMutableTreeNode branch = (DefaultMutableTreeNode) path.getPathComponent(1);
                String fromDimName = (String) branch.getUserObject();
                String valueName;

                try {
                    // getPathComponent throws IllegalArgumentException for a path that ends at a
                    // dimension. That case drops the dimension's rule, refreshes and returns,
                    // skipping any remaining paths.
                    branch = (DefaultMutableTreeNode) path.getPathComponent(2);
                    valueName = (String) branch.getUserObject();

                    this.panel.setSelectedName(valueName);
                } catch (IllegalArgumentException ignore) {
                    // unselected filter value
                    ListIterator ruleIterator = this.entries.listIterator();

                    // Find matching rule
                    while (ruleIterator.hasNext()) {
                        Rule rule = (Rule) ruleIterator.next();

                        if (rule.getName().equals(fromDimName)) {
                            // Remove rule
                            ruleIterator.remove();
                            break;
                        }
                    }

                    this.viewer.refreshAll();
                    return;
                }

                // Maps the placeholder back to the empty value it stands for, the reverse of
                // FilterPane's labelling.
                if (valueName.equals("< >"))
                    valueName = "";

                // Find matching rule
                Iterator ruleIter = this.entries.iterator();
                Rule filter = null;

                while (ruleIter.hasNext()) {
                    Rule r = (Rule) ruleIter.next();

                    if (r.getName().equals(fromDimName)) {
                        filter = r;
                        break;
                    }
                }


                // Example: selecting "red" and "blue" under "color" creates rule "color" holding
                // red on the first path, then adds blue to it on the second.
                if (filter == null) {
                    // add new filter rule
                    LinkedList elements = new LinkedList();
                    elements.add(valueName);
                    this.entries.add(new Rule(this.viewer.getManager(),
                                              fromDimName,
                                              elements));
                } else
                    // add new element to filter rule
                    filter.getElements().add(new RuleElement(this.viewer.getManager(), valueName));
            }
        }

        this.viewer.refreshAll();
    }

}
