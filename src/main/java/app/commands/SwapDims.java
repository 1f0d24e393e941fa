package app.commands;

import java.util.ArrayList;

import mapper.DimDesc;
import mapper.MapFrame;

/**
 * Records an edited dimension: the stored dimension and a copy of it from before the edit are
 * swapped in the dimension list, and the viewers follow the label.
 */
public class SwapDims extends BaseCommand {
    private DimDesc oldVersion;
    private DimDesc newVersion;

    private SwapDims(MapFrame frame, DimDesc oldVersion, DimDesc newVersion) {
        super(frame);
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    /** Applies the edited dimension <code>newVersion</code> to the viewers and records it. */
    public static void swapDims(MapFrame frame, DimDesc oldVersion, DimDesc newVersion) {
        SwapDims command = new SwapDims(frame, oldVersion, newVersion);
        // the new version is already stored
        frame.moveDimension(oldVersion, newVersion);
        frame.pushAction(command);
    }

    @Override
    public void undo() {
        this.swap(this.newVersion, this.oldVersion);
    }

    @Override
    public void redo() {
        this.swap(this.oldVersion, this.newVersion);
    }

    /** Puts <code>to</code> in the place of <code>from</code>; moveDimension renames from its first argument's label to its second's. */
    private void swap(DimDesc from, DimDesc to) {
        ArrayList dims = this.frame.getDimensions().getDimensions();
        dims.set(dims.indexOf(from), to);
        this.frame.moveDimension(from, to);
    }
}
