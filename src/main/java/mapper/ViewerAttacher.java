/*
 * Visitor that attaches each holder to its viewer and sets the holder's visibility from the
 * viewer's labels.
 */
package mapper;

final class ViewerAttacher
  extends ViewerVisitor
{
  ViewerAttacher(Viewer viewer)
  {
    super(viewer);
  }
  
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    holder.setViewer(getViewer());
    // Whatever accepts returns becomes the holder's visibility.
    boolean visible = getViewer().getLabels().accepts(holder);
    holder.setVisible(visible);
    
    return true;
  }
}
