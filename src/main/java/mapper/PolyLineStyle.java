/*
 * Paints a node body as a five-point polygon: a rectangle with its top-right corner cut off 8
 * pixels each way. It also paints a matching offset shadow and a red triangular badge in that
 * corner. The body, shadow and badge each rebuild their points from the same position and size.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

/*
 * Polyline node style
 */
public final class PolyLineStyle extends NodeRenderer {
    private static String styleName = "PolyLine";

    @Override
    final void paintBody(
            Graphics2D g2d,
            Color bodyColor,
            Position pos,
            Dimension size,
            ImageObserver imageObserver,
            boolean showIt) {
        int col = pos.getX();
        int y = pos.getY();

        // The points go from the top-left corner down, right, up to 8 below the top, then
        // diagonally to 8 left of the right edge. For a 100x40 node at (0,0) they are (0,0),
        // (0,40), (100,40), (100,8), (92,0).
        int[] xpoints =
            new int[] {
                col, col, col + (int) size.getWidth(), col + (int) size.getWidth(), col + (int) size.getWidth() - 8 };
        int[] ypoints =
            new int[] {
                y, y + (int) size.getHeight(), y + (int) size.getHeight(), y + 8, y };
        // An acyclic gradient runs from the body colour at the top-left to white at the
        // bottom-right. A black polygon outline follows.
        g2d.setPaint(
                new GradientPaint(
                        (float) col,
                        (float) y,
                        bodyColor,
                        (float) col + (float) size.getWidth(),
                        (float) y + (float) size.getHeight(),
                        Color.white));
        g2d.fillPolygon(xpoints, ypoints, 5);

        g2d.setColor(Color.black);
        g2d.drawPolygon(xpoints, ypoints, 5);
    }

    @Override
    protected final void paintShadow(
            Graphics2D g2d,
            Position pos,
            Dimension size) {
        int col = pos.getX();
        int y = pos.getY();

        int[] xpoints =
            new int[] {
                col, col, col + (int) size.getWidth(), col + (int) size.getWidth(), col + (int) size.getWidth() - 8 };
        int[] ypoints =
            new int[] {
                y, y + (int) size.getHeight(), y + (int) size.getHeight(), y + 8, y };

        // The shadow is the body outline shifted 3 pixels right and 2 down. It is filled with
        // whatever colour the graphics currently holds.
        for (int i = 0; i < 5; i++)
            {
            	xpoints[i] += 3;
            	ypoints[i] += 2;
            }
        g2d.fillPolygon(xpoints, ypoints, 5);
    }

    @Override
    public final String getStyleName() {
        return styleName;
    }

    @Override
    final void paintBadge(
            Graphics2D g2d,
            Position pos,
            Dimension size){
        int col = pos.getX();
        int y = pos.getY();
        
        // The badge corners are (x+w, y+8), (x+w-8, y) and (x+w-8, y+8). Its long side lies on the
        // body's cut edge, so it covers the lower-left half of the 8x8 corner square inside the
        // body.
        int[] xpoints =
                new int[] {
                		col + (int) size.getWidth(), col + (int) size.getWidth() - 8 , col + (int) size.getWidth() - 8};
        int[] ypoints =
                new int[] {
                		y + 8,
                        y,
                        y + 8};
        
        g2d.setColor(Color.red);
        g2d.fillPolygon(xpoints, ypoints, 3);
        g2d.setColor(Color.black);
        g2d.drawPolygon(xpoints, ypoints, 3);
    }
}
