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

    @Override
    public void execute() {
        this.frame.updateItem(null, this.item, 0);
    }
}
