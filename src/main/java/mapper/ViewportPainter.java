package mapper;

import java.awt.Component;

/** Paints a part of a viewer into a component. */
interface ViewportPainter
{   /** Paints content for viewport at fromY. */
    void paint(Component c, double zoom, int fromY, int zoomCenterX);
}
