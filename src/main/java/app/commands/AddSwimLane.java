/*
 * Execute builds the lane once and keeps it; undo takes that lane out of the list and redo appends
 * the same object again, and the getter hands it to the caller.
 */
package app.commands;

import mapper.MapFrame;
import mapper.SwimLane;
import mapper.SwimLaneList;

/**
 * Appends a new lane. Redo puts back the same lane, to which holders and menus are tied.
 */
public class AddSwimLane extends BaseCommand {
    private SwimLaneList list;
    private String title;
    private SwimLane lane;

    public AddSwimLane(MapFrame frame, SwimLaneList list, String title) {
        super(frame);
        this.list = list;
        this.title = title;
    }

    @Override
    public void execute() {
        // The new lane starts at the list's total width, right of the existing lanes.
        this.lane = new SwimLane(this.list, this.title, 200, this.list.getTotalWidth());
        this.list.addLane(this.lane);
    }

    @Override
    public void undo() {
        // The lane is moved to the end before it is dropped, as PlaceSwimLane does, so the lanes
        // right of it close the gap.
        this.list.moveLaneToEnd(this.lane);
        this.list.getLanes().remove(this.lane);
        this.list.getViewer().updateSize();
        this.list.getViewer().repaint();
    }

    @Override
    public void redo() {
        this.list.addLane(this.lane);
        this.list.getViewer().repaint();
    }

    public final SwimLane getLane() {
        return this.lane;
    }
}
