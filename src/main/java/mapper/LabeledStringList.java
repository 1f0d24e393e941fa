/*
 * Keeps an ordered list of strings and a label that is never null, because both the constructor
 * and setLabel use an empty string in place of null. Items are read by index or taken from the
 * front with pop.
 */
package mapper;

import java.util.LinkedList;

class LabeledStringList {

    private LinkedList items;
    private String label;

    LabeledStringList() {
        items = new LinkedList();
        label = new String("");
    }

    final LinkedList getItems() {
        return items;
    }

    final void setLabel(String s) {
        if(s == null) {
            s = new String("");
        }
        label = s;
    }

    final String getLabel() {
        return label;
    }

    final void addItem(String s) {
        items.add(s);
    }

    final void clear() {
        items.clear();
    }

    final String getItem(int i) {
        return (String)items.get(i);
    }

    final int size() {
        return items.size();
    }

    /**
     * On an empty list get(0) throws IndexOutOfBoundsException, so check size first.
     */
    final String pop() {
        String s = (String)items.get(0);
        items.remove(0);
        return s;
    }

}
