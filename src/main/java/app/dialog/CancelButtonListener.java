/*
 * Handles a click on the options dialog's cancel button. It first puts back the image path
 * remembered before browsing, then hides and disposes the dialog.
 */
package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelButtonListener extends MouseAdapter {

    private ViewerOptionsDialog dialog;

    CancelButtonListener(ViewerOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        dialog.restoreImagePath();
        dialog.closeDialog();
    }
}
