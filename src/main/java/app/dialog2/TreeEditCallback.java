package app.dialog2;

/**
 * Checks and applies renames, both of values within a dimension and of whole dimensions, for the
 * tree editor.
 */
public interface TreeEditCallback {
    boolean canRenameValue(String oldName, String newName);

    void renameValue(String dimension, String oldName, String newName);

    boolean canRenameDimension(String oldName, String newName);

    void renameDimension(String oldName, String newName);
}
