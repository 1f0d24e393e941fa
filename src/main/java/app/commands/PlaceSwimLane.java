package app.commands;

import mapper.MapFrame;
import mapper.SwimLane;
import mapper.SwimLaneList;

/**
 * Deletes a lane column: the flagged holders' data is deleted, then the lane is taken out and the
 * lanes to its right close the gap.
 */
public class PlaceSwimLane extends BaseCommand {
    private SwimLaneList list;
    private SwimLane lane;
    private int index;
    private RemoveInfoData removal;

    /** <code>holderCount</code> is the lane's holder count before flagging; the removal finds them itself. */
    public PlaceSwimLane(MapFrame frame, SwimLaneList list, SwimLane lane, int holderCount) {
        super(frame);
        this.list = list;
        this.lane = lane;
    }

    @Override
    public void execute() {
        // deletes the flagged holders and returns the recorded deletion
        this.removal = this.list.getViewer().createDeleteCommand();
        this.removeLane();
    }

    @Override
    public void undo() {
        this.list.addLane(this.lane);
        this.list.shiftLanes(this.list.getLanes().size() - 1, this.index);
        this.removal.undo();
        this.list.getViewer().repaint();
    }

    @Override
    public void redo() {
        this.removal.redo();
        this.removeLane();
    }

    private void removeLane() {
        this.index = this.list.moveLaneToEnd(this.lane);
        this.list.getLanes().remove(this.lane);
        this.list.getViewer().updateSize();
        this.list.getViewer().repaint();
    }
}
