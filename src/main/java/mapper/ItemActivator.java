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
    // Only selectable holders are refreshed; the others are left as they are.
    if (holder.isSelectable()) {
      holder.updateView();
    }
    return true;
  }
}
