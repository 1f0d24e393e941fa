/*
 * Decides whether the map window may close, given its frame and file controller.
 */
package app.handler;

import mapper.FileController;
import mapper.MapFrame;

public interface CloseHandler {
    boolean confirmClose(MapFrame mapFrame, FileController fileController);
}
