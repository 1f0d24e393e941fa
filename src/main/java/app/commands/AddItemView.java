package app.commands;

import mapper.InfoData;
import mapper.InfoDataStore;
import mapper.InfoViewHolder;
import mapper.MapFrame;

/**
 * Records a data element that has already been added with its holders. Undo deletes it from the
 * data set and every viewer, keeping its holders; redo puts data and holders back.
 */
public class AddItemView extends BaseCommand {
    private InfoData data;
    private InfoDataStore views;

    public AddItemView(MapFrame frame, InfoViewHolder holder) {
        this(frame, holder.getInfoData());
    }

    AddItemView(MapFrame frame, InfoData data) {
        super(frame);
        this.data = data;
    }

    @Override
    public void undo() {
        // one store per data element, taken anew because the viewers may have changed
        this.views = new InfoDataStore(this.frame);
        this.views.mergeData(this.data);
        // addData deletes (with the links that touch the data)
        this.frame.addData(this.data);
        this.undoParts();
    }

    @Override
    public void redo() {
        this.redoParts();
        this.frame.getDataSet().add(this.data);
        this.views.saveEntries();
    }
}
