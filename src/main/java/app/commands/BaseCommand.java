package app.commands;

import java.util.Iterator;
import java.util.LinkedList;

import mapper.MapFrame;
import mapper.Task;

/**
 * An undoable change recorded in the frame's history. Doing a command again is its redo, unless
 * a command does more on its first run. Commands recorded after a history position can be taken
 * in as parts (collectFrom); they are undone after this command and redone before it.
 */
public abstract class BaseCommand extends Task {
    protected final MapFrame frame;
    private LinkedList parts = new LinkedList();

    protected BaseCommand(MapFrame frame) {
        this.frame = frame;
    }

    @Override
    public void execute() {
        this.redo();
    }

    public abstract void undo();

    public abstract void redo();

    /**
     * Takes every command recorded after history position <code>position</code> out of the
     * history and keeps it as a part of this one.
     */
    public final void collectFrom(int position) {
        while (this.frame.getUndoCursor() > position) {
            this.parts.addFirst(this.frame.takeLastAction());
        }
    }

    protected final void addPart(BaseCommand part) {
        this.parts.add(part);
    }

    /** Undoes the parts, newest first. */
    protected final void undoParts() {
        Iterator it = this.parts.descendingIterator();
        while (it.hasNext()) {
            ((BaseCommand) it.next()).undo();
        }
    }

    /** Redoes the parts, oldest first. */
    protected final void redoParts() {
        Iterator it = this.parts.iterator();
        while (it.hasNext()) {
            ((BaseCommand) it.next()).redo();
        }
    }
}
