package app.bookmarks.parser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import mapper.DimDesc;
import mapper.DimensionManager;
import mapper.MapFrame;

/**
 * A class to parse a bookmark file. Uses <code>ParseState</code>
 * and <code>NodeState</code> interfaces for parsing.
 */
public final class BookmarkParser {
    private transient MapFrame store;
    /*package*/ ParseState state = new RootState(this);
    /*package*/ NodeState handler;

    /**
     * Constructor.
     * @param store - the MapFrame associated with this BookmarkParser.
     * @param handler - the NodeState to use for BookmarkParser callbacks.
     */
    public BookmarkParser(final MapFrame store, final NodeState handler) {
        this.store = store;
        this.handler = handler;
    }

    /**
     * Adds the handler's named dimension and the calls-OS URL dimension only when they are
     * absent, so repeated calls add no duplicates. It then calls handler.begin(), which in some
     * handlers creates the root item, so call it once before parseFile. Returns false, before
     * anything is imported, when the dimension limit refused one of the two dimensions.
     */
    public final boolean ensureDimensions() {
        /* create necessary dimensions & start*/
        final DimensionManager dimensions = store.getDimensions();
        final String name = handler.getName();
        if (dimensions.findDimension(name) == null) {
            DimDesc desc;
            desc = new DimDesc(store, name, MapFrame.nextId());
            desc.setLabel(name);
            store.addDimension(desc);
        }
        if (dimensions.findDimension("URL") == null) {
            DimDesc desc;
            desc = new DimDesc(store, "URL", MapFrame.nextId());
            desc.setLabel("URL");
            desc.setCallsOs(true);
            store.addDimension(desc);
        }
        if (dimensions.findDimension(name) == null || dimensions.findDimension("URL") == null)
            return false;
        handler.begin();
        return true;
    }

    /**
     * Parse a file.
     * @param file File name path.
     * @throws IOException
     */
    public final void parseFile(final String file) throws IOException {
        final FileInputStream fis = new FileInputStream(file);
        final DataInputStream dis = new DataInputStream(fis);
        // ISO-8859-1 maps every byte to one char, so no input is rejected as malformed.
        final BufferedReader reader = new BufferedReader(
            new InputStreamReader(dis, "ISO-8859-1"));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // The current state may replace parser.state, and the next line then goes to the
                // new state.
                state.onLine(line);
            }
        } catch (java.lang.StringIndexOutOfBoundsException e) {
            // A malformed line stops the whole parse; the line is printed and handler.end() still
            // runs.
            System.err.println("Exception in: [" + line +"]");
            e.printStackTrace();
        } finally {
            dis.close();
        }
        handler.end();
    }
}
