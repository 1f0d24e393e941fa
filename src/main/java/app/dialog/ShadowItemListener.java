/*
 * Repaints and refreshes the options dialog's preview each time the shadow checkbox it is attached
 * to is checked or unchecked.
 */
package app.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShadowItemListener implements ItemListener {

    private ViewerOptionsDialog dialog;

    ShadowItemListener(ViewerOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        dialog.previewPanel.repaint();
        dialog.previewPanel.refresh();
    }
}
