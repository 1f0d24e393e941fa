/*
 * The zoom-in action that ViewerKeyHandler binds to the plus keys. It reaches the viewer through
 * the handler and does nothing while the viewer has an operation pending.
 */
package mapper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomInAction extends AbstractAction {
    private ViewerKeyHandler keyHandler;

    ZoomInAction(final ViewerKeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        if (this.keyHandler.viewer.getPending() == null) {
            this.keyHandler.viewer.zoom(true);
        }
    }
}
