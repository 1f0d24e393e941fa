package mapper;

import app.ui.component.Controller;
import app.ui.component.Painter;
import app.ui.component.Renderer;

/**
 * Abstract factory for a component's model, renderer, controller and painter.
 */
public abstract class ComponentFactory {

  public abstract AsciiHandler createModel();
  public abstract Renderer createRenderer();
  public abstract Controller createController();
  public abstract Painter createPainter();
}
