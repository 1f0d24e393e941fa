package mapper;

import java.util.LinkedList;

/** Builds intersection of two lists. */
final class IntersectCombiner implements ListCombiner
{   /** Keeps only the elements of left that are also in right. */
    public final LinkedList combine(LinkedList left, LinkedList right) {
        left.retainAll(right);
        return left;
    }
}
// end class IntersectCombiner
