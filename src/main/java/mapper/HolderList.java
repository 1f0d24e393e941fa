package mapper;

import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/** Contains list of InfoViewHolder objects.
*/
public final class HolderList implements Serializable, Iterable<InfoViewHolder>
{   private LinkedList items = new LinkedList();
    private Hashtable index = new Hashtable();
    /** Ctor default. */
    public HolderList() {}
    /** Appends the specified InfoViewHolder object onto the list.
        @return returns true, if added
    */
    public final boolean add(InfoViewHolder holder) {
    index.put(holder.getInfoData().getId(), holder);
    return items.add(holder);
    }
    /** Removes the specified InfoViewHolder object from the list.
        @return returns true, if removed
    */
    final boolean remove(InfoViewHolder holder) {
    index.remove(holder.getInfoData().getId());
    return items.remove(holder);
    }
    /** Remove and re-add, returns true when successful. */
    final boolean moveToEnd(InfoViewHolder holder) {
    if (!remove(holder))
        return false;
    if (!add(holder))
        return false;
    return true;
    }
    /** Removes and then adds back, placing result first in list. */
    final boolean moveToFront(InfoViewHolder holder) {
    if (!remove(holder))
        return false;
    index.put(holder.getInfoData().getId(), holder);
    items.addFirst(holder);
    return true;
    }
    /** Removes all elements. */
    final void clear() {
    items.clear();
    index.clear();
    }
    /** Returns number of items. */
    public final int size() { return items.size(); }
    /** Finds the holder of the given data. */
    final InfoViewHolder findByData(InfoData dataFind) {
    return (InfoViewHolder)index.get(dataFind.getId());
    }
    /** Visits all elements calling given visitor object. */
    public final void visitAll(ItemVisitor visitor) {
    Iterator i = items.iterator();
    while (i.hasNext()) {
        InfoViewHolder infoViewHolder = (InfoViewHolder) i.next();
        boolean cont = visitor.visit(infoViewHolder);
        if (!cont) // stop visitor signals this way
        break; // while items left, i.e. early out
    }
    }
    /** Get iterator on items.
    @return iterator
    */
    public final Iterator<InfoViewHolder> iterator() {
        return items.iterator();
    }
    /** Sort contents by name, type, etc. */
    public final void sortBy(int mode) {
        (new ItemArranger(0)).arrangeVertically(items);
    }
    /** Hit test infoviews in list. Infoviews first, then viewholders. */
    final InfoViewHolder hitTest(MouseEvent e) {
    ListIterator li = items.listIterator();
    while (li.hasNext()) {
        @SuppressWarnings("unused")
		InfoViewHolder i = (InfoViewHolder)li.next();
    }
    InfoViewHolder firstNonInfoView = null;
    boolean res = false;
    while (li.hasPrevious()) {
        InfoViewHolder i = (InfoViewHolder)li.previous();
        try {
        res = i.getInfoView().handleMouse(e);
        }
        catch (TaggedException f) {
        new StringBuilder("HolderList.checkInfoViewHit: ").append(f.toString());
        res = false;
        }
        if (res) {
        if (i.isDrawable())
            return i;
        else
            firstNonInfoView = i;
        }
    }
    return firstNonInfoView; // now must be a non-InfoView
    }
    /** Get the data of all holders in the list. */
    public final LinkedList getInfoDatas() {
    InfoDataCollector visitor = new InfoDataCollector();
    visitAll(visitor);
    return visitor.infoDatas;
    }
    /** Get selected items from list. */
    public final LinkedList getNodes() {
    ItemCollector visitor = new ItemCollector();
    visitAll(visitor);
    return visitor.items;
    }
    /** Returns the next list iter. */
    final InfoViewHolder nextAfter(InfoViewHolder vh) {
    if (items.size() == 0)
        return null;
    Iterator iterator = items.iterator();
    if (vh == null) {
        try {
        return (InfoViewHolder) iterator.next();
        }
        catch (NoSuchElementException e) {
        return null;
        }
    }
    while (iterator.hasNext()) {
        InfoViewHolder lst = (InfoViewHolder) iterator.next();
        if (lst == vh) {
        if (iterator.hasNext())
            return (InfoViewHolder) iterator.next();
        else {
            try {
            return (InfoViewHolder) items.iterator().next(); // rotate back
            }
            catch (NoSuchElementException e) {
            return null;
            }
        }
        }
    }
    try {
        return (InfoViewHolder) items.iterator().next(); // couldn't find old entry
    }
    catch (NoSuchElementException e) {
        return null;
    }
    }
}
// end class HolderList
