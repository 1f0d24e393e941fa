/*
 * Holds all Items and Links of one frame in a single map keyed by ID and runs operations over the
 * whole set. These operations write each entry to its own block list, resolve link ends, collect
 * hyperlinks, find links attached to items, and read or set one attribute on every Item. cleanup
 * removes entries that report themselves unresolved, and isFull reads the read-only and licence
 * state from the owner frame.
 */
package mapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import app.dialog.InfoDialog;

/**
 * Collection of all top-level {@link mapper.InfoData} objects: Items and Links.
 * Contains some methods for handling all the infoDatas at once.
 */
public final class InfoDataManager {

  private transient MapFrame owner;
  /**
   * Keyed by getId. Hashtable iteration order is unspecified, so every loop here visits entries in
   * no fixed order.
   */
  private Hashtable infoDatas;

  InfoDataManager(MapFrame ownerFrame) {
    owner = ownerFrame;
    infoDatas = new Hashtable();
  }

  public final Hashtable getInfoDatas() {
    return infoDatas;
  }

  /**
   * Iterates the map's live values view, so iter.remove deletes from the map itself, and cleanup
   * relies on this.
   */
  final Iterator iterator() {
    return infoDatas.values().iterator();
  }


  public final void add(InfoData arg) {
    // An entry with the same ID is replaced, so the last one added wins.
    Object result = infoDatas.put(arg.getId(), arg);
    if (result != null) {
      StringBuilder b = new StringBuilder();
      b.append("Manager.add: odd, infoData with ID ").append(arg.getId()).append(" was already in Manager's map! Value replaced now.");
    }
  }


  public final void remove(InfoData arg) {
    // Removes by ID, so any object with the same ID is removed. An unknown ID changes nothing.
    Object result = infoDatas.remove(arg.getId());
    if (result == null) {
      StringBuilder b = new StringBuilder();
      b.append("InfoData wasn't in Manager's list: ").append(arg);
    }
  }


  /**
   * Adds one block per entry even when writeTo throws TaggedException. The user sees the error,
   * and the block written so far is kept.
   */
  final void writeAll(LinkedList list) {
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      LabeledStringList blockList = new LabeledStringList();
      try {
        InfoData mi = (InfoData) iter.next();
        mi.writeTo(blockList);
      } catch (TaggedException ex) {
        InfoDialog.showInfo(owner, ex.toString());
      }
      list.add(blockList);
    }
  }

  final void resolveLinkEnds() {
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData mi = (InfoData) iter.next();
      // Each entry is handed every value in the map so that it can find its ends among them.
      mi.resolveEnds(infoDatas.values());
    }
  }

  final void collectAllHyperlinks() {
    // call the collectHyperlinks function for each InfoData object in the Manager:
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData info = (InfoData) iter.next();
      info.collectHyperlinks();
    }
  }

  final void dumpData(int level) {
    StringBuilder b = new StringBuilder();
    b.append("Manager.dumpData: there are ").append(infoDatas.size()).append(" InfoDatas in the list.");
    // Level 0 gives only the count, and any level above 0 adds each entry's toString.
    if (level > 0)
      for (Iterator iter = this.iterator(); iter.hasNext(); ) {
        b.append("    ").append(((InfoData) iter.next()).toString());
      }
  }

  /**
   * Links touching an entry of result are collected separately and appended after everything
   * else, so they always come last in result.
   */
  public final void addConnectedLinks(LinkedList result) {
    LinkedList links = new LinkedList();
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData object = (InfoData) iter.next();
      object.collectIfConnected(links, result);
    }
    result.addAll(links);
  }


  /**
   * Works in one direction only: a link counts when item is its start, and the link's end item is
   * returned. Items are compared by identity, so two links to the same end return that end twice.
   */
  public final ArrayList getLinkedItems(Item item) {
    ArrayList result = new ArrayList();
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData object = (InfoData) iter.next();
      if (object instanceof Link) {
        Link link = (Link) object;
        if (link.getStartItem() == item) {
          result.add(link.getEndItem());
        }
      }
    }
    return result;
  }

  final void removeAll(LinkedList list) {
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      InfoData info = (InfoData)iter.next();
      this.remove(info);
    }
  }


  final void addEmptyValues() {
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData info = (InfoData) iter.next();
      info.addEntry();
    }
  }


  /**
   * Returns each distinct non-empty value once, in the order first met. Links are skipped, and
   * null or "" values are ignored.
   */
  final LinkedList getValues(String key) {
    LinkedList result = new LinkedList();
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData data = (InfoData) iter.next();
      if (data instanceof Item) {
        Item item = (Item) data;
        String value = item.getValue(key);
        if (value != null && !value.equals("")) {
          if (!result.contains(value))
            result.add(value);
        }
      }
    }
    return result;
  }


  /**
   * Counts Items and Links together. Not full when the owner is editable and the source data is
   * licensed; otherwise full at 25 or more entries.
   */
  public final boolean isFull() {
    // Examples: an editable frame with licensed source data is never full; a read-only frame with
    // 25 entries is full whatever the licence; an editable, unlicensed frame with 24 entries is
    // not full.
    if (!owner.isReadOnly())
      if (owner.getSourceData().licensed) return false;
    if (this.infoDatas.size() >= 25) return true;
    return false;
  }


  final int size() {
    return this.infoDatas.size();
  }


  /**
   * Unlike size, which counts Links too, this counts only Items.
   */
  final int countItems() {
    int result = 0;
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData info = (InfoData) iter.next();
      if (info instanceof Item) {
        result++;
      }
    }
    return result;

  }


  final InfoData getById(String id) {
    return (InfoData) this.infoDatas.get(id);
  }


  /**
   * Drops every link with an unresolved end. It removes through the iterator, so the map can be
   * changed during the loop. Always returns true.
   */
  final boolean cleanup() {
    Iterator iter = iterator();
    while (iter.hasNext()) {
      InfoData data = (InfoData) iter.next();
      if (!data.isResolved()) {
        iter.remove();
      }
    }
    // report Links that connect the same two Items (in either direction):
    for (Iterator iterA = infoDatas.values().iterator(); iterA.hasNext(); ) {
      Object mi = iterA.next();
      if (mi instanceof Link) {
        Link linkA = (Link) mi;
        boolean found = false;
        for (Iterator iterB = infoDatas.values().iterator(); iterB.hasNext(); ) {
          Object obj = iterB.next();
          if (obj instanceof Link) {
            Link linkB = (Link) obj;
            if (!found && linkA == linkB) {
              // skip over the Link itself:
              found = true;
            } else {
              // Because && binds tighter than ||, this means same start and same end, or start and
              // end swapped: a link A to B matches both another A to B and a B to A.
              if (linkA.getStartItem() == linkB.getStartItem()
                      && linkA.getEndItem() == linkB.getEndItem()
                      || linkA.getStartItem() == linkB.getEndItem()
                      && linkA.getEndItem() == linkB.getStartItem()) {
                System.err.println("Duplicate Link in Manager's list. This MIGHT be intentional and OK.");
                // Returns at the first duplicate, so at most one message is printed per call.
                return true;
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Maps each Item's ID to its value of attribName, and Links are left out.
   */
  final Hashtable getAttributeMap(String attribName) {
    Hashtable result = new Hashtable();
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData data = (InfoData) iter.next();
      if (data instanceof Item) {
        Item item = (Item) data;
        result.put(item.getId(), item.getValue(attribName));
      }
    }
    return result;
  }


  final LinkedList findByAttribute(String key, String value) {
    LinkedList result = new LinkedList();
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData data = (InfoData) iter.next();
      if (data instanceof Item) {
        Item item = (Item) data;
        String val = item.getValue(key);
        // Needs an exact match with equals, and Links are never returned.
        if (val.equals(value))
          result.add(data);
      }
    }
    return result;
  }


  final void setAttributes(String key, Hashtable values) {
    for (Iterator iter = this.iterator(); iter.hasNext(); ) {
      InfoData data = (InfoData) iter.next();
      // The value is looked up by ID for every entry but set only on Items. An Item whose ID is
      // missing from values gets null.
      String val = (String) values.get(data.getId());
      if (data instanceof Item) {
        Item item = (Item) data;
        item.setValue(key, val);
      }
    }
  }

}
