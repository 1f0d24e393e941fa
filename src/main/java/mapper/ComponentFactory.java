package mapper;

import app.ui.component.Controller;
import app.handler.CloseHandler;
import app.ui.component.Renderer;

/**
 * Abstract factory for a component's model, renderer, controller and close handler.
 */
public abstract class ComponentFactory {

  public abstract AsciiHandler createModel();
  public abstract Renderer createRenderer();
  public abstract Controller createController();
  public abstract CloseHandler createCloseHandler();
}
