/*
 * Visitor that records the latest selected holder and stops the traversal once count exceeds one;
 * getSingleSelection then returns null.
 */
package mapper;

/** Finds the only selected holder; it selects nothing. */
final class SingleSelector
  extends CountingVisitor
{
  private InfoViewHolder lastSelected;
  
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    if (holder.isSelected()) {
      lastSelected = holder;
      
      if (++count > 1) {
        return false;
      }
    }
    
    return true;
  }
  
  final InfoViewHolder getSingleSelection() {
    return count > 1 ? null : lastSelected;
  }
}
