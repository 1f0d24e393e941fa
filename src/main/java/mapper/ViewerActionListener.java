/*
 * Forwards each action event to the action handler of the frame's selected viewer. The event is
 * ignored when no viewer is selected.
 */
package mapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * listener for MapFrame actions
 */
final class ViewerActionListener implements ActionListener {
    private transient MapFrame frame;

    ViewerActionListener(MapFrame frame) {
        this.frame = frame;
    }
    @Override
    public final void actionPerformed(ActionEvent evt) {
        Viewer viewer = frame.getSelectedViewer();
        if (viewer == null) {
            return;
        }
        viewer.getActionHandler().handleAction(evt);
    }
}
