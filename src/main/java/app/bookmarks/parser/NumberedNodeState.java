package app.bookmarks.parser;

import java.util.Stack;

import mapper.DimDesc;
import mapper.Item;
import mapper.Link;
import mapper.MapFrame;

/** Bookmark import strategy "Numbered items": as "Linked items", plus one dimension per folder level. */
public final class NumberedNodeState extends NodeState {
    private Stack stack;
    private int maxDepth = 0;

    public NumberedNodeState(final MapFrame store, final String name) {
        super(store);
        setName(name);
        stack = new Stack();
    }

    @Override
    final void begin() {
        Item item = Item.create(getStore(), getName() + " 0");
        addItem(item);
        stack.push(item);
    }

    /**
     * Handle the creation of a bookmark item.
     */
    @Override
    final Item createItem(final String text, final String path) {
        final Item item = Item.create(getStore(), text);
        item.setValue("URL", path);
        // The level is the stack size, which counts the root, so a top-level item is level 1.
        item.setValue(getName(), getName() + " " + stack.size());

        // Index 0 is the root, so only folder items fill the per-level dimensions from "name 1"
        // upward.
        // A level whose dimension the dimension limit refused keeps no value; its links remain.
        for (int i = 1; i < stack.size(); i++) {
            if (getStore().getDimensions().findDimension(getName() + " " + i) != null)
                item.setValue(getName() + " " + i,
                        ((Item) stack.get(i)).getName());
        }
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
        // The folder item is created and linked before the push, so it hangs off its enclosing
        // folder.
        final Item item = createItem(s, "");
        stack.push(item);
        // Adds a dimension only the first time a new depth is reached, so each level label is
        // added once. After the root and one folder, the size is 2 and "name 1" is added.
        if (stack.size() > maxDepth) {
            final DimDesc desc = new DimDesc(getStore(), getName() + " " + (stack.size() - 1), MapFrame.nextId());
            desc.setLabel(getName() + " " + (stack.size() - 1));
            getStore().addDimension(desc);
            maxDepth = stack.size();
        }
        // The folder item records its own name in its level's dimension, if that could be added.
        if (getStore().getDimensions().findDimension(getName() + " " + (stack.size() - 1)) != null)
            item.setValue(getName() + " " + (stack.size() - 1), s);

    }

    /**
     * Handle exit out of a level.
     */
    @Override
    final void exitLevel() {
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
