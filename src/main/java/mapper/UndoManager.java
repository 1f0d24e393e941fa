/*
 * A linear undo and redo history of commands for a document. The first cursor entries of history
 * are applied and the rest can be redone; recordAction drops that redoable tail before appending.
 * undo and redo move the cursor by one and replay one command with recording suspended, then set
 * the Undo and Redo toolbar buttons and menu items to match. markSaved and isDirty compare the
 * hashCode of the command before the cursor with the one stored at the last save.
 */
package mapper;

import java.util.LinkedList;

import app.commands.BaseCommand;
import app.ui.component.Renderer;

final class UndoManager {
    private LinkedList<BaseCommand> history;
    /**
     * Count of applied commands, from 0 to history.size(); undo replays index cursor - 1 and redo
     * replays index cursor.
     */
    private int cursor;
    private transient MapFrame document;
    private String undoLabel;
    private String redoLabel;
    private int savedCursor;
    /**
     * hashCode of the command before the cursor at the last save, or 0 when saved at cursor 0.
     */
    private int savedHash;
    private Renderer settings;
    private boolean replaying;

    UndoManager(final MapFrame document) {
        this.undoLabel = "Undo";
        this.redoLabel = "Redo";
        this.savedCursor = 0;
        this.savedHash = 0;
        this.document = document;
        this.history = new LinkedList<BaseCommand>();
        this.cursor = 0;
        // Both start disabled because the history is empty.
        this.setMenuEnabled(this.undoLabel, false);
        this.setMenuEnabled(this.redoLabel, false);
        this.settings = I2brain.getContext().createRenderer();
    }

    final void recordAction(final BaseCommand baseCommand) {
        // What an undo or redo changes may push commands (a viewer deiconified, a lane placed);
        // they belong to the command being replayed and are not recorded.
        if (this.replaying) {
            return;
        }
        final StringBuilder sb = new StringBuilder("Storing: ");
        sb.append(baseCommand);
        sb.append(", ");
        sb.append(baseCommand.hashCode());
        // Drops every redoable command. With 5 commands and cursor 3, two are removed; the new
        // command becomes index 3 and the cursor becomes 4.
        for (int i = this.history.size() - this.cursor; i > 0; --i) {
            this.history.removeLast();
        }
        this.history.add(baseCommand);
        ++this.cursor;
        this.setMenuEnabled(this.undoLabel, true);
        // A new action always ends the chance to redo.
        this.setMenuEnabled(this.redoLabel, false);
    }

    /**
     * Undo does nothing at cursor 0.
     */
    final void undo() {
        if (this.cursor > 0) {
            --this.cursor;
            this.replaying = true;
            try {
                // The finally block resets replaying even if the command throws, so later actions
                // are recorded again; by then the cursor has already moved.
                this.history.get(this.cursor).undo();
            } finally {
                this.replaying = false;
            }
            final StringBuilder sb = new StringBuilder("Undoing: ");
            sb.append(this.history.get(this.cursor));
        }
        // Redo is enabled whenever commands lie above the cursor; Undo is switched off only when
        // the cursor reaches 0.
        this.setMenuEnabled(this.redoLabel, this.history.size() > this.cursor);
        if (this.cursor == 0) {
            this.setMenuEnabled(this.undoLabel, false);
        }
    }

    final void redo() {
        if (this.history.size() > this.cursor) {
            ++this.cursor;
            this.replaying = true;
            try {
                this.history.get(this.cursor - 1).redo();
            } finally {
                this.replaying = false;
            }
            final StringBuilder sb = new StringBuilder("Redoing: ");
            sb.append(this.history.get(this.cursor - 1));
        }
        // Undo is enabled whenever a command is applied; Redo is switched off only once the cursor
        // reaches the end.
        this.setMenuEnabled(this.undoLabel, this.cursor > 0);
        if (this.history.size() == this.cursor) {
            this.setMenuEnabled(this.redoLabel, false);
        }
    }

    /** Sets the Undo and Redo buttons and menu entries from the history, e.g. on a new toolbar. */
    final void updateMenus() {
        this.setMenuEnabled(this.undoLabel, this.cursor > 0);
        this.setMenuEnabled(this.redoLabel, this.history.size() > this.cursor);
    }

    private void setMenuEnabled(final String s, final boolean b) {
        this.document.getToolBarPanel().setButtonEnabled(s, b);
        ((MenuBarBase) this.document.getJMenuBar()).findItemAndSetEnabled(s, b);
    }

    final BaseCommand discardLast() {
        // Expects the cursor at the end of a non-empty history, as right after recordAction, so
        // that the command read here is the one removed. The menus are not updated.
        --this.cursor;
        final BaseCommand baseCommand = this.history.get(this.cursor);
        this.history.removeLast();
        return baseCommand;
    }

    final int getCursor() {
        return this.cursor;
    }

    /**
     * Remembers the cursor and the hashCode of the last applied command; at cursor 0 there is none.
     */
    final void markSaved() {
        this.savedCursor = this.cursor;
        if (this.cursor == 0) {
            this.savedHash = 0;
            return;
        }
        this.savedHash = this.history.get(this.cursor - 1).hashCode();
        final StringBuilder sb = new StringBuilder("saving: cursor at ");
        sb.append(this.cursor);
        sb.append(" so saving hashCode ");
        sb.append(this.savedHash);
    }

    final boolean isDirty() {
        // At cursor 0 the document is clean only if it was also saved at cursor 0.
        if (this.savedCursor == 0 && this.cursor == 0) {
            return false;
        }
        // everything done since the last save has been undone again
        if (this.cursor == 0) {
            return true;
        }
        // Dirty when the command now before the cursor has a different hashCode from the saved
        // one. For example, after saving at cursor 2, one undo compares history[0] with
        // history[1]'s saved hash; a redo brings back the same hash and the document counts as
        // clean again.
        final boolean b = this.history.get(this.cursor - 1).hashCode() != this.savedHash;
        final StringBuilder sb = new StringBuilder("isDirty: cursor at ");
        sb.append(this.cursor);
        sb.append(", cursorPosWhenLastSaved  ");
        sb.append(this.savedCursor);
        sb.append(", undoList.get(cursorPos-1).hashCode() = ");
        sb.append(this.history.get(this.cursor - 1).hashCode());
        sb.append(", returning ");
        sb.append(b);
        return b;
    }
}
