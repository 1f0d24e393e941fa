package app.commands;

import java.awt.Rectangle;

import mapper.Viewer;
import mapper.ViewerState;

/**
 * Records a viewer's state (bounds, zoom, icon) before and after a change.
 */
public class ToggleViewerState extends BaseCommand {
    private ViewerState before;
    private ViewerState after;

    public ToggleViewerState(Viewer viewer) {
        super(viewer.getManager());
        this.before = viewer.createViewSnapshot();
    }

    public ToggleViewerState(ViewerState before) {
        super(before.getViewer().getManager());
        this.before = before;
    }

    /** The viewer has just been iconified (true) or deiconified (false). */
    public final void captureIconified(boolean iconified) {
        this.before.setIconized(!iconified);
        this.after = this.before.getViewer().createViewSnapshot();
        this.after.setIconized(iconified);
    }

    public final void captureState() {
        this.after = this.before.getViewer().createViewSnapshot();
    }

    @Override
    public void undo() {
        this.restore(this.before);
    }

    @Override
    public void redo() {
        this.restore(this.after);
    }

    private void restore(ViewerState state) {
        Viewer viewer = state.getViewer();
        Rectangle bounds = viewer.getBounds();
        // the move event of the restore is not a new change
        viewer.setSuppressMove(true);
        Viewer.restoreViewSnapshot(state);
        if (bounds.equals(viewer.getBounds())) {
            // no move event comes to use the flag up
            viewer.setSuppressMove(false);
        }
        viewer.setViewSnapshot(viewer.createViewSnapshot());
        viewer.updateSize();
        viewer.repaint();
    }
}
