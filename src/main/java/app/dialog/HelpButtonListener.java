/*
 * Opens help for the viewer options when its button is clicked. The page name is the localized
 * "helpViewerOptions" text plus ".htm", and the dialog's parent must be a MapFrame for the cast to
 * succeed.
 */
package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import mapper.MapFrame;
import mapper.Messages;

final class HelpButtonListener extends MouseAdapter {

    private ViewerOptionsDialog dialog;

    HelpButtonListener(ViewerOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        MapFrame mainWindow = (MapFrame) dialog.getParent();
        String helpPage = Messages.get("helpViewerOptions") + ".htm";
        mainWindow.showHelpPage(helpPage);
    }
}
