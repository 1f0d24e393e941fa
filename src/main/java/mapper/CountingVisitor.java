/*
 * Base for item visitors that tally into count, which subclasses increment from zero.
 */
package mapper;

public abstract class CountingVisitor implements ItemVisitor {

    protected int count;

    public CountingVisitor() {
        count = 0;
    }

    public final int getCount() {
        return count;
    }
}
