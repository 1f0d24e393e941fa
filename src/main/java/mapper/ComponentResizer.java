/*
 * Places a component at the given position, scaling only its current width by the factor while
 * keeping its current height unchanged.
 */
package mapper;

import java.awt.Component;
import java.awt.Dimension;

/*
 * component resizer
 */
final class ComponentResizer implements ViewportPainter {
    @Override
    public final void place(Component c, double scale, int xpos, int ypos) {
        Dimension size = c.getSize();
        c.setBounds(
                xpos,
                ypos,
                (int) (size.width * scale),
                size.height);
    }
}
