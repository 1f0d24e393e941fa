package app.commands;

import java.util.Iterator;

import mapper.HolderLinkCollector;
import mapper.InfoViewHolder;
import mapper.ItemView2D;
import mapper.ItemViewPair;
import mapper.Link;
import mapper.LinkCreator;
import mapper.Position;
import mapper.Viewer;

/**
 * Paste: puts new copies of the copied items, and of their links, into a viewer, each copy a
 * little below and right of its original.
 */
public class ArrangeItemViews extends BaseCommand {
    private static final int OFFSET = 20;
    private Viewer viewer;

    public ArrangeItemViews(Viewer viewer) {
        super(viewer.getManager());
        this.viewer = viewer;
    }

    @Override
    public void execute() {
        MarkerCommand copied = this.frame.getLastCopy();
        if (copied == null) {
            return;
        }
        // collected at paste time, so every paste makes new objects
        HolderLinkCollector collector = new HolderLinkCollector();
        copied.getHolders().visitAll(collector);
        for (Iterator it = collector.getItems().iterator(); it.hasNext();) {
            ItemViewPair pair = (ItemViewPair) it.next();
            Position from = ((ItemView2D) pair.getView()).getPosition();
            InfoViewHolder holder = this.viewer.createAndShowHolder(pair.getItem(), 0,
                    new Position(from.getX() + OFFSET, from.getY() + OFFSET));
            this.viewer.copyHolderFrom(pair.getView(), pair.getItem(), holder);
            this.addPart(new AddItemView(this.frame, pair.getItem()));
        }
        for (Iterator it = collector.getLinkCopies().iterator(); it.hasNext();) {
            Link link = ((LinkCreator) it.next()).create(this.viewer);
            this.addPart(new AddItemView(this.frame, link));
        }
    }

    @Override
    public void undo() {
        this.undoParts();
    }

    @Override
    public void redo() {
        this.redoParts();
    }
}
