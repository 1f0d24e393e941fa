/*
 * Opens the filter help page when the FilterPane's "?" button is clicked, naming the page from the
 * localized "helpFilter" message plus ".htm".
 */
package mapper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HelpButtonListener extends MouseAdapter {
    private FilterPane panel;

    HelpButtonListener(FilterPane panel) {
        super();

        this.panel = panel;
    }


    @Override
    public final void mouseClicked(MouseEvent event) {
        this.panel.viewer
        .getManager()
        .showHelpPage(Messages.get("helpFilter") + ".htm");
    }

}
