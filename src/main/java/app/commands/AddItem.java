package app.commands;

import mapper.Item;
import mapper.MapFrame;

/** Adds an item to the data set and shows it at the default place in every viewer. */
public class AddItem extends AddItemView {
    private Item item;

    public AddItem(MapFrame frame, Item item) {
        super(frame, item);
        this.item = item;
    }

    /** Runs after this command is recorded; what the viewers record meanwhile (new lanes) becomes part of it. */
    @Override
    public void execute() {
        int position = this.frame.getUndoCursor();
        this.frame.addNewItem(null, this.item, 0);
        this.collectFrom(position);
    }
}
