/*
 * Base for node styles. paint draws an optional shadow, then the subclass's body, then an optional
 * badge, in that order so each layer covers the one before. Subclasses supply paintBody and
 * getStyleName and may replace paintShadow or paintBadge.
 */
package mapper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.ImageObserver;

public abstract class NodeRenderer
{
  public final void paint(Graphics2D g, Color fill, Position position, Dimension dim, boolean useShadow, ImageObserver imageObserver, boolean showBadge, boolean isPrinting)
  {
    if ((!isPrinting) && (useShadow))
    {
      Composite backup = g.getComposite();
      

      // The shadow is black at 40% of the current alpha.
      g.setComposite(
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, shadowAlpha(g)));
      
      g.setColor(Color.black);
      paintShadow(g, position, dim);
      
      // Restoring the saved composite lets the body and badge paint with the caller's original
      // transparency.
      g.setComposite(backup);
    }
    

    paintBody(g, fill, position, dim, imageObserver, isPrinting);
    
    if (showBadge) {
      paintBadge(g, position, dim);
    }
  }
  
  public abstract String getStyleName();
  
  abstract void paintBody(Graphics2D g, Color fill, Position position, Dimension dim, ImageObserver imageObserver, boolean isPrinting);
  
  /**
   * With an AlphaComposite of alpha 0.5 the shadow gets 0.2; any other composite type falls back
   * to 0.4.
   */
  private static float shadowAlpha(Graphics2D g) { float alpha = 0.4F;
    try {
      AlphaComposite alphaComposite;
      alpha = (alphaComposite = (AlphaComposite)g
        .getComposite()).getAlpha() * 0.4F;
    } catch (ClassCastException e) {}
    return alpha;
  }
  
  protected void paintShadow(Graphics2D g, Position section, Dimension dim) {
    g.fillRoundRect(section.getX() + 3, section
      .getY() + 2, (int)dim.getWidth(), 
      (int)dim.getHeight(), 10, 10);
  }
  

  /**
   * Draws a red dot with a black rim, 8 pixels across, 1 pixel below the top at the right edge:
   * for a width of 100 it starts at x + 91.
   */
  void paintBadge(Graphics2D g, Position section, Dimension dim)
  {
    g.setColor(Color.red);
    

    g.fillOval(section.getX() + 
      (int)dim.getWidth() - 9, 
      section.getY() + 1, 8, 8);
    

    g.setColor(Color.black);
    

    g.drawOval(section.getX() + 
      (int)dim.getWidth() - 9, 
      section.getY() + 1, 8, 8);
  }
}
