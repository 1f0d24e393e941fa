package app.commands;

import mapper.SwimLane;
import mapper.SwimLaneList;

/**
 * Swaps two neighbouring lanes; <code>index</code> is the left lane's index.
 */
public class MoveSwimLane extends BaseCommand {
    private SwimLaneList list;
    private SwimLane left;
    private SwimLane right;
    private int index;

    public MoveSwimLane(SwimLaneList list, SwimLane left, SwimLane right, int index) {
        super(list.getViewer().getManager());
        this.list = list;
        this.left = left;
        this.right = right;
        this.index = index;
    }

    @Override
    public void undo() {
        // after the swap the right lane stands at index
        this.list.swapLanes(this.right, this.left, this.index);
        this.list.getViewer().repaint();
    }

    @Override
    public void redo() {
        this.list.swapLanes(this.left, this.right, this.index);
        this.list.getViewer().repaint();
    }
}
