/*
 * Handles a click on the options dialog's OK button by passing it to applyAndClose, which marks
 * the dialog as not cancelled and closes it.
 */
package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OkButtonListener extends MouseAdapter {

    private ViewerOptionsDialog dialog;

    OkButtonListener(ViewerOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        dialog.applyAndClose();
    }
}
