/*
 * Swing component that paints the swim lane's column headers scaled by the current zoom. It shares
 * the swim lane's mouse handler once addListeners is called, and it takes tooltip positions from
 * the swim lane's canvas.
 */
package mapper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Part for drawing column headers of the swim lane. */
final class ColumnHeader extends JComponent
{   private ViewerSwimLane swimLane;
    private double zoom;
    /** Constructor. */
    ColumnHeader(ViewerSwimLane sl) {
        swimLane = sl;
        setToolTipText(Messages.get("ColHeader"));
    }
    final void addListeners() {
        addMouseListener(swimLane.getMouseHandler());
        addMouseMotionListener(swimLane.getMouseHandler());
    }
    final void setZoom(double zoom) { this.zoom = zoom; }
    public final void paintComponent(Graphics g) {
        paintContents(g);
    }
    /**
     * The zoom is applied and then undone with its reciprocal, so the Graphics object is left
     * unscaled; the returned value is the header's height.
     */
    final int paintContents(Graphics g) {       
        ((Graphics2D)g).scale(zoom, zoom);
        SwimLaneList lanes = swimLane.swimLanes;
        swimLane.getHeight();
        swimLane.getViewWidth();
        lanes.paintHeaders(g, 0);
        ((Graphics2D)g).scale(1.0 / zoom, 1.0 / zoom);
        return getHeight();
    }
    /** Returns tooltip location also for subelement. */
    public final Point getToolTipLocation(MouseEvent e) {
        return swimLane.getCanvas().getToolTipLocation(e);
    }
}
