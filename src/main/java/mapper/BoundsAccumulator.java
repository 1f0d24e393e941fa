package mapper;

import java.awt.Rectangle;

//===================================================================
/**
 * This class keeps track internally of the the specified rectangle,
 * and adds rectangles for each visited element.
 */
final class BoundsAccumulator implements ItemVisitor
{
    private Rectangle bounds;


    
    // --------------------------------------------------------

    /** Visitor method.  Accumulate the bounds for a holder.
     */
    @Override
    public final boolean visit(InfoViewHolder holder) {
        Rectangle current = holder.getGraphicBounds();        
        // Each rectangle grows by the handle extent on every side, so handles drawn at the edges
        // fall inside the bounds.
        current.grow(HandleSet.extent(), HandleSet.extent());
        if (current != null)
        {
            // bounds stays null until the first holder is visited; later rectangles are merged
            // into it.
            if (bounds == null) 
                bounds = current;
            else
                bounds.add(current);
        }
        // Always returns true.
        return true;
    }


    /** get the bounds accumulated so far.
     * @return
     */
    final Rectangle getBounds() {
        // Null if no holder was visited.
        return bounds;
    }

}
