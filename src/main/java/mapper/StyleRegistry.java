/*
 * A single registry, created on first request, that holds one instance of each node style. It
 * hands the styles to a visitor one by one in a fixed order.
 */
package mapper;

import java.util.Iterator;
import java.util.LinkedList;

/*
 * registry of all node styles
 */
public final class StyleRegistry {
    private static StyleRegistry instance;
    private LinkedList styles = new LinkedList();

    /**
     * visitAll returns the styles in this insertion order, so the standard style is always visited
     * first and the aqua renderer last.
     */
    private StyleRegistry() {
        styles.add(new StandardStyle());
        styles.add(new ModernStyle());
        styles.add(new GradientStyle());
        styles.add(new AcyclicRenderer());
        styles.add(new MetalStyle());
        styles.add(new FoilStyle());
        styles.add(new PolyLineStyle());
        styles.add(new AquaRenderer());
    }

    public static StyleRegistry getInstance() {
        if (instance == null) {
            instance = new StyleRegistry();
        }
        return instance;
    }

    /**
     * Each style is cast to the node renderer type before being passed to the visitor.
     */
    public final void visitAll(StyleVisitor visitor) {
        Iterator it = styles.iterator();
        while (it.hasNext()) {
            visitor.visit((NodeRenderer) it.next());
        }
    }
}
