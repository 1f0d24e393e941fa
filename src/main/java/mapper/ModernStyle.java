/*
 * Paints a node body as a white rounded rectangle framed by nested outlines. Two are in the body
 * colour and two in a brighter shade, and a black border surrounds them all.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

/*
 * Modern node style
 */
final class ModernStyle extends NodeRenderer {
    private static String styleName = "Modern";

    @Override
    final void paintBody(
            Graphics2D g2d,
            Color bodyColor,
            Position pos,
            Dimension size,
            ImageObserver imageObserver,
            boolean showIt) {
        // The fill starts one pixel in from the left and is one pixel narrower, so its right edge
        // still ends at the node width.
        g2d.setColor(Color.white);
        g2d.fillRoundRect(
                pos.getX() + 1,
                pos.getY(),
                (int) size.getWidth() - 1,
                (int) size.getHeight(),
                7,
                7);
        g2d.setColor(bodyColor);
        // Each following ring moves in by one pixel: x and y grow by one, width and height shrink
        // by two, and the corner arcs shrink so the rings stay nested.
        g2d.drawRoundRect(
                pos.getX() + 1,
                pos.getY(),
                (int) size.getWidth() - 2,
                (int) size.getHeight() - 1,
                5,
                5);
        g2d.drawRoundRect(
                pos.getX() + 2,
                pos.getY() + 1,
                (int) size.getWidth() - 4,
                (int) size.getHeight() - 3,
                3,
                3);
        // The two innermost rings use a brighter shade of the body colour.
        g2d.setColor(bodyColor.brighter());
        g2d.drawRoundRect(
                pos.getX() + 3,
                pos.getY() + 2,
                (int) size.getWidth() - 6,
                (int) size.getHeight() - 5,
                2,
                2);
        g2d.drawRoundRect(
                pos.getX() + 4,
                pos.getY() + 3,
                (int) size.getWidth() - 8,
                (int) size.getHeight() - 7,
                1,
                1);
        g2d.setColor(Color.black);
        // The black border starts one pixel above the body and is one pixel taller, so it encloses
        // all the rings.
        g2d.drawRoundRect(
                pos.getX(),
                pos.getY() - 1,
                (int) size.getWidth(),
                (int) size.getHeight() + 1,
                8,
                8);
    }

    @Override
    public final String getStyleName() {
        return styleName;
    }
}
