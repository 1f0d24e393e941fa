package mapper;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Collects holders whose isSelected is true, in visit order, for a later pass.
 */
final class BackgroundMover
  implements ItemVisitor
{
  private LinkedList items = new LinkedList();
  
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    if (holder.isSelected()) {
      items.add(holder);
    }
    return true;
  }
  
  /**
   * Calls moveToFront once per collected holder, in the order they were collected.
   */
  final void moveToBackground(HolderList holderList)
  {
    for (ListIterator it = items.listIterator(); 
        it.hasNext();) {
      InfoViewHolder holder = (InfoViewHolder)it.next();
      holderList.moveToFront(holder);
    }
  }
}
