/*
 * Comparator for integer strings used by NumericSortedSet; the set passed to its constructor is
 * not kept.
 */
package mapper;

import java.util.Comparator;

final class NumericStringComparator
  implements Comparator
{
  NumericStringComparator(NumericSortedSet set) {}
  
  private static int compareNumeric(String o1IntString, String o2IntString)
  {
    // A null or empty first string sorts before any second string, even another empty one.
    if (MapperUtil.isNullOrEmpty(o1IntString)) return -1;
    int o1Int; int o2Int; try { o1Int = Integer.parseInt(o1IntString);
      o2Int = Integer.parseInt(o2IntString);
      if (o1Int < o2Int) return -1;
    } catch (Exception e) {
      System.err.println(
        new StringBuilder()
        .append("Exception in IntComparator comparing <")
        .append(o1IntString).append(">, <")
        .append(o2IntString).append(">.")
        .toString());
      // Unparsable input is reported on standard error, and the first string then sorts after the
      // second.
      return 1;
    }
    

    return o1Int == o2Int ? 0 : 1;
  }
  
  @Override
  public final int compare(Object o1, Object o2)
  {
    return compareNumeric((String)o1, 
      (String)o2);
  }
}
