package mapper;

/** Snaps each selected item view to the grid and clears its drag offset. */
final class ItemResetter
  implements ItemVisitor
{
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    // Every holder is visited, but only selected holders get resetDrag.
    if (holder.isSelected()) {
      holder.resetDrag();
    }
    
    return true;
  }
}
