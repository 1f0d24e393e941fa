package mapper;

import app.ui.component.Controller;
import app.handler.CloseHandler;
import app.ui.component.Renderer;

/**
 * Abstract factory for a component's ASCII file handler, renderer, controller and close handler.
 */
public abstract class ComponentFactory {

  public abstract AsciiHandler createAsciiHandler();
  public abstract Renderer createRenderer();
  public abstract Controller createController();
  public abstract CloseHandler createCloseHandler();
}
