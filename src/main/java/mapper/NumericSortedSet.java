/*
 * Sorted view over a set of strings. It uses integer order when every non-empty entry parses as an
 * int, and natural string order otherwise.
 */
package mapper;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class NumericSortedSet
{
  private TreeSet sortedItems;
  
  public NumericSortedSet(Set src)
  {
    // Sort numerically only if every non-empty entry parses as an integer.
    try {
      for (Iterator it = src.iterator(); it.hasNext();) {
        String nextName;
        if (!MapperUtil.isNullOrEmpty(nextName = (String)it.next())) {
          Integer.parseInt(nextName);
        }
      }

      sortedItems = new TreeSet(new NumericStringComparator(this));
    } catch (NumberFormatException e) {
      sortedItems = new TreeSet();
    }
    // In numeric order, 10 and 9 iterate as 9, 10; adding a switches to string order, giving 10,
    // 9, a.
    sortedItems.addAll(src);
  }
  

  final Object[] toArray()
  {
    return sortedItems.toArray();
  }
  

  public final Iterator iterator()
  {
    return sortedItems.iterator();
  }
  

  @Override
  public final String toString()
  {
    return sortedItems.toString();
  }
}
