/*
 * Repaints and refreshes the options dialog's preview each time the opacity slider's value
 * changes, including while the knob is dragged.
 */
package app.dialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class OpacityChangeListener implements ChangeListener {

    private ViewerOptionsDialog dialog;

    OpacityChangeListener(ViewerOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        dialog.previewPanel.repaint();
        dialog.previewPanel.refresh();
    }
}
