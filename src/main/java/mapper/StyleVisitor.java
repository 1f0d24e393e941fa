package mapper;

/*
 * style visitor 
 */
public interface StyleVisitor {
    /**
     * Called once for each registered style by StyleRegistry.visitAll.
     */
    void visit(NodeRenderer site);
}
