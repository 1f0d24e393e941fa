package mapper;

import java.util.LinkedList;

/** Joins two lists of items. */
final class UnionCombiner implements ListCombiner
{   /** Appends all elements of right to left. */
    public final LinkedList combine(LinkedList left, LinkedList right) {
        left.addAll(right);
        return left;
    }
}    
// end class UnionCombiner
