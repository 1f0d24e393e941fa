package app.bookmarks.parser;

/**
 * Parse Root State.
 *
 */
final class RootState extends ParseState {
    /**
     * Constructor.
     * @param parser
     */
    RootState(final BookmarkParser parser) {
        super(parser);
    }

    /**
     * Handle a line of text from the bookmark file.
     * @param s Input line.
     */
    @Override
    protected final void onLine(final String s) {
        // Root lines go through the shared item, folder and list-end dispatch in ParseState.
        processLine(s);
    }
}
