/*
 * Merges the viewer data collected for each InfoData into one map, where a later entry with the
 * same key replaces the earlier one. addHoldersToViewers then passes the whole map to
 * MapFrame.addHolders, after all mergeData calls.
 */
package mapper;

import java.util.HashMap;

public final class InfoDataStore {
    private HashMap entries;
    private transient MapFrame document;

    public InfoDataStore(final MapFrame document) {
        this.entries = new HashMap();
        this.document = document;
    }

    public final void mergeData(final InfoData infoData) {
        this.entries.putAll(this.document.collectViewerData(infoData));
    }

    public final void addHoldersToViewers() {
        MapFrame.addHolders(this.entries);
    }
}
