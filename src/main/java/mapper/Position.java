/*
 * Holds a mutable integer x and y plus a package-visible z. Only the copy constructor sets z from
 * its input, so every other constructor leaves it at its initial zero.
 */
package mapper;

import java.awt.Point;
import java.io.Serializable;

/*
 * A Position is a simple (x,y) or (x,y,z) structure.
 */
public final class Position implements Serializable {
    private static final long serialVersionUID = 0L;
    int z = 0;
    private int y;
    private int x;

    Position() {
        this(0, 0, 0);
    }

    public Position(int x, int y) {
        this(x, y, 0);
    }

    /**
     * The point conversion casts the coordinates to int, truncating any fraction toward zero. It
     * leaves z unchanged.
     */
    Position(Point p) {
        setFromPoint(p);
    }

    private Position(int x, int y, int z) {
        super();
        this.x = x;
        this.y = y;
    }

    public Position(Position source) {
        super();
        this.x = source.x;
        this.y = source.y;
        this.z = source.z;
    }

    /**
     * Used by the point constructor and for later updates. It never touches z.
     */
    final void setFromPoint(Point p) {
        this.x = (int) p.getX();
        this.y = (int) p.getY();
    }

    /**
     * Renders as Pos = (x, y, z), for example Pos = (3, 4, 0).
     */
    @Override
    public final String toString() {
        return
                    new StringBuilder("Pos = (")
                            .append(x)
                            .append(", ")
                            .append(y)
                            .append(", ")
                            .append(z)
                            .append(")")
                            .toString();
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getX() {
        return x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getY() {
        return y;
    }
}
