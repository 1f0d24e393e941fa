/*
 * Deletes a viewer's selected items after confirmation and records the deletion as a
 * RemoveInfoData command pushed onto the manager. deleteIfConfirmed asks first and clears the
 * viewer's selected and current holders when they are still among its holders. It then lets
 * deleteSelected build the command, capture the holders, clear the description area and remove
 * items through the manager. removeInfoViews separately drops the holders of already deleted data
 * from the viewer.
 */
package mapper;

import java.util.Iterator;
import java.util.LinkedList;

import app.commands.RemoveInfoData;
import app.dialog.QuestionDialog;

/** Handles deleting info from a viewer, using {@link RemoveInfoData}. */
final class DeleteHandler {
    private Viewer viewer;

    DeleteHandler(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Each deleted InfoData is matched to its holder by lookup; data without a holder in this
     * viewer removes nothing.
     */
    final void removeInfoViews(LinkedList deleted) {
        for (Iterator elements = deleted.iterator(); elements.hasNext();) {
            InfoData delete = (InfoData) elements.next();
            InfoViewHolder infoHolder = viewer.getHolderFor(delete);
            if (infoHolder != null) {
                viewer.removeHolder(infoHolder);
                // The selection and description area are reset only when the removed holder is the
                // selected one, so the area does not keep text for a removed item.
                if (viewer.getSelectedHolder() == infoHolder) {
                    viewer.setSelectedHolder((InfoViewHolder) null);
                    viewer.getDescriptionArea().setText("");
                    viewer.getDescriptionArea().setEnabled(false);
                }
            } else {
                new StringBuilder("Viewer.updateDueToDelete: Odd. InfoData <").append(delete.getName()).append("> with ID ").append(delete.getId()).append(" didn't have an InfoViewHolder in Viewer ").append(this.viewer.getTitle()).append(". ").append(delete.toString());
            }
        }
    }

    final void deleteIfConfirmed(int selectedCount) {
        if (this.confirmDelete(selectedCount)) {
            // The selection and currentHolder are cleared before the command is built, whenever
            // ItemFinder reports them found.
            if (isSelected(this.viewer.getSelectedHolder())) {
                this.viewer.setSelectedHolder((InfoViewHolder) null);
            }
            if (isSelected(this.viewer.currentHolder)) {
                this.viewer.currentHolder = null;
            }
            RemoveInfoData command = deleteSelected();
            this.viewer.getManager().pushAction(command);
        }
    }

    /**
     * Zero or one selected item is deleted without asking; above one the user is asked. For
     * example, 3 gives DeletingMultiple1, 3 and DeletingMultiple2 joined by spaces. A negative
     * count returns false.
     */
    public final boolean confirmDelete(int selectedCount) {
        if (selectedCount == 0) {
            return true;
        } else if (selectedCount == 1) {
            return true;
        }
        return selectedCount > 1 && QuestionDialog.ask(this.viewer.getManager(), Messages.get("DeletingMultiple1") + ' ' + selectedCount + ' ' + Messages.get("DeletingMultiple2"));
    }

    /** Deletes the selected items, clears the description area and returns the remove info command. */
    public final RemoveInfoData deleteSelected() {
        // The command is built and its holders captured before any item is removed, so it holds
        // the holders as they were before deletion.
        RemoveInfoData delete = new RemoveInfoData(this.viewer.getManager(), this.viewer.collectSelectedHolders());
        delete.captureHolders();
        this.viewer.getDescriptionArea().setText("");
        this.viewer.getDescriptionArea().setEnabled(false);
        // The items handed to removeItems come from an InfoCollector pass over every holder, not
        // from the command.
        InfoCollector collector = new InfoCollector();
        this.viewer.visitHolders(collector);
        LinkedList explicitlyRemoved = collector.getItems();
        this.viewer.getManager().removeItems(explicitlyRemoved);
        // validateAll runs after the removal, on the state without those items.
        this.viewer.getManager().validateAll();
        return delete;
    }

    /**
     * True when an ItemFinder walk over the viewer's holders reports the given holder found.
     */
    private boolean isSelected(InfoViewHolder holder) {
        ItemFinder finder = new ItemFinder(holder);
        this.viewer.visitHolders(finder);
        return finder.isFound();
    }
}
