package app.bookmarks.parser;

/**
 * Parse Header State.
 *
 * Expects the line that opens a folder's list:
 *    <DL><p>
 */
final class HeaderState extends ParseState {
    private BookmarkParser parser;

    /**
     * Constructor.
     * @param parser
     */
    HeaderState(final BookmarkParser parser) {
        super(parser);
        this.parser = parser;
    }

    /**
     * Handle a line of text from the bookmark file.
     * @param line Input line.
     */
    @Override
    protected final void onLine(final String line) {
        // A line containing the list opener returns parsing to RootState. Any other line is
        // dropped and this state keeps waiting.
        if (line.indexOf("<DL><p>") >= 0) {
            setState(new RootState(parser));
        } else {
            String s = "HeaderReadState expected <DL><p> but found " + line;
        }
    }
}
