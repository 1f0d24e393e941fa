/*
 * Line handlers for the bookmark file, switched by replacing the parser's current state.
 * processLine sorts a line into a bookmark, a folder heading or a folder close, then calls the
 * matching handler callback. After a folder heading, HeaderState expects the folder's list line
 * before parsing returns to RootState.
 */
package app.bookmarks.parser;

import java.util.Date;

/**
 * Interface for Bookmark's file parsing.
 */
abstract class ParseState {
    private BookmarkParser parser;

    /**
     * Constructor.
     * @param parser to associate with the ParseState.
     */
    /*package*/ ParseState(final BookmarkParser parser) {
        this.parser = parser;
    }

    /**
     * Handle a line of text from the bookmark file.
     * @param text to process.
     */
    protected abstract void onLine(String text);
    
    protected final void setState(final ParseState state) {
        parser.state = state;
    }

    /**
     * Process either a bookmark item or a folder.
     * @param s Input line.
     */
    /*package*/ final void processLine(final String s) {
        int index;
        s.indexOf("Bookmark Names containing");
        // Bookmark lines are tested before folder headings, so a line holding both patterns is
        // treated as a bookmark.
        if ((index = s.indexOf("<DT><A HREF=\"")) >= 0) {
            /*
             * <DT><A HREF="..." ADD_DATE="..." LAST_MODIFIED="...">Title</A>
             */
            int index1, index2;
            String path, text;

            // 13 is the length of the HREF prefix, so index1 points just past its opening quote.
            index1 = s.indexOf("<DT><A HREF=\"") + 13;
            index2 = s.indexOf('\"', index1);
            path = s.substring(index1, index2);
            // The last 4 characters are cut, dropping the trailing close tag. The title is then
            // whatever follows the last '>'. For example, u" ADD_DATE="1">Hi yields Hi.
            text = s.substring(index1, s.length() - 4);
            index2 = text.lastIndexOf('>') + 1;
            text = text.substring(index2);
            String msg = "Item:   " + text + ", " + path;
            parser.handler.createItem(text, path);

            // 10 is the length of ADD_DATE=". A non-numeric value only prints an error, and
            // parsing goes on.
            if ((index = s.indexOf("ADD_DATE=\"")) >= 0) {
                index1 = index + 10;
                index2 = s.indexOf('\"', index1);
                String dateS = s.substring(index1, index2);
                try {
                    long ms = Long.parseLong(dateS);
                    Date date = new Date(ms);
                } catch (NumberFormatException ex) {
                    System.err.println("NumberFormatException parsing: "
                        + ex.getMessage());
                }
            }
        } else if ((index = s.indexOf("<DT><H3 ")) >= 0) {
            /*
                <DT><H3 ADD_DATE="918028193" LAST_MODIFIED="918028193">EYE</H3>
            */
            int index1, index2;
            String tag;

            if ((index = s.indexOf("<DT><H3")) >= 0) {
                // The folder name is the text between the first '>' after the heading tag and the
                // next '<', for example EYE.
                index1 = index+7;
                tag = s.substring(index1);
                index2 = tag.indexOf('>') + 1;
                tag = tag.substring(index2, tag.indexOf('<'));
                parser.handler.enterLevel(tag);
            }
            setState(new HeaderState(parser));
        } else if (s.indexOf("</DL><p>") >= 0) {
            // The folder's close line resets the state to RootState and then ends the handler's
            // current level.
            setState(new RootState(parser));
            parser.handler.exitLevel();
        } else {
            String t = "Ignore: " + s;
        }
    }
}
