/*
 * The constructor is private, so a rename goes through run. Run executes the command, whose
 * inherited execute is a redo that renames the old value to the new one, then pushes it on the
 * frame's history; undo renames it back.
 */
package app.commands;

import mapper.MapFrame;

/**
 * Renames a value of a dimension in the dimension, the items and the viewers.
 */
public class RenameDimValue extends BaseCommand {
    private String dimension;
    private String oldValue;
    private String newValue;

    private RenameDimValue(MapFrame frame, String dimension, String oldValue, String newValue) {
        super(frame);
        this.dimension = dimension;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /** Renames and records the rename. */
    public static void run(MapFrame frame, String dimension, String oldValue, String newValue) {
        RenameDimValue command = new RenameDimValue(frame, dimension, oldValue, newValue);
        command.execute();
        frame.pushAction(command);
    }

    @Override
    public void undo() {
        this.rename(this.newValue, this.oldValue);
    }

    @Override
    public void redo() {
        this.rename(this.oldValue, this.newValue);
    }

    /**
     * The dimension found by its name and the frame's items and viewers take the same rename; undo
     * passes the two values swapped.
     */
    private void rename(String from, String to) {
        this.frame.getDimensions().findDimension(this.dimension).renameValue(from, to);
        this.frame.renameValue(this.dimension, from, to);
    }
}
