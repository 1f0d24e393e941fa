package app.bookmarks.parser;

import java.util.Stack;

import mapper.Item;
import mapper.MapFrame;

/** Bookmark import strategy "Swim lanes of stacked items": a bookmark's value is its innermost folder's name. */
public final class StackedItemState extends NodeState {
    private Stack stack = new Stack();

    /* Constructor */
    public StackedItemState(final MapFrame store, final String name) {
        super(store);
        // This bottom entry gives top-level items an empty parent. Every later push is a folder
        // name, so peek yields the innermost folder.
        stack.push("");
        setName(name);
    }

    /**
     * Handle the creation of a bookmark item.
     */
    @Override
    final Item createItem(final String text, final String path) {
        Item item = Item.create(getStore(), text);
        item.setValue("URL", path);
        final String parent = (String) stack.peek();

        /* assign parent */
        if (parent != null) {
            // Records the innermost folder name in the handler's named dimension.
            item.setValue(getName(), parent);
        }
        addItem(item);
        return item;
    }

    /**
     * Handle entry into a level.
     */
    @Override
    final void enterLevel(final String s) {
        /* pushes THE NAME OF THE PARENT NODE on the Stack */
        stack.push(s);
    }

    /**
     * Handle exit out of a level.
     */
    @Override
    final void exitLevel() {
        /* pops out of the parent node stack */
        stack.pop();
    }

    /**
     * Gets called when a file is completely read.
     */
    @Override
    final void end() {
        // After the last item, a swim lane is created over the named dimension.
        getStore().createSwimLane(getName());
    }
}
