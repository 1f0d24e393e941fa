/*
 * Reads and writes records as text lines of comma-separated fields, with most fields in
 * apostrophes. To write, call open, then the inherited writeRecords, which builds each line from
 * getLinePrefix, write and getLineTerminator, then close. To read, openForReading sets the shared
 * reader field, then readRecords pulls tokens through readToken, which takes one character at a
 * time from readChar, until an EOFException ends the loop. Each record is a table name, an info
 * name, a class name, 16 fields and a label. The class name is loaded by reflection and filled
 * from the collected fields.
 */
package mapper;

import app.dialog.InfoDialog;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;

/** Saves/loads holders from ASCII.
A subclass "CachingAsciiHandler" is available, which pre-caches all records
before parsing anything.
*/
public class AsciiHandler extends RecordHandler
{   private OutputStreamWriter writer;
    private Reader reader;
    /** Called by subclass only. */
    protected AsciiHandler() { }
    /** Creates output file; writeRecords must follow up now. */
    void open(String dbFileName, String encoding) 
        throws IOException {
        // The encoding name is passed on unchanged; an unknown name fails here with
        // UnsupportedEncodingException, which is an IOException.
        writer = new OutputStreamWriter(new FileOutputStream(dbFileName), encoding);
    }
    /** Opens input file. */
    protected String openForReading(MapFrame mapFrame, String fileName, String encoding)
    throws IOException {
    String toTry = fileName;
	try {
	    // The name is tried as given first, then inside the primary directory, then inside the
	    // fallback directory; only the last failure reaches the caller, and the path that opened
	    // is returned.
	    openReader(toTry, encoding);
	}
	catch (IOException e) {
	    try {
            toTry = joinPath(mapFrame.getSourceData().getPrimaryDir(), fileName);
            openReader(toTry, encoding);
        }
        catch (IOException e1) {
            toTry = joinPath(mapFrame.getSourceData().getFallbackDir(), fileName);
            openReader(toTry, encoding);
        }
    }
    return toTry;
    }
    /* Joins two paths. */
    private static String joinPath(String path, String fileName) {
        String completePath = path;
        // The path must be non-empty. A separator is added only when one is missing, so "data"
        // plus "a.txt" gives "data/a.txt" and "data\" plus "a.txt" gives "data\a.txt".
        final char lastChar = completePath.charAt(completePath.length() - 1);
        if (lastChar != '/' && lastChar != '\\')
            completePath += '/';
        completePath += fileName;
        return completePath;
    }
    /** Opens the reader on the given file. */
    private void openReader(String fileName, String encoding) 
        throws FileNotFoundException, UnsupportedEncodingException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encoding));
    }
    /** Closes file after writing. */
    void close() {
    try {
        writer.close();
    } catch (IOException e) {
        // The IOException is rethrown unchecked, so close declares no exception.
        throw new RuntimeException("HandlerASCII.close: " + e.getMessage());
    }
    }
    /** Closes reader after reading. */
    protected void closeReader() {
    try {
        // A failure while closing the input is ignored, so closeReader never throws on it.
        reader.close();
    } catch (IOException e) {
        // ignored
    }
    }
    /** Returns the prefix for each line. */
    protected final String getLinePrefix() {
        return "";
    }
    /** Returns the line terminator. */
    protected final String getLineTerminator() {
        // Each record line ends in CR LF, and readToken keeps these characters as part of the next
        // token.
        return "\r\n";
    }
    /** Writes a line just like println to a file. */
    protected void write(String str) {
    try {
        writer.write(str);
    } catch (IOException e) {
        throw new RuntimeException("HandlerASCII.write: " + e.getMessage());
    }
    }
    /** Loads all data from file into data structure and returns
    string with error messages. */
    String readRecords(MapFrame list) {
    LabeledStringList rec = new LabeledStringList();
    String err = "";
    try {
    while (true) {
        // A line ends with an empty trailing field and no comma, so this token takes that field,
        // the CR LF and the next table name together; skipping it keeps the fields aligned.
        readToken(); // table name is skipped
        String infoName = readToken();
        infoName = unescapeQuotes(infoName);
        rec.addItem(infoName);
        String tmp = readToken();
        // The class name in the file is mapped to another class before it is loaded.
        if (tmp.equals("mapper.LinkView"))
            tmp = "mapper.LinkView2D";
        try {
        Class cls = Class.forName(tmp);
        // The named class must have a no-argument constructor and implement ElementLoader.
        ElementLoader item = (ElementLoader)cls.newInstance();
        // The 16 fields and the label are read before fromDBRecord, so rec holds the info name at
        // index 0 followed by the fields.
        rec = readFields(rec);
        item.fromDBRecord(list, rec);
        item.addToList(list);
        }
        catch(ClassNotFoundException e) {
        char c;
        // No report is printed when the class token is empty, starts with a digit, or has CR LF at
        // positions 1 and 2.
        if (!MapperUtil.isNullOrEmpty(tmp) &&
            !(((c = tmp.charAt(0)) >= '0') && (c <= '9')) &&
            !(tmp.charAt(1) == '\r' && tmp.charAt(2) == '\n')) {
            reportError(tmp, e);
        }
        // The fields are still read when a class fails, or the next record would start in the
        // middle of this one.
        rec = readFields(rec);
        // Each failure adds one line to the returned text, so an empty result means every record
        // loaded.
        err += e.toString() + '\n';
        }
        catch (IllegalAccessException e) {
        reportError(tmp, e);
        rec = readFields(rec);
        err += e.toString() + '\n';
        }
        catch (InstantiationException e) {
        System.err.println("HandlerASCII.read " + e.toString()
                       + " at " + DateFormat.getDateInstance().toString()
                       + ". Probably no default ctor in class <"
                       + tmp + ">!");
        rec = readFields(rec);
        err += e.toString() + '\n';
        }
        // Clearing rec lets the next record start again at index 0.
        rec.clear();
    }
    }
    catch (EOFException e) {
        // regular end of input
    }
    return err;
    }
    /** Reads all standard fields of an object follows up! */
    private LabeledStringList readFields(LabeledStringList rec) throws EOFException {
    // Exactly 16 fields are read here; the token that follows them becomes the label.
    for (int i = 1; i <= 16; i++) {
        String tmp = readToken();
        tmp = unescapeQuotes(tmp);
        rec.addItem(tmp);
    }
    String lastStr = readToken();
    lastStr = unescapeQuotes(lastStr);
    rec.setLabel(lastStr);
    return rec;
    }
    /** Prints an error about the given class name. */
    private static void reportError(String className, Exception e) {
        System.err.println(e.toString() + " <" + className + ">"
            + " at " + DateFormat.getDateInstance().toString());
    }
    /** Reads a single token and follows up! */
    private String readToken() throws EOFException {
    // Outside apostrophes, an apostrophe starts quoted text and a comma ends the token. Inside
    // them, a backslash escapes the next backslash or apostrophe, and before any other character
    // the backslash is kept. For example, 'a\'b', gives a'b.
    boolean inQuotes = false;
    boolean bInSequence = false;
    boolean atLeastOneComma = true;
    StringBuffer strBuf = new StringBuffer();
    while (atLeastOneComma) {
        char c = readChar();
        // read() returns -1 at the end of input, which the cast to char turns into 65535; a char
        // is never below zero.
        if (c < 0 || c == 65535) // break on EOF!
        break;
        if (!inQuotes) {
        switch (c) {
        case '\'':
            inQuotes = true;
            break;
        case ',':
            atLeastOneComma = false;
            break;
        default:
            strBuf.append(c);
            break;
        } // switch
        } else { // inQuotes
        switch (c) {
        case '\\':
            if (!bInSequence)
            bInSequence = true;
            else {
            strBuf.append(c); // '\\'
            bInSequence = false;
            }
            break;
        case '\'':
            if(!bInSequence)
            inQuotes = false;
            else {
            strBuf.append(c); // '\''
            bInSequence = false;
            }
            break;
        default:
            if (bInSequence)
                strBuf.append('\\');
            strBuf.append(c);
            bInSequence = false;
            break;
        } // switch
        } // if-else-inQuotes
    } // while atLeastOneComma
    String str = "";
    if (!atLeastOneComma) {
        str = strBuf.toString();
        // The writer puts ", " between fields, so one leading space is removed: " 'x'," gives "x".
        if (str.charAt(0) == ' ')
        str = str.substring(1);
    }
    else if (strBuf.length() > 0)
        str = strBuf.toString();
    else
        throw new EOFException();
    return str;
    }
    /** Reads the next character from the input. */
    protected char readChar() {
    try {
        return (char)reader.read();
    } catch (IOException ie) {
        String msg = "HandlerASCII.getCol IOException!" + ie.toString();
        throw new RuntimeException(msg);
    } catch (NullPointerException ee) {
        // This exception comes from a reader that was never opened; the user sees a message, and
        // the exception is then rethrown.
        InfoDialog.showInfo(null, Messages.get("FileNotFound"));
        throw ee;
    }
    }
}
// end class AsciiHandler
