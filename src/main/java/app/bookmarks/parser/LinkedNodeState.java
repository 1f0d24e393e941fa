package app.bookmarks.parser;

import java.util.Stack;

import mapper.Item;
import mapper.Link;
import mapper.MapFrame;

/** Bookmark import strategy "Linked items": each bookmark and folder is an item linked from its folder. */
public final class LinkedNodeState extends NodeState {
    /**
     * Folder nesting level: 1 at the top, raised by each enterLevel.
     */
    private int depth = 1;
    private Stack stack;

    public LinkedNodeState(final MapFrame store, final String name) {
        super(store);
        setName(name);
        stack = new Stack();
    }
    @Override
    final void begin() {
        // A root item stands for the file; top-level items and folders link to it from the stack
        // bottom.
        Item item = Item.create(getStore(), getName() + " 0");
        addItem(item);
        stack.push(item);
    }
    /**
     * Handle the creation of a bookmark item.
     */
    @Override
    final Item createItem(final String text, final String path) {
        Item item = Item.create(getStore(), text);
        item.setValue("URL", path);
        // The level label: with name B, an item inside one folder gets "B 2".
        item.setValue(getName(), getName() + " " + depth);
        addItem(item);
        final Link link = new Link(getStore(),
            (Item) stack.peek(), item, 1);
        link.initId();
        getStore().getDataSet().add(link);
        return item;
    }

    /**
     * Handle entry into a level.
     * Creates an item at the new level to point to.
     */
    @Override
    final void enterLevel(final String s) {
        // The folder item is created at the outer depth and linked to the outer parent before
        // depth and the stack move in.
        final Item item = createItem(s, "");
        depth++;
        stack.push(item);
    }

    /**
     * Handle exit out of a level.
     */
    @Override
    final void exitLevel() {
        depth--;
        stack.pop();
    }

    /**
     * Gets called when a file is completely read.
     */
    @Override
    final void end() {
        SwimLaneLayout layout = new SwimLaneLayout(getStore(), getName());

        layout.layout();
    }
}
