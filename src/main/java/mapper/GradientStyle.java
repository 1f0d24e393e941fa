/*
 * Paints a node body as a rounded rectangle with one non-repeating gradient, from the body colour
 * to near-white, across its diagonal. It is outlined in light grey.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageObserver;

/*
 * gradient style for drawing nodes
 */
public final class GradientStyle extends NodeRenderer {
    private static String styleName = "Gradient";

    @Override
    final void paintBody(
            Graphics2D g2d,
            Color bodyColor,
            Position pos,
            Dimension size,
            ImageObserver imageObserver,
            boolean showIt) {
    	
        // The gradient spans from the top-left to the bottom-right corner. Because the paint is
        // acyclic, points beyond either end keep that end's colour.
        g2d.setPaint(
                new GradientPaint(
                        pos.getX(),
                        pos.getY(),
                        bodyColor,
                        (float) pos.getX() + (float) size.getWidth(),
                        (float) pos.getY() + (float) size.getHeight(),
                        new Color(250, 250, 250)));
    	
        // Corner arcs of 10 by 10 round the fill, and the outline uses the same arcs.
        g2d.fill(
                new RoundRectangle2D.Double(
                        pos.getX(),
                        pos.getY(),
                        size.getWidth(),
                        size.getHeight(),
                        10,
                        10));
        g2d.setColor(Color.lightGray);
        // A drawn outline covers one pixel more than its size, so the height is cut by one to
        // match the filled rows.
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
