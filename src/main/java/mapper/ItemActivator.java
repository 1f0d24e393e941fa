package mapper;

/** Refreshes the content of each item's view. */
final class ItemActivator
  extends ViewerVisitor
{
  ItemActivator(Viewer viewer)
  {
    super(viewer);
  }
  

  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    // Only highlighted holders are refreshed; the others are left as they are.
    if (holder.isHighlighted()) {
      holder.updateView();
    }
    return true;
  }
}
