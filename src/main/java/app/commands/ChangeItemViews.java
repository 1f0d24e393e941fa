package app.commands;

import java.util.Iterator;
import java.util.LinkedList;

import mapper.HolderList;
import mapper.InfoViewHolder;
import mapper.ItemView;
import mapper.Viewer;

/**
 * Records how item views looked before and after a change (moving, resizing, sorting). The
 * views are kept as copies and copied again on every apply, because the viewer takes the given
 * views as its live ones.
 */
public class ChangeItemViews extends BaseCommand {
    private Viewer viewer;
    private LinkedList holders = new LinkedList();
    private LinkedList oldViews;
    private LinkedList newViews;

    public ChangeItemViews(Viewer viewer) {
        super(viewer.getManager());
        this.viewer = viewer;
    }

    public final void captureOldViews(HolderList list) {
        for (Iterator it = list.iterator(); it.hasNext();) {
            this.holders.add(it.next());
        }
        this.oldViews = copyViews(this.holders);
    }

    public final void captureOldViews(InfoViewHolder holder) {
        this.holders.add(holder);
        this.oldViews = copyViews(this.holders);
    }

    public final void captureNewViews(HolderList list) {
        LinkedList changed = new LinkedList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            changed.add(it.next());
        }
        this.newViews = copyViews(changed);
    }

    @Override
    public void undo() {
        // a change recorded without its new views (MoveTool) takes them now, for redo
        if (this.newViews == null) {
            this.newViews = copyViews(this.holders);
        }
        this.apply(this.oldViews);
        this.undoParts();
    }

    @Override
    public void redo() {
        this.redoParts();
        this.apply(this.newViews);
    }

    private void apply(LinkedList views) {
        LinkedList copies = new LinkedList();
        for (Iterator it = views.iterator(); it.hasNext();) {
            try {
                copies.add(((ItemView) it.next()).copyItemView());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        this.viewer.applyViews(copies);
        this.viewer.updateSize();
        this.viewer.repaint();
    }

    private static LinkedList copyViews(LinkedList holderList) {
        LinkedList views = new LinkedList();
        for (Iterator it = holderList.iterator(); it.hasNext();) {
            try {
                views.add(((ItemView) ((InfoViewHolder) it.next()).getInfoView()).copyItemView());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return views;
    }
}
