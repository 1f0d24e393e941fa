package mapper;

import java.awt.Component;

/** Places a component at a position, scaled. */
interface ViewportPainter
{   /** Places the component at x, y, its width scaled by scale. */
    void place(Component c, double scale, int x, int y);
}
