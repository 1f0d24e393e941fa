/*
 * Execute takes the current lane order and a sorted copy of it once; undo and redo then rearrange
 * the list into one of these two stored orders.
 */
package app.commands;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import mapper.MapFrame;
import mapper.SwimLane;
import mapper.SwimLaneList;

/**
 * Sorts the lanes by name. The lanes are moved by shifting, which keeps them side by side.
 */
public class SortSwimLanes extends BaseCommand {
    private SwimLaneList list;
    private LinkedList oldOrder;
    private LinkedList newOrder;

    public SortSwimLanes(MapFrame frame, SwimLaneList list) {
        super(frame);
        this.list = list;
    }

    @Override
    public void execute() {
        this.oldOrder = new LinkedList(this.list.getLanes());
        this.newOrder = new LinkedList(this.oldOrder);
        // Collections.sort is stable, so lanes whose names differ only in case keep their old
        // order.
        Collections.sort(this.newOrder, new Comparator() {
            public int compare(Object a, Object b) {
                return ((SwimLane) a).getName().compareToIgnoreCase(((SwimLane) b).getName());
            }
        });
        this.redo();
    }

    @Override
    public void undo() {
        this.arrange(this.oldOrder);
    }

    @Override
    public void redo() {
        this.arrange(this.newOrder);
    }

    private void arrange(LinkedList order) {
        // Each pass brings the lane due at i from where it now stands to i; for lanes C, A, B
        // sorted to A, B, C, A goes from 1 to 0, B from 2 to 1, and C is already at 2.
        for (int i = 0; i < order.size(); i++) {
            this.list.shiftLanes(this.list.getLanes().indexOf(order.get(i)), i);
        }
        this.list.getViewer().repaint();
    }
}
