/*
 * Base for mouse tools driven by MouseDispatcher. Every event hook and finish do nothing by
 * default, so subclasses override only what they need, and they reach the viewer and its action
 * handler through the dispatcher.
 */
package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;

import app.view.actions.ViewerActionHandler;

class MouseTool {
    protected MouseDispatcher dispatcher;

    MouseTool(MouseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    void finish() {}
    void onPress(MouseEvent event, Point orgPoint) {}
    void onRelease(MouseEvent event, Point orgPoint) {}
    void onDrag(MouseEvent event) {}
    void onMove(MouseEvent event) {}

    protected final Viewer getViewer() {
        return this.dispatcher.getViewer();
    }

    protected final ViewerActionHandler getActionHandler() {
        return this.dispatcher.getViewer().getActionHandler();
    }
}
