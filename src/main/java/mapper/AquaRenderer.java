/*
 * Renders the "Aqua" node style: a rounded body shaded top to bottom from a brighter to a darker
 * shade of the base colour, then a translucent white highlight band across its upper part, then a
 * semi-transparent black outline. Antialiasing is turned on for screen painting only and switched
 * off at the end. The shadow uses a corner arc close to the body's 40 rather than NodeRenderer's
 * 10.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;

public final class AquaRenderer
  extends NodeRenderer
{
  private float arcSize = 10.0F;
  

  public AquaRenderer() {}
  

  @Override
  public final String getStyleName()
  {
    return "Aqua";
  }
  
  @Override
  final void paintBody(Graphics2D g2d, Color baseCol, Position pos, Dimension dimension, ImageObserver observer, boolean isPrinting)
  {
    if (!isPrinting) {
      g2d
        .setRenderingHint(
        RenderingHints.KEY_ANTIALIASING, 
        RenderingHints.VALUE_ANTIALIAS_ON);
    }
    

    int w = dimension.width;
    int h = dimension.height;
    float arc = 40.0F;
    

    Color lightCol = baseCol.brighter();
    Color darkCol = baseCol.darker();
    

    g2d
      .setPaint(new GradientPaint(new Point(pos
      .getX(), pos.getY()), 
      lightCol, new Point(pos
      .getX(), pos.getY() + h), darkCol));
    

    fillRoundRectF(g2d, pos.getX(), pos
      .getY(), w, h, arc * 1.0F, arc * 1.0F);
    

    // Glossy highlight across the upper part of the node.
    float dd = h / arcSize > 10.0F ? 
      arcSize : h / 10.0F;
    

    // dd is the band's offset below the top. For h = 50, 50 / 10 = 5 is not above 10, so dd = 5.
    // For h = 200, dd is capped at arcSize = 10. The max keeps it at least one pixel for very
    // short nodes.
    dd = Math.max(dd, 1.0F);
    // The band is a third of the node's height or 30 pixels, whichever is less: h = 50 gives about
    // 16.7, and h = 200 gives 30.
    float glowHeight = Math.min(h / 3.0F, arcSize * 3.0F);
    

    g2d.setPaint(new GradientPaint(new Point2D.Float(pos
      .getX() + arcSize, pos.getY() + dd), new Color(255, 255, 
      255, 175), new Point2D.Float(pos.getX() + arcSize, pos
      .getY() + dd + glowHeight), new Color(255, 255, 255, 0)));
    

    fillRoundRectF(g2d, pos.getX() + arcSize, pos
      .getY() + dd, w - arcSize * 2.0F, glowHeight, 
      
      arc, arc);
    drawRoundRectF(g2d, pos.getX() + arcSize, pos
      .getY() + dd, 
      w - arcSize * 2.0F, glowHeight, arc, 
      arc);
    

    g2d.setColor(new Color(0, 0, 0, 150));
    drawRoundRectF(g2d, pos.getX() + arc * 0.0F, pos
      .getY() + arc * 0.0F, w, h, arc, arc);
    

    if (!isPrinting) {
      g2d
        .setRenderingHint(
        RenderingHints.KEY_ANTIALIASING, 
        RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }
  

  @Override
  protected final void paintShadow(Graphics2D g, Position pos, Dimension dim)
  {
    g.fillRoundRect(pos.getX() + 3, pos
      .getY() + 2, (int)dim.getWidth(), 
      (int)dim.getHeight(), 42, 42);
  }
  

  /**
   * Float arguments are truncated toward zero to fit the int-based Graphics calls.
   */
  private static void fillRoundRectF(Graphics2D g, float x, float y, float w, float h, float arcw, float arch)
  {
    g.fillRoundRect((int)x, (int)y, (int)w, 
      (int)h, (int)arcw, (int)arch);
  }
  

  private static void drawRoundRectF(Graphics2D g, float x, float y, float w, float h, float arcw, float arch)
  {
    g.drawRoundRect((int)x, (int)y, (int)w, 
      (int)h, (int)arcw, (int)arch);
  }
}
