/*
 * Shows the map's dimensions as an editable JTree: the root, one node per dimension label, and
 * under each dimension its value names in NumericSortedSet order, with an empty value shown as the
 * "< >" node. Selection changes go to FilterSelectionListener, which rebuilds the viewer's filter,
 * and label edits go through a TreeEditor to FilterEditListener. The add, remove and rename
 * methods keep the tree in step with later changes, finding nodes by label. loadFilter shows a
 * saved FilterModel as a tree selection.
 */
package mapper;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

final class FilterPane extends JPanel {

    private JTree tree;

    private DefaultMutableTreeNode rootNode;

    private app.dialog2.TreeEditor controller;

    /**
     * Package-visible because the edit and help listeners reach the manager through it.
     */
    Viewer viewer;


    FilterPane(Viewer viewer) {
        this.viewer = viewer;
        this.setLayout(new BorderLayout());

        // Create tree and all nodes
        this.rootNode = new DefaultMutableTreeNode("Filter");
        // Children are added straight to the nodes here because no tree model exists yet; later
        // changes go through DefaultTreeModel.insertNodeInto so the tree is notified.
        this.addDimensionNodes(this.rootNode);

        this.tree = new JTree(this.rootNode);
        this.tree.addTreeSelectionListener(new FilterSelectionListener(viewer, this));
        this.tree.setEditable(true);

        // The controller gets FilterEditListener for confirmations and renames; refreshNode later
        // detaches and reattaches its listener.
        this.controller = new app.dialog2.TreeEditor(this.tree, new FilterEditListener(this));
        this.controller.enableEditing();

        ToolTipManager.sharedInstance().registerComponent(this.tree);
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) this.tree.getCellRenderer();
        renderer.setToolTipText(Messages.get("FilterPane"));

        this.add("Center", new JScrollPane(tree));

        JButton button = new JButton("?");
        button.addMouseListener(new HelpButtonListener(this));
        button.setToolTipText(Messages.get("HelpAboutFilter"));
        this.add("South", button);
    }

    private void addDimensionNodes(DefaultMutableTreeNode parent) {
        Iterator dimIter = this.viewer.getManager().getDimensions().getDimensions().iterator();

        while (dimIter.hasNext()) {
            DimDesc dim = (DimDesc) dimIter.next();
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(dim.getLabel());

            parent.add(treeNode);
            this.addValueNodes(treeNode, dim.getLabel());
        }
    }

    private void addValueNodes(DefaultMutableTreeNode parent, String dimLabel) {
        String name;
        // Value names come from the dimension found by this label and are sorted by
        // NumericSortedSet first, so the children start out in that order.
        NumericSortedSet sortedValues = new NumericSortedSet(this.viewer.getManager().getDimensions().findDimension(dimLabel).getColorNames());
        Iterator iter = sortedValues.iterator();

        while (iter.hasNext()) {
            name = (String) iter.next();

            // Null or empty names become the "< >" placeholder, which findValueNode and
            // FilterSelectionListener map back to the empty value.
            if (MapperUtil.isNullOrEmpty(name) == true)
                name = "< >";

            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(name);
            parent.add(treeNode);
        }
    }



    final DefaultMutableTreeNode findDimensionNode(String dimName) {
        TreeModel model = this.tree.getModel();

        // Returns the first dimension node whose label equals dimName exactly, or null when none
        // does.
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
            DefaultMutableTreeNode dimNode = (DefaultMutableTreeNode) model.getChild(model.getRoot(), i);
            String dimLabel = (String) dimNode.getUserObject();

            if (dimLabel.equals(dimName) == true)
                return dimNode;
        }

        return null;
    }

    final DefaultMutableTreeNode findValueNode(DefaultMutableTreeNode dimNode, String value) {
        // Null and empty are looked up as the placeholder, matching how addValueNodes labels them.
        if ((value == null) || value.equals(""))
            value = "< >";

        TreeModel model = this.tree.getModel();

        for (int index = 0; index < model.getChildCount(dimNode); index++) {
            DefaultMutableTreeNode valueNode = (DefaultMutableTreeNode) model.getChild(dimNode, index);
            String valueLabel = (String) valueNode.getUserObject();

            if (valueLabel.equals(value) == true)
                return valueNode;
        }

        return null;
    }

    /**
     * Inserts the node for a new value in the tree in ascending order.
     */
    private void insertSorted(DefaultMutableTreeNode parent, String name) {
        DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();

        // an empty value becomes the  < >  node at index 0
        if ((name == null) || (name.length() == 0)) {
            model.insertNodeInto(new DefaultMutableTreeNode("< >"), parent, 0);

            this.tree.revalidate();
            return;
        }

        // Search starts at 1 so nothing is placed before the placeholder. The values keep the
        // order addValueNodes gives them: numeric while all are integers, else lexicographic.
        int valueIndex = 1;
        // The set holds the new name plus every existing label after index 0, so order gives each
        // of them its rank.
        Set values = new HashSet();
        values.add(name);
        for (valueIndex = 1; valueIndex < model.getChildCount(parent); valueIndex++)
            values.add(((DefaultMutableTreeNode) model.getChild(parent, valueIndex)).getUserObject());
        List order = Arrays.asList(new NumericSortedSet(values).toArray());

        // index 0 holds the  < >  node
        for (valueIndex = 1; valueIndex < model.getChildCount(parent); valueIndex++) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) model.getChild(parent, valueIndex);
            String valueLabel = (String) treeNode.getUserObject();

            // Example: children "< >", "2", "10" and name "5" give order [2, 5, 10]. "2" ranks
            // below "5" and "10" ranks above it, so "5" is inserted at index 2.
            if (order.indexOf(valueLabel) > order.indexOf(name)) {
                // The value has to be inserted before this value
                model.insertNodeInto(new DefaultMutableTreeNode(name), parent, valueIndex);
                this.setPreferredSize(this.tree.getPreferredSize());

                return;
            }
        }

        // The value has to be appended
        model.insertNodeInto(new DefaultMutableTreeNode(name), parent, valueIndex);

        this.tree.revalidate();
    }


    // ///////////////////
    // Value operations //
    // ///////////////////

    final void addValue(String dimName, String value) {
        DefaultMutableTreeNode dimNode = this.findDimensionNode(dimName);
        this.insertSorted(dimNode, value);
    }

    final void removeValue(String dimName, String value) {
        DefaultMutableTreeNode dimNode = this.findDimensionNode(dimName);
        // findValueNode maps an empty value to the placeholder, so removing "" removes the "< >"
        // node.
        DefaultMutableTreeNode valueNode = this.findValueNode(dimNode, value);

        DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        model.removeNodeFromParent(valueNode);
    }

    final void renameValue(String dimName, String fromName, String toName) {
        DefaultMutableTreeNode dimNode = this.findDimensionNode(dimName);
        DefaultMutableTreeNode valueNode = this.findValueNode(dimNode, fromName);

        // A value that is not in the tree leaves valueNode null; the resulting
        // NullPointerException is caught and the tree stays unchanged.
        try {
            valueNode.setUserObject(toName);
            this.refreshNode(valueNode);
        } catch (NullPointerException ignore) {
        }

        this.repaint();
    }


    // ///////////////////////
    // Dimension operations //
    // ///////////////////////

    final void addDimension(DimDesc dim) {
        DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();

        // Number of dimensions before the insertion
        int index = model.getChildCount(this.rootNode);

        DefaultMutableTreeNode dimNode = new DefaultMutableTreeNode(dim.getLabel());
        // Dimensions are appended in arrival order, not sorted. insertSorted with an empty name
        // then gives the new dimension its "< >" child at index 0, which later insertSorted calls
        // rely on.
        model.insertNodeInto(dimNode, this.rootNode, this.rootNode.getChildCount());
        this.insertSorted(dimNode, "");

        // expand the root only when the first dimension is added
        if (index == 0)
            this.tree.expandPath(new TreePath(this.rootNode));
    }

    final void removeDimension(String dimName) {
        DefaultMutableTreeNode dimNode = this.findDimensionNode(dimName);

        DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        model.removeNodeFromParent(dimNode);
    }

    final void renameDimension(String fromName, String toName) {
        DefaultMutableTreeNode dimNode = this.findDimensionNode(fromName);

        try {
            dimNode.setUserObject(toName);
            this.refreshNode(dimNode);
        } catch (NullPointerException ignore) {
        }
    }


    private void refreshNode(DefaultMutableTreeNode node) {
        // The controller's listener is removed while nodeChanged reports the new label and added
        // back afterwards, so this relabel happens while that listener is detached.
        this.controller.removeListener();

        DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        model.nodeChanged(node);

        this.controller.addListener();
        this.tree.repaint();
    }


    /**
     * Displays the given filter as a selection in the tree.
     */
    final void loadFilter(FilterModel filterModel) {
        // SelectionRestorer selects each rule's value nodes with a selection listener detached, so
        // loading does not rebuild the filter.
        SelectionRestorer restorer = new SelectionRestorer(this.tree, this);
        restorer.restoreSelection(filterModel.getFilters());
    }

    final void setSelectedName(String name) {
        // Passes the label on to the controller; FilterSelectionListener calls this for each
        // selected dimension or value.
        this.controller.setSelectedName(name);
    }

}
