package app.bookmarks.parser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import mapper.InfoDataManager;
import mapper.Item;
import mapper.MapFrame;
import mapper.ViewerSwimLane;

/**
 * SwimLaneLayout implements a layout algorithm for within a swimlane.
 */
final class SwimLaneLayout {
    private transient MapFrame store;
    /*package*/ ViewerSwimLane viewer;
    private String laneName;
    /*package*/ ArrayList groups = new ArrayList();

    /**
     * Constructs a swim lane layout.
     * @param laneName Base dimension name for swimlane creation.
     */
    /*package*/ SwimLaneLayout(final MapFrame store, final String laneName) {
        this.store = store;
        this.laneName = laneName;
    }

    /**
     * Layout items in a swimlane.
     */
    /*package*/ final void layout() {
        // Groups are built only after parsing ends, then placed in the order they were added.
        viewer = store.createSwimLane(laneName);
        viewer.sortLanes();
        groupItems();
        final Iterator groupIt = groups.iterator();
        while (groupIt.hasNext()) {
            LaneGroup group;
            group = (LaneGroup)groupIt.next();
            group.placeAll();
        }
    }

    /**
     * This method groups items according to their values in the
     * laneName dimension.
     * @return Always null.
     */
    private Item groupItems() {
        final Hashtable hash = store.getDataSet().getInfoDatas();
        // With an empty data set, no groups are made and layout places nothing.
        if (hash.size() == 0) {
            return null;
        }
        // The empty-key group is added first, so it is placed first.
        groups.add(new LaneGroup(this, ""));
        for (Iterator i = hash.values().iterator(); i.hasNext(); ) {
            try {
                // The data set also holds Links added by the node states; the cast fails for them
                // and they are skipped.
                final Item item = (Item) i.next();
                final String groupName = item.getValue(laneName);
                LaneGroup targetGroup = null;
                // Linear search: the first group whose key equals the item's lane value wins.
                for (Iterator gi = groups.iterator(); gi.hasNext(); ) {
                    final LaneGroup group = (LaneGroup) gi.next();
                    if (group.matches(groupName)) {
                        targetGroup = group;
                        break;
                    }
                }
                if (targetGroup == null) {
                    targetGroup = new LaneGroup(this, groupName);
                }
                targetGroup.add(item);
            } catch (ClassCastException ex) {
            }
        }
        return null;
    }

    /**
     * Gets the InfoDataManager where all of the nodes
     * created are held.
     * @return This manager.
     */
    final InfoDataManager getItems() {
        return store.getDataSet();
    }
}
