package app.dialog2;

/**
 * Checks run before an edit is applied; a false check reverts the node.
 */
public interface TreeEditCallback {
    boolean canRename(String oldName, String newName);

    void renameItem(String category, String oldName, String newName);

    boolean canRenameDimension(String oldName, String newName);

    void renameDimension(String oldName, String newName);
}
