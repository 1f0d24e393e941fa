package app.commands;

import mapper.HolderList;
import mapper.Viewer;

/**
 * Copy: keeps the selected holders of a viewer as the frame's clipboard.
 */
public class MarkerCommand extends BaseCommand {
    private Viewer viewer;
    private HolderList holders;
    private MarkerCommand previous;

    /** Copy passes false for <code>flag</code>; copying does not use it. */
    public MarkerCommand(Viewer viewer, boolean flag) {
        super(viewer.getManager());
        this.viewer = viewer;
    }

    @Override
    public void execute() {
        this.holders = this.viewer.collectSelectedHolders();
        this.previous = this.frame.getLastCopy();
        this.frame.setLastCopy(this);
    }

    @Override
    public void undo() {
        this.frame.setLastCopy(this.previous);
    }

    @Override
    public void redo() {
        this.frame.setLastCopy(this);
    }

    final HolderList getHolders() {
        return this.holders;
    }
}
