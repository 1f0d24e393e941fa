/*
 * Paints a node body as a filled rounded rectangle with no outline. The fill is a repeating
 * diagonal gradient from the body colour to white.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageObserver;

/*
 * Metallic node style
 */
public final class MetalStyle extends NodeRenderer {
    private static String styleName = "Metal";

    @Override
    final void paintBody(
            Graphics2D g2d,
            Color bodyColor,
            Position pos,
            Dimension size,
            ImageObserver imageObserver,
            boolean showIt) {
        // The gradient starts at the bottom-left corner and ends on the top edge one third of the
        // way across, repeating cyclically. For a 90x30 node the vector is (30,-30), so bands
        // repeat along that diagonal.
        g2d.setPaint(
                new GradientPaint(
                        (float) pos.getX(),
                        (float) pos.getY() + (float) size.getHeight(),
                        bodyColor,
                        pos.getX() + ((float) size.getWidth()) / 3,
                        pos.getY(),
                        Color.white,
                        true));
        // Corner arcs of 10 by 10 round the shape.
        g2d.fill(
                new RoundRectangle2D.Double(
                        pos.getX(),
                        pos.getY(),
                        size.getWidth(),
                        size.getHeight(),
                        10,
                        10));
    }

    @Override
    public final String getStyleName() {
        return styleName;
    }
}
