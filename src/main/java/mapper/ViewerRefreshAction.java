/*
 * Action that zooms its handler's viewer out by calling zoom(false), but only while the viewer has
 * nothing pending.
 */
package mapper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * Zoom-out action
 */
final class ViewerRefreshAction extends AbstractAction {
    private ViewerKeyHandler holder;

    ViewerRefreshAction(ViewerKeyHandler holder) {
        super();
        this.holder = holder;
    }

    /**
     * Zooms out only when nothing is pending.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        if (holder.viewer.getPending() == null)
            holder.viewer.zoom(false);
    }
}
