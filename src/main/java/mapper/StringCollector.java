package mapper;

import java.util.LinkedList;

/** Collect names along dimensions in list. */
final class StringCollector implements StringListener
{   private LinkedList allNames = new LinkedList();
    /** Creates a collector for the given owner. */
    StringCollector(NameCollector owner) {}
    /** Adds the value to the list. */
    public final void onValue(String str) {
        allNames.add(str);
    }
    /** Returns the collected names. */
    final LinkedList getNames() {
        return allNames;
    }
}
// end class StringCollector
