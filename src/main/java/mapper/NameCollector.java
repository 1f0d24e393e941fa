package mapper;

import java.io.Serializable;
import java.util.LinkedList;

/** Collects names along dimensions. */
final class NameCollector implements Serializable 
{  private LinkedList names;

    /** Collects string values of the item along the dimensions. */
    final void collectNames(MapFrame mapFrame, Item item) {
        StringCollector returnStr = new StringCollector(this);
        mapFrame.getDimensions().exportValues(item, returnStr);
        names = returnStr.getNames();
    }
    /** Returns the collected names. */
	final LinkedList getNames() {
        return names;
    }
}
// end class NameCollector
