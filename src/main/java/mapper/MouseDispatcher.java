/*
 * Receives mouse and motion events for a viewer, rescales their coordinates by the viewer's zoom
 * and passes them to the current MouseTool, which starts as a ViewerMouseHandler. A tool asks for
 * its successor through setPendingTool. The swap is made only after the current event has been
 * handled, calling finish on the outgoing tool first. startLinkTool, startRepeatLinkTool and
 * resetTool swap at once.
 */
package mapper;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public final class MouseDispatcher extends MouseAdapter implements MouseMotionListener {
    private ViewerPainter viewerHolder;
    private MouseTool currentTool;
    private MouseTool pendingTool;

    MouseDispatcher(ViewerPainter viewerHolder) {
        this.viewerHolder = viewerHolder;
        this.currentTool = new ViewerMouseHandler(this);
        this.pendingTool = null;

        viewerHolder.getViewer().getActionHandler();
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        new StringBuilder("MyMouseListener.mousePressed at ").append(event.getX()).append(", ").append(event.getY());

        // save the original screen coords, before we translate it to internal coordinates by dividing by zoom factor
        Point orgPoint = event.getPoint();
        translateEvent(event);

        // Focus is requested on press so that later key events reach the clicked component.
        event.getComponent().requestFocusInWindow();

        if (this.currentTool != null) {
            this.currentTool.onPress(event, orgPoint);
        }
        // The swap follows the handler, so a tool that queues a successor during this event still
        // handles the whole event itself.
        switchTool();
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        Point orgPoint = event.getPoint();
        translateEvent(event);

        if (this.currentTool != null) {
            this.currentTool.onRelease(event, orgPoint);
        }
        switchTool();
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        translateEvent(event);

        if (this.currentTool != null) {
            this.currentTool.onDrag(event);
        }
        switchTool();
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        translateEvent(event);

        if (this.currentTool != null) {
            this.currentTool.onMove(event);
        }
        switchTool();
    }

    /**
     * Nothing happens without a pending tool; otherwise finish runs on the old tool before the
     * pending one takes over and the pending slot is emptied.
     */
    private void switchTool() {
        if (this.pendingTool != null) {
            this.currentTool.finish();
            this.currentTool = this.pendingTool;
            this.pendingTool = null;
        }
    }

    /**
     * A tool queued here replaces the current one after the event being handled, or after the next
     * event when set outside dispatch.
     */
    final void setPendingTool(MouseTool pendingTool) {
        this.pendingTool = pendingTool;
    }

    public final void startLinkTool(int linkIndex) {
        this.pendingTool = new SelectMouseTool(this, linkIndex);
        switchTool();
    }

	public final void startRepeatLinkTool(int linkIndex, ImageButton imageButton) {
		this.currentTool.finish();
    	this.pendingTool = new HandleMouseTool(this, linkIndex, imageButton);
    	switchTool();
    }

    public final void resetTool() {
        this.pendingTool = new ViewerMouseHandler(this);
        switchTool();
    }

    final Viewer getViewer() {
    	return this.viewerHolder.getViewer();
    }

    private void translateEvent(MouseEvent event) {
		// translatePoint adds the offsets, leaving x/zoom and y/zoom: with zoom 2, x 300 gets
		// offset -150 and becomes 150. The point saved before this call keeps screen coordinates.
		event.translatePoint(
            (int) ((-event.getX()) + (event.getX() / this.viewerHolder.getViewer().getZoom())),
            (int) ((-event.getY()) + (event.getY() / this.viewerHolder.getViewer().getZoom()))
        );
    }
}
