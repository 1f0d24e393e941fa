package app.bookmarks.parser;

import mapper.Item;
import mapper.MapFrame;

/**
 * The NodeState class is a callback interface that is called to
 * deal with the structure of the bookmark file.
 */
public abstract class NodeState {
    /**
     * Target store; subclasses reach it only through addItem and getStore.
     */
    private transient MapFrame store;
    /**
     * The dimension name read by BookmarkParser.ensureDimensions; subclasses set it in their
     * constructors.
     */
    private String name = "";

    NodeState(final MapFrame store) {
       this.store = store;
    }

    /**
     * Gets called just before a file is read.
     */
    void begin() {
    }

    /**
     * This is called during the parsing to handle
     * the creation of a new level in the bookmark folder
     * hierarchy.
     */
    abstract void enterLevel(String levelName);
    
    /**
     * This is called during the parsing to handle
     * the exit of a current level in the bookmark folder
     * hierarchy.
     */
    abstract void exitLevel();

    /**
     * This is called during the parsing to handle
     * the creation of a bookmark item.
     * @param text The bookmark name.
     * @param path The URL.
     * @return The item that was created and added to the InfoDataManager.
     */
    abstract Item createItem(String text, String path);
    
    /**
     * Gets called when a file is completely read.
     */
    void end() {
    }

    /**
     * Adds the item to the store's data set.
     */
    protected final void addItem(final Item item) {
        store.getDataSet().add(item);
    }
    /**
     * @return The associated MapFrame.
     */
    protected final MapFrame getStore() {
        return store;
    }

    /**
     * @return The dimension name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the dimension name to use for the inserted items.
     * @param name The dimension name.
     */
    protected final void setName(final String name) {
        this.name = name;
    }
}
