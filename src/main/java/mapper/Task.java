/*
 * Serializable unit of work whose subclasses define what execute does.
 */
package mapper;

import java.io.Serializable;

public abstract class Task implements Serializable {
    public abstract void execute();
}
