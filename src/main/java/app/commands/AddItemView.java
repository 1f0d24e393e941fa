package app.commands;

import java.util.LinkedList;

import mapper.InfoData;
import mapper.InfoViewHolder;
import mapper.MapFrame;

/**
 * Records a data element that has already been added with its holders. Undo deletes it, with the
 * links that touch it, from the data set and every viewer, keeping their holders; redo puts data,
 * links and holders back.
 */
public class AddItemView extends BaseCommand {
    private InfoData data;
    private RemoveInfoData removal;

    public AddItemView(MapFrame frame, InfoViewHolder holder) {
        this(frame, holder.getInfoData());
    }

    AddItemView(MapFrame frame, InfoData data) {
        super(frame);
        this.data = data;
    }

    @Override
    public void undo() {
        // taken anew because the viewers and links may have changed
        LinkedList removed = new LinkedList();
        removed.add(this.data);
        this.removal = new RemoveInfoData(this.frame, removed);
        this.removal.captureHolders();
        this.removal.redo();
        this.undoParts();
    }

    @Override
    public void redo() {
        this.redoParts();
        this.removal.undo();
    }
}
