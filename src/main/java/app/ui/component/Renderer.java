package app.ui.component;

/**
 * Rendering settings handed to a component; kept by the undo history.
 */
public interface Renderer {
}
