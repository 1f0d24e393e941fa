/*
 * Paints a node body as a rounded rectangle filled with a repeating gradient from the body colour
 * to white. It is outlined in the body colour.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageObserver;

/*
 * Foil node style
 */
public final class FoilStyle extends NodeRenderer {
    private static String styleName = "Foil";

    @Override
    final void paintBody(
            Graphics2D g2d,
            Color bodyColor,
            Position pos,
            Dimension size,
            ImageObserver imageObserver,
            boolean showIt) {
        // The gradient runs from the top-left corner to a point one sixth of the width and height
        // inward, and the cyclic flag makes it repeat. For a 120x60 node the vector is (20,10), so
        // colour bands repeat along that diagonal.
        g2d.setPaint(
                new GradientPaint(
                        pos.getX(),
                        pos.getY(),
                        bodyColor,
                        (float) pos.getX() + ((float) size.getWidth()) / 6,
                        (float) pos.getY() + (float) size.getHeight() / 6,
                        Color.white,
                        true));
        // Corner arcs of 10 by 10 give the rounded shape, and the outline below uses the same
        // arcs.
        g2d.fill(
                new RoundRectangle2D.Double(
                        pos.getX(),
                        pos.getY(),
                        size.getWidth(),
                        size.getHeight(),
                        10,
                        10));
        g2d.setColor(bodyColor);
        // A drawn outline spans one pixel more than its size, so the height is reduced by one to
        // end on the fill's last row.
        g2d.drawRoundRect(
                pos.getX(),
                pos.getY(),
                (int) size.getWidth(),
                (int) size.getHeight() - 1,
                10,
                10);
    }

    @Override
    public final String getStyleName() {
        return styleName;
    }
}
