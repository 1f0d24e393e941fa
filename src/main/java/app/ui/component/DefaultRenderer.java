package app.ui.component;

/**
 * Each factory call returns a new instance.
 */
public class DefaultRenderer implements Renderer {
}
