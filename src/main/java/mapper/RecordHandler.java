package mapper;

import java.util.LinkedList;
import java.util.ListIterator;

/** Operations for loading and saving a holder list from/to a file. */
public abstract class RecordHandler {

    protected RecordHandler() {}
    /** Closes file after saving data. */
    void close() {}
    /** Reads records into list, returns accumulated error messages. */
    abstract String readRecords(MapFrame list);
    /** Write all records. */
    final void writeRecords(String tabName, LinkedList allRecords) {
    ListIterator li = allRecords.listIterator();
    while (li.hasNext()) {
        LabeledStringList rec = (LabeledStringList)li.next();
        String str = getLinePrefix();
        boolean argggh = false;
        int i = 0;
        str += "'" + escapeQuotes(tabName) + "', ";
        str += escapeQuotes(rec.getItem(i)) + ", ";
        for (i = 1; i < rec.size(); i++) {
        if (rec != null && rec.getItem(i) != null) {
            String temp = rec.getItem(i);
            if (temp.endsWith("\\"))
            temp = temp + "\\";
            str += "'" + escapeQuotes(temp) + "', ";
        } else {
            // missing field: the record is not written
            argggh = true;
            String info = "HandlerDB.toDB big error! str = <" + str + ">.";
        }
        }
        if (!argggh) {
        if (i < 18) { // pad with empty fields up to 18
            while (i < 18) {
            str += "'', ";
            i++;
            }
        }
        String last = rec.getLabel();
        if (last.endsWith("\\"))
            last = last + "\\";
        str += "'" + escapeQuotes(last) + "'";
        str += ", ''";
        write(str + getLineTerminator());
        }
    }
    }
    /** Writes single line to stream with newline appended. */
    protected abstract void write(String line);
    /** Returns prefix for each line. */
    protected abstract String getLinePrefix();
    /** Returns line terminator. */
    protected abstract String getLineTerminator();
    /** If "'" is stored in a database, it must be escaped. */
    private static String escapeQuotes(String str) {
    String ret = new String();
    if (str == null)
        return "";
    int iEnd = str.length();
    for (int i = 0; i < iEnd; i++) {
        char c = str.charAt(i);
        if (c == '\'')
        ret = ret + '\u00b4';
        else
        ret = ret + c;
    }
    return ret;
    }
    /** If "'" is stored in a database, see escapeQuotes, must be unescaped.*/
    protected static String unescapeQuotes(String str) {
    if (str == null)
        return null;
    String ret = new String();
    int iEnd = str.length();
    for (int i = 0; i < iEnd; i++) {
        char c = str.charAt(i);
        if (c == '\u00b4')
        ret = ret + '\'';
        else
        ret = ret + c;
    }
    return ret;
    }
}
// end class RecordHandler
