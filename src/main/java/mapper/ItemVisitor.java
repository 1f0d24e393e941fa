package mapper;

/** Visitor interface. */
public interface ItemVisitor
{   /** Visitor method.
        @return true, if continue visiting
    */
    boolean visit(InfoViewHolder holder);
}
// end interface ItemVisitor
