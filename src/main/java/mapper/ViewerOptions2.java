package mapper;

/**
 * Copies the maximized, iconified, layer and locked state from the application's settings when
 * created.
 */
final class ViewerOptions2 extends ViewerStateHolder {
  /**
   * Creates the options from the application's settings.
   * @param parent the Application.
   */
  ViewerOptions2(final Application parent) {
    super(parent);
    setMaximized(parent.getSettings().isMaximized());
    setIconified(parent.getSettings().isIconified());
    setLayer(parent.getSettings().getLayer());
    setLocked(parent.getSettings().isLocked());
  }
}
