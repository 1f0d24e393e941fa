/*
 * Places the items of one lane group, then the items linked from each of them, walking the links
 * depth-first. Each linked item is placed below this group and every group listed after it, and
 * this group's position is raised to the y that item got, so later items land further down.
 */
package app.bookmarks.parser;

import java.util.ArrayList;
import java.util.Iterator;

import mapper.Item;

final class LaneGroup {
    private String key;
    private ArrayList items;
    private int position;
    private SwimLaneLayout layout;

    LaneGroup(final SwimLaneLayout layout, final String key) {
        this.layout = layout;
        position = 0;
        items = new ArrayList();
        this.key = key;
    }

    final void add(final Item item) {
        items.add(item);
    }

    final boolean matches(final String name) {
        return key.equals(name);
    }

    final void placeAll() {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
             Item item = (Item) it.next();
             placeItem(item);
        }
    }
    /**
     * Entries that are not Items are skipped by the catch. After placing an item, the loop
     * recurses into that item's own linked items.
     */
    private void placeItems(final ArrayList items) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            try {
                final Item item = (Item) it.next();

                // layout new items below current group.
                boolean place = false;
                int max = 0;
                // Starting at this group, each group adds 10 on top of the running maximum. With
                // this group at 0 and the next at 30: 0+10=10, then max(10,30)+10=40.
                for (Iterator git = layout.groups.iterator(); git.hasNext(); ) {
                    LaneGroup group = (LaneGroup) git.next();
                    if (group == this) {
                        place = true;
                    }
                    if (place) {
                        max = Math.max(max, group.getPosition());
                        max += 10;
                        setPosition(max);
                    }
                }
                int val = max;
                // The lane holder may return a different y from the one asked for, so that y
                // becomes this group's position.
                val = layout.viewer.getHolderFor(item).placeAtY(val);
                this.setPosition(val);
                placeItem(item);
            } catch (ClassCastException ex) {
            }
        }
    }
    private void placeItem(final Item item) {
        placeItems(layout.getItems().getLinkedItems(item));
    }
    final int getPosition() {
        return position;
    }
    final void setPosition(final int position) {
        this.position = position;
    }
}
