/*
 * The first run is the inherited execute, so it is a redo: the descriptor is appended to the
 * shared list and applied to the frame, and undo removes it again by label.
 */
package app.commands;

import java.util.ArrayList;

import mapper.DimDesc;
import mapper.MapFrame;

/**
 * Adds a dimension; every item gets an empty value for it.
 */
public class AddDimension extends BaseCommand {
    private ArrayList dims;
    private DimDesc dim;

    public AddDimension(MapFrame frame, ArrayList dims, DimDesc dim) {
        super(frame);
        this.dims = dims;
        this.dim = dim;
    }

    @Override
    public void undo() {
        this.frame.getDimensions().removeDimension(this.dim.getLabel());
        this.frame.updateMenuState();
    }

    @Override
    public void redo() {
        this.dims.add(this.dim);
        this.frame.changeDimension(this.dim);
        this.frame.updateMenuState();
    }
}
