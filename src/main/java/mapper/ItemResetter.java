package mapper;

final class ItemResetter
  implements ItemVisitor
{
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    // Every holder is visited, but only holders with content get resetDrag.
    if (holder.hasContent()) {
      holder.resetDrag();
    }
    
    return true;
  }
}
