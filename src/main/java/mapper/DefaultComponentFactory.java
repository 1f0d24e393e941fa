/*
 * Supplies the concrete parts for a component: each create method builds a new instance on every
 * call, so two calls never return the same object.
 */
package mapper;

import app.ui.component.Controller;
import app.ui.component.DefaultController;
import app.ui.component.DefaultRenderer;
import app.handler.CloseHandler;
import app.ui.component.Renderer;
import app.dialog2.CloseDialogGuard;

/**
 * Final and package-private, so only code in the mapper package can create it, and it cannot be
 * subclassed.
 */
final class DefaultComponentFactory extends ComponentFactory {
  @Override
  public final AsciiHandler createAsciiHandler() {
    return new AsciiHandler();
  }

  @Override
  public final Renderer createRenderer() {
    return new DefaultRenderer();
  }

  @Override
  public final Controller createController() {
    return new DefaultController();
  }

  @Override
  public final CloseHandler createCloseHandler() {
    // The close handler returned is a CloseDialogGuard.
    return new CloseDialogGuard();
  }
}
