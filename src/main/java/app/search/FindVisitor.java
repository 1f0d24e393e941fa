/*
 * Tests each holder's name, description or both against the search text, as the dialog options
 * choose, and always continues the visit. The inherited count rises once per matching holder
 * whether or not it is visible. Matching holders enabled in the view are selected and collected
 * into results. matchCount is raised inside matches, so it counts the visible matching holders.
 */
package app.search;

import mapper.CountingVisitor;
import mapper.HolderList;
import mapper.InfoViewHolder;

public final class FindVisitor extends CountingVisitor {
    private FindDialog dialog;
    private String searchText;
    private int matchCount;
    private HolderList results;

    public FindVisitor(FindDialog searchDialog, String txt) {
        this.dialog = searchDialog;
        this.searchText = txt;
        this.results = new HolderList();
    }

    @Override
    public final boolean visit(InfoViewHolder item) {
        // The || short-circuits, so a name match skips the description test and matchCount rises
        // at most once per holder.
        if ((this.dialog.isInNameChecked() && this.matches(item.getInfoDataName(),
                this.searchText, item.isEnabledInView(), !this.dialog
                    .isCaseSensitive())) ||
                (this.dialog.isInDescriptionChecked() && this.matches(item.getDescription(),
                        this.searchText, item.isEnabledInView(),
                        !this.dialog.isCaseSensitive()))) {
            ++this.count;
            if (item.isEnabledInView()) {
                item.setSelected(true);
                this.results.add(item);
            }
        }
        return true;
    }

    final int getMatchCount() {
        return this.matchCount;
    }

    final HolderList getResults() {
        return this.results;
    }

    // Only matches on items visible in the view are added to matchCount.
    private boolean matches(String label, String searchTerm, boolean wasInView, boolean ignoreCase) {
        boolean result = false;
        // A null label or null term never matches.
        if (label != null && searchTerm != null) {
            // Both strings are upper-cased, so "Road" finds "BROADWAY" because "ROAD" occurs
            // inside it.
            if (ignoreCase) {
                label = label.toUpperCase();
                searchTerm = searchTerm.toUpperCase();
            }
            if (label.contains(searchTerm)) {
                result = true;
                if (wasInView) {
                    ++this.matchCount;
                }
            }
        }
        return result;
    }

}
