/*
 * Fills a raised 3D rectangle in a colour at partial opacity, then restores the previous colour
 * and composite so the caller's later drawing is unchanged.
 */
package mapper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class GraphicsUtil {
    /**
     * Opacity is 0.7 times n: n 1 gives 0.7 and n 0.5 gives 0.35. AlphaComposite rejects alpha
     * outside 0 to 1, so n must lie between 0 and about 1.43. A null rectangle draws nothing.
     */
    public static void fillFadedRect(final Graphics2D graphics2D, final Rectangle rectangle, final Color color, final float n) {
        if (rectangle == null) {
            return;
        }
        final Color oldColor = graphics2D.getColor();
        graphics2D.setColor(color);
        final Composite composite = graphics2D.getComposite();
        graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f * n));
        graphics2D.fill3DRect((int)rectangle.getX(), (int)rectangle.getY(), (int)rectangle.getWidth(), (int)rectangle.getHeight(), true);
        graphics2D.setColor(oldColor);
        graphics2D.setComposite(composite);
    }
}
