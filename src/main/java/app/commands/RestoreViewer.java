package app.commands;

import mapper.MapFrame;
import mapper.Viewer;

/**
 * Closes a viewer: execute and redo close it, undo opens it again.
 */
public class RestoreViewer extends CloseViewer {

    public RestoreViewer(MapFrame frame, Viewer viewer) {
        super(frame, viewer);
    }

    @Override
    public void undo() {
        this.open();
    }

    @Override
    public void redo() {
        this.close();
    }
}
