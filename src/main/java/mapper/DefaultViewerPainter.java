/*
 * A viewer painter that keeps all painting from its base class and always reports a measurement of
 * zero.
 */
package mapper;

import java.awt.Graphics;

/*
 * ViewerPainter implementation.
 */
public final class DefaultViewerPainter extends ViewerPainter {
    public DefaultViewerPainter(Viewer viewer) {
        super(viewer);
    }

    @Override
    public final int measure(Graphics g) {
        return 0;
    }
}
