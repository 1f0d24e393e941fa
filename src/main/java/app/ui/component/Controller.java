package app.ui.component;

import mapper.MapFrame;

/**
 * The session of one main window: started when the frame is initialized, closed before it is
 * disposed.
 */
public interface Controller {

    void register(MapFrame frame);

    void close();
}
