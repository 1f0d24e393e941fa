/*
 * Runs a text search over the holder list. It stops on cancel, on empty text, or when neither name
 * nor description is chosen, and otherwise lets FindVisitor select the matches. It then reports
 * the visible matches against all matches. If any match is visible, it offers to paint the
 * rectangle that encloses those matches.
 */
package app.search;

import app.dialog.InfoDialog;
import app.dialog.QuestionDialog;

import mapper.HolderList;
import mapper.Messages;
import mapper.Viewer;

public final class FindAction {
    private HolderList holders;
    private Viewer viewer;

    public FindAction(Viewer viewer, HolderList holders) {
        this.holders = holders;
        this.viewer = viewer;
    }

    public final void runSearch() {
        FindDialog dialog = new FindDialog(this.viewer.getManager(), "TextToSearchFor");
        dialog.buildDialog();
        dialog.setVisible(true);
        if (!dialog.getResult()) {
            return;
        }
        String searchText = dialog.getSearchText();
        if (searchText == null || searchText.length() == 0) {
            return;
        }
        if (!dialog.isInNameChecked() && !dialog.isInDescriptionChecked()) {
            InfoDialog.showInfo(this.viewer.getManager(), "NameOrDescriptionShouldBeClicked");
            return;
        }
        // Clearing happens before the visit, so afterwards only the new matches are marked.
        if (dialog.isClearSelected()) {
            this.viewer.setHighlight(false);
            this.viewer.repaint();
        }

        FindVisitor op = new FindVisitor(dialog, searchText);
        this.holders.visitAll(op);
        int matchCount;
        int hits = op.getCount();
        matchCount = op.getMatchCount();
        // The visitor has already marked the matches selected; they are brought forward before the
        // repaint.
        this.viewer.moveSelectionToForeground();
        this.viewer.repaint();

        String msg = matchCount + " " + Messages.get("VisibleItemsFoundContainingTheText1") +
                searchText + "' " + Messages.get("VisibleItemsFoundContainingTheText2") +
                Messages.get("AndAltogetherThereWere1") + " " + hits + " " +
                Messages.get("AndAltogetherThereWere2");
        if (matchCount > 0) {
            boolean result = QuestionDialog.ask(this.viewer.getManager(),
                    msg + " " + Messages.get("MoveToResults"));
            if (result) {
                HolderList results = op.getResults();
                BoundsCollector collector = new BoundsCollector();
                // Results hold only matches enabled in the view, so hidden matches do not widen
                // the painted rectangle.
                results.visitAll(collector);
                this.viewer.paintSelection(collector.getBounds());
            }
        } else {
            InfoDialog.showInfo(this.viewer.getManager(), msg);
        }
    }
}
