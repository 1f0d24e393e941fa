/*
 * Scrolls a Viewer2D so that a rectangle given in unzoomed coordinates comes to the top left of
 * the viewport.
 */
package mapper;

import java.awt.Point;
import java.awt.Rectangle;

final class ViewportJumper {
    private Viewer2D viewer;

    ViewportJumper(Viewer2D viewer) {
        this.viewer = viewer;
    }

    final void scrollToRectangle(Rectangle rectangle) {
        int realX = this.viewer.getScrollX();
        int realY = this.viewer.getScrollY();
        // An axis moves only when the zoomed extent exceeds the visible size; otherwise its
        // current scroll value is kept. With zoom 2 and rectangle x 50, x goes to 100, and y is
        // never set below 0.
        if (this.viewer.getBounds().width < this.viewer.getScrollbarController().getExtentX() * this.viewer.getZoom()) {
            realX = (int) (rectangle.x * this.viewer.getZoom());
        }
        if (viewer.scrollPane.getHeight() < this.viewer.getScrollbarController().getExtentY() * this.viewer.getZoom()) {
            realY = Math.max(0, (int) (rectangle.y * viewer.getZoom()));
        }

        Point point = new Point(realX, realY);
        this.viewer.scrollPane.getViewport().setViewPosition(point);

        new StringBuilder("Jumping to: ").append(rectangle).append("pt = ").append(point);
    }
}
