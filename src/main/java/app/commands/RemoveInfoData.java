package app.commands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import mapper.HolderList;
import mapper.InfoData;
import mapper.MapFrame;

/**
 * Records the deletion of data elements, which the caller does. captureHolders runs before it and
 * keeps the elements with the links that touch them, and their holders in every viewer.
 */
public class RemoveInfoData extends BaseCommand {
    private LinkedList removed;
    private HashMap holders;

    public RemoveInfoData(MapFrame frame, HolderList list) {
        this(frame, list.getInfoDatas());
    }

    public RemoveInfoData(MapFrame frame, LinkedList data) {
        super(frame);
        this.removed = new LinkedList(data);
    }

    public final void captureHolders() {
        this.frame.getDataSet().addConnectedLinks(this.removed);
        // a selected link that touches a selected item is gathered twice
        this.removed = new LinkedList(new LinkedHashSet(this.removed));
        this.holders = this.frame.collectViewerResults(this.removed);
    }

    @Override
    public void undo() {
        for (Iterator it = this.removed.iterator(); it.hasNext();) {
            this.frame.getDataSet().add((InfoData) it.next());
        }
        MapFrame.addHolderLists(this.holders);
        this.frame.validateAll();
    }

    @Override
    public void redo() {
        for (Iterator it = this.removed.iterator(); it.hasNext();) {
            // removeData deletes
            this.frame.removeData((InfoData) it.next());
        }
    }
}
