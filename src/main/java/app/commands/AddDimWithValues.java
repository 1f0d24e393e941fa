package app.commands;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import mapper.DimDesc;
import mapper.MapFrame;
import mapper.Viewer;

/**
 * Deletes a dimension. Undo adds it again with the items' values and colours the viewers that
 * were coloured by it; the lane viewers that closed with it are the parts collected after execute.
 */
public class AddDimWithValues extends BaseCommand {
    private ArrayList dims;
    private DimDesc dim;
    private Hashtable values;
    private LinkedList coloured;

    public AddDimWithValues(MapFrame frame, ArrayList dims, DimDesc dim) {
        super(frame);
        this.dims = dims;
        this.dim = dim;
    }

    @Override
    public void execute() {
        this.values = this.frame.getAttributeMap(this.dim.getLabel());
        this.coloured = new LinkedList();
        for (Iterator it = this.frame.getViewers().iterator(); it.hasNext();) {
            Viewer viewer = (Viewer) it.next();
            if (viewer.getDimensionDesc() == this.dim)
                this.coloured.add(viewer);
        }
        this.frame.getDimensions().removeDimension(this.dim.getLabel());
    }

    @Override
    public void undo() {
        // the dimension comes back last, where its new value slot is appended
        this.dims.add(this.dim);
        this.frame.changeDimension(this.dim);
        this.frame.setAttributeMap(this.dim.getLabel(), this.values);
        this.frame.updateMenuState();
        this.undoParts();
        for (Iterator it = this.coloured.iterator(); it.hasNext();)
            ((Viewer) it.next()).setDimension(this.dim.getLabel());
    }

    @Override
    public void redo() {
        // the viewers close first, so the removal closes none itself
        this.redoParts();
        this.execute();
    }
}
