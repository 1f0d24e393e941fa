/*
 * Shows or hides items linked to the selected ones. In full-auto mode the dialog is skipped;
 * otherwise the options are applied only if the user confirms. Each enabled link kind becomes a
 * DisplayFlags entry. The neighbor lists of all selected items are joined by union or
 * intersection. A SelectionApplier then applies the result to every holder, and LinkEndsConnector
 * runs afterwards.
 */
package mapper;

import app.dialog.InfoDialog;
import app.dialog.ShowOrHideDialog;
import java.util.Iterator;
import java.util.LinkedList;

/** Shows or hides the items connected to the selected ones, as the user chooses. */
public final class SelectionHandler
{   private ShowOrHideDialog panel;
    private Viewer viewer;
    /** Constructs an instance of this class. */
    SelectionHandler(Viewer viewer) {
        this.viewer = viewer;
        panel = new ShowOrHideDialog(viewer);
        panel.buildDialog();
    }
    /** Creates data structures to select irrelevant items and displays panel,
        if not fullAuto (otherwise fully automatic) is activated. */
    protected final void show(boolean fullAuto) {
        // With no items there is nothing to filter, so an information dialog is shown instead.
        if (viewer.getItemCount() <= 0) {
            InfoDialog iDlg = new InfoDialog(viewer.getManager(), "Information", "NeedToSelectSomething", true);
            iDlg.setHelpPage("helpHider");
            iDlg.buildDialog();
            iDlg.setVisible(true);
            return; // empty
        }
        else if (fullAuto)
            applySelection();
        else {
        panel.setVisible(true);
        if (panel.getResult())
            applySelection();
        }
    }
    /** Applies the options chosen in the panel. */
    private void applySelection() {
        LinkedList listOptions = new LinkedList();
        // Kinds 0, 1 and 2 each carry their own away-from and towards flags from the panel.
        if (panel.isNormalEnabled())
        listOptions.add(new DisplayFlags(0, panel.isNormalAwayFromSelected(),
                              panel.isNormalTowardsSelected()));
        if (panel.isPartOfEnabled())
        listOptions.add(new DisplayFlags(1, panel.isPartOfAwayFromSelected(),
                              panel.isPartOfTowardsSelected()));
        if (panel.isPrecedesEnabled())
        listOptions.add(new DisplayFlags(2, panel.isPrecedesAwayFromSelected(),
                              panel.isPrecedesTowardsSelected()));
        // If no link kind is enabled, visibility and totals stay unchanged.
        if (listOptions.size() > 0) {
        ListCombiner combiner;
        if (panel.isCombineUsingOr())
            combiner = new UnionCombiner();
        else
            combiner = new IntersectCombiner();
        if (panel.isShowAllOthers() || panel.isHideAllOthers()) {
            HolderList selected = viewer.collectSelectedHolders();
            HolderList all = viewer.getHolders();
            // All holders are passed as the show list and the selected ones as the hide list.
            applyMode(all, selected, panel.isShowAllOthers());
        }
        filterItems(viewer, panel.isShowConnected(), listOptions, combiner);
        viewer.getTotalsPanel().updateTotal(viewer);
        }
    }
    /** Sets extended attribute. */
    public static void applyMode(HolderList show, HolderList hide, boolean mode) {
        show.visitAll(new ViewVisibilitySetter(mode));
        // When mode is false, every holder is hidden and then the holders in the second list are
        // made visible again.
        if (!mode)
            hide.visitAll(new ViewVisibilitySetter(true));
        show.visitAll(new LinkEndsConnector());
    }
    /** Applies list options onto viewer. */
    static boolean filterItems(Viewer viewer, final boolean showConnected, LinkedList options, ListCombiner combiner) {
        InfoCollector res = new InfoCollector();
        viewer.collectSelectedHolders().visitAll(res);
        HolderList top = viewer.getHolders();
        // With no selected items, this empty list reaches the applier unchanged.
        LinkedList combinedMatches = new LinkedList();
        boolean isFirst = true;
        Iterator i;
        for (i = res.getItems().iterator(); i.hasNext();) {
        InfoData item = (InfoData)i.next();
        NeighborCollector find = new NeighborCollector((Item)item, options);
        top.visitAll(find); // configure NeighborCollector
        LinkedList list2 = find.getNeighbors();
        // The first item's neighbor list seeds the combined result, and each later list is joined
        // to it by the chosen combiner.
        if (isFirst) {
            combinedMatches = list2;
            isFirst = false;
        }
        combinedMatches = combiner.combine(combinedMatches, list2);
        }
        SelectionApplier applier = new SelectionApplier(combinedMatches, showConnected);
        top.visitAll(applier);
        top.visitAll(new LinkEndsConnector());
        // The applier reports whether any holders matched.
        return applier.hasTargets();
    }
}
// end class SelectionHandler
