/*
 * Holds the active display filter as a list of Rule objects, grouped by target name, and decides
 * whether an item passes. addElement groups incoming elements by target name, and the entry
 * methods rename, remove or rewrite rules as dimensions and values change. accepts requires every
 * rule to match. applyTo and exportTo pass an item or record list to each rule in list order, and
 * describe builds a readable summary.
 */
package mapper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Manages the filter model.
 */
public final class FilterModel implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Raw list of Rule objects. getFilters returns this list itself, so a caller that edits it
     * edits the filter.
     */
    private LinkedList filters;

    FilterModel() {
        super();
        this.filters = new LinkedList();
    }

    /**
     * Implements filtering.
     *
     * @param  item  an item to be tested
     * @return       <code>true</code> if the item passes the displays filter
     *               else <code>false</code>
     */
    final boolean accepts(InfoViewHolder item) {
        // Logical AND over all rules, stopping at the first that fails; an empty list accepts
        // every item.
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();

            if (!filter.matches(item))
                return false;
        }

        return true;
    }


    final void exportTo(LinkedList records, String name) {
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();
            filter.exportTo(records, name);
        }
    }


    /**
     * Adds the element to every rule of its target; creates a new rule if there is none.
     */
    final void addElement(RuleElement element) {
        boolean used = false;

        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();

            // Every rule with the same name gets the element, so rules sharing a name each receive
            // it; a new rule is created only when none matched.
            if (filter.getName().equals(element.getTargetName())) {
                filter.addElement(element);
                used = true;
            }
        }

        if (!used)
            this.filters.add(new Rule(element.getTargetName(), element));
    }

    final void applyTo(Item item) {
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();
            filter.apply(item);
        }
    }


    final LinkedList getFilters() {
        return this.filters;
    }

    /**
     * Returns a text listing all filter rules, or an empty string if there are none.
     */
    final String describe() {
        String desc = "";

        int index = 0;
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();
            String separator;

            // Example: two rules describing themselves as A and B yield the localized Filter word,
            // then ": A, B."; no rules yield the empty string.
            if (index == 0)
                separator = Messages.get("Filter") + ": ";
            else
                separator = ", ";

            desc += separator + filter.describe();
            ++index;
        }

        if (index > 0)
            desc += ".";

        return desc;
    }


    final void removeEntry(String name) {
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();

            if (filter.getName().equals(name)) {
                // The break is needed: removing through the list rather than the iterator makes
                // any further next() throw ConcurrentModificationException. As a result, only the
                // first rule with this name is removed.
                this.filters.remove(filter);
                break;
            }
        }
    }


    final void renameEntry(String oldName, String newName) {
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();

            if (filter.getName().equals(oldName)) {
                filter.setName(newName);
                break;
            }
        }
    }

    final void replaceValue(String name, String oldValue, String newValue) {
        Iterator filterIter = this.filters.iterator();

        while (filterIter.hasNext()) {
            Rule filter = (Rule) filterIter.next();

            // Unlike removeEntry and renameEntry, this updates every rule with this name.
            if (filter.getName().equals(name))
                filter.replaceValue(oldValue, newValue);
        }
    }
}
