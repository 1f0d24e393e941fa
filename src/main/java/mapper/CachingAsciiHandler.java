package mapper;

import java.io.IOException;

/** Reads and writes through the web store, caching a file's content before parsing it. */
public final class CachingAsciiHandler extends AsciiHandler
{   private WebDataClient buffer = new WebDataClient();
    /** Creates the handler. */
    CachingAsciiHandler() {}
    /** Opens output file */
    final void open(String f, String encoding) throws IOException {
        buffer.openWriter(f);
    }
    /** Closes file after writing. */
    final void close() {
        buffer.closeWriter();
    }
    /** Reads file and return correct path. */
    protected final String openForReading(MapFrame mapFrame, String fileName, String encoding) throws IOException {
        buffer.openRemoteFile(fileName);
        return fileName;
    }
    /** Closes reader after reading, not implemented in this subclass. */
    public final void closeReader() {
    }
    /** Loads all data from file into data structure and returns
    string with error messages. */
    final String readRecords(MapFrame list) {
    buffer.readAll();
    return super.readRecords(list);
    }
    /** Returns next char. */
    protected final char readChar() {
        return buffer.readChar();
    }
    /** Writes one line of output. */
    protected final void write(String str) {
        buffer.writeEncoded(str);
    }
}
// end class CachingAsciiHandler
