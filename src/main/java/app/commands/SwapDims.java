package app.commands;

import mapper.DimDesc;
import mapper.MapFrame;

/**
 * Records an edited dimension. The stored dimension stays the same object (other commands and
 * the viewers hold it); undo and redo swap the attributes of the version before and after the
 * edit into it, and the viewers follow the label.
 */
public class SwapDims extends BaseCommand {
    private DimDesc oldVersion;
    private DimDesc newVersion;
    private DimDesc edited;

    private SwapDims(MapFrame frame, DimDesc oldVersion, DimDesc newVersion) {
        super(frame);
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.edited = new DimDesc(frame);
        this.edited.copyFrom(newVersion);
    }

    /** Applies the edited, stored dimension <code>newVersion</code> to the viewers and records it. */
    public static void run(MapFrame frame, DimDesc oldVersion, DimDesc newVersion) {
        SwapDims command = new SwapDims(frame, oldVersion, newVersion);
        command.execute();
        frame.pushAction(command);
    }

    @Override
    public void undo() {
        this.newVersion.copyFrom(this.oldVersion);
        // renames from the first argument's label to the second's, found by the second's
        this.frame.renameDimension(this.edited, this.newVersion);
    }

    @Override
    public void redo() {
        this.newVersion.copyFrom(this.edited);
        this.frame.renameDimension(this.oldVersion, this.newVersion);
    }
}
