/*
 * Turns a JTree into an editable view whose renames are checked and applied through a
 * TreeEditCallback. enableEditing installs the filter cell editor and creates the change listener,
 * then registers it on the tree's current model. addListener and removeListener attach or detach
 * that same listener, so they depend on enableEditing having created it. selectedName holds the
 * old name the listener compares against.
 */
package app.dialog2;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import mapper.FilterTreeCellEditor;

public final class TreeEditor {
    String selectedName;
    private TreeChangeListener listener;
    TreeEditCallback callback;
    private JTree tree;

    public TreeEditor(JTree holder, TreeEditCallback observer) {
        this.callback = observer;
        this.tree = holder;
    }

    public final void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public final void enableEditing() {
        this.tree.setEditable(true);
        // The cast requires the tree's renderer to be a DefaultTreeCellRenderer.
        this.tree.setCellEditor(new FilterTreeCellEditor(this.tree, (DefaultTreeCellRenderer) this.tree.getCellRenderer()));
        this.listener = new TreeChangeListener(this);
        this.addListener();
    }

    public final void addListener() {
        this.tree.getModel().addTreeModelListener(this.listener);
    }

    public final void removeListener() {
        this.tree.getModel().removeTreeModelListener(this.listener);
    }
}
