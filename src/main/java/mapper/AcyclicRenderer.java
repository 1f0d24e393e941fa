/*
 * Renders the "Acyclic" node style for NodeRenderer.paint: the body is a rounded rectangle filled
 * with a diagonal gradient and edged in gray.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageObserver;

public final class AcyclicRenderer
  extends NodeRenderer
{
  private static String styleName = "Acyclic";
  

  @Override
  final void paintBody(Graphics2D g, Color fill, Position position, Dimension dim, ImageObserver imageObserver, boolean isPrinting)
  {
    // The gradient starts with the fill colour at the bottom-left corner and reaches white on the
    // top edge a third of the way across; being acyclic, colours beyond those two points stay
    // flat.
    g.setPaint(
      new GradientPaint(
      position.getX(), 

      (float)position
      .getY() + (float)dim.getHeight(), 
      fill, 
      

      position.getX() + 

      (float)dim
      .getWidth() / 3.0F, 
      
      position.getY(), Color.white, 
      
      false));
    
    g.fill(new RoundRectangle2D.Double(
      position.getX(), 
      position.getY(), 
      dim.getWidth(), 
      dim.getHeight(), 10.0D, 10.0D));
    
    g.setColor(Color.gray);
    // Height minus one puts the outline's bottom edge on the last row of the filled body.
    g.drawRoundRect(position
      .getX(), position.getY(), 
      (int)dim.getWidth(), 
      (int)dim.getHeight() - 1, 10, 10);
  }
  

  @Override
  public final String getStyleName()
  {
    return styleName;
  }
}
