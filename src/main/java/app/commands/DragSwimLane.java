package app.commands;

import java.awt.Point;

import mapper.SwimLane;
import mapper.ViewerSwimLane;

/**
 * Records the resizing of a lane by dragging its right edge; the drag has already resized it.
 * The points arrive unscaled and are divided by the zoom, as the mouse events are.
 */
public class DragSwimLane extends BaseCommand {
    private ViewerSwimLane viewer;
    private int index;
    private Point start;
    private Point end;

    public DragSwimLane(ViewerSwimLane viewer, Point pressPoint) {
        super(viewer.getManager());
        this.viewer = viewer;
        this.start = this.unscaled(pressPoint);
    }

    public final void setTarget(SwimLane lane, Point releasePoint) {
        this.index = this.viewer.getLaneList().getLanes().indexOf(lane);
        this.end = this.unscaled(releasePoint);
    }

    @Override
    public void undo() {
        this.moveEdgeTo(this.start);
    }

    @Override
    public void redo() {
        this.moveEdgeTo(this.end);
    }

    private void moveEdgeTo(Point p) {
        this.viewer.getLaneList().setSelectedIndex(this.index);
        this.viewer.moveLaneEdgeTo(p);
    }

    private Point unscaled(Point p) {
        return new Point((int) (p.x / this.viewer.getZoom()), (int) (p.y / this.viewer.getZoom()));
    }
}
