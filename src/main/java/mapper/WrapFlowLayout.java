package mapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

/** A left-aligned FlowLayout that narrows its components into one row when they do not fit. */
final class WrapFlowLayout
  extends FlowLayout
{
  private ViewportPainter helper = new ComponentResizer();
  
  public WrapFlowLayout()
  {
    // Each row starts at the left edge.
    super(LEFT);
  }
  
  @Override
  public final void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock()) {
      super.layoutContainer(target);
      

      // Sums minimum widths with a gap before, between and after them; e.g. widths 50 and 70 with
      // hgap 5 give 135.
      int componentCount = target.getComponentCount();
      int usedWidth = getHgap();
      for (int counter = 0; counter < componentCount; 
          counter++) {
        usedWidth += target.getComponent(counter)
          .getMinimumSize().width;
        
        usedWidth += getHgap();
      }
      
      double scale;
      
      // Shrink the components when their minimum widths do not fit.
      if ((scale = Math.min((double)target.getWidth() / usedWidth, 
        1.0D)) < 1.0D) {
        // Here hgap is the running x position, starting one gap in and advancing by each width
        // plus a gap.
        int hgap = getHgap();
        for (int counter2 = 0; 
            counter2 < componentCount; counter2++) {
          Component comp = target.getComponent(counter2);
          helper.place(comp, scale, hgap, getVgap());
          
          hgap += comp.getWidth();
          hgap += getHgap();
        }
      }
    }
  }
}
