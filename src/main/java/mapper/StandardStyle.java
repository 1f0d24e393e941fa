/*
 * Paints a node body as a raised 3D rectangle in the body colour, starting one pixel in from the
 * left.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

/*
 * Default node style
 */
public final class StandardStyle extends NodeRenderer {
    private static String styleName = "Standard";
    private boolean filled = false;

    @Override
    final void paintBody(
            Graphics2D g2d,
            Color bodyColor,
            Position pos,
            Dimension size,
            ImageObserver imageObserver,
            boolean showIt) {
        g2d.setColor(bodyColor);
        // An x offset of one with a width reduced by one keeps the right edge at the node width,
        // the same inset the modern style uses.
        g2d.fill3DRect(
                pos.getX() + 1,
                pos.getY(),
                (int) size.getWidth() - 1,
                (int) size.getHeight(),
                true);
    }

    @Override
    public final String getStyleName() {
        return styleName;
    }
}
