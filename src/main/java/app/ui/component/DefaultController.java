package app.ui.component;

import java.util.Timer;

import mapper.AutoSaveTask;
import mapper.MapFrame;

/**
 * Runs the frame's AutoSaveTask from register until close.
 */
public class DefaultController implements Controller {

    /** Time between two automatic backup saves, in milliseconds. */
    private static final long AUTO_SAVE_PERIOD = 5 * 60 * 1000L;

    private Timer timer;

    @Override
    public void register(MapFrame frame) {
        timer = new Timer("AutoSave", true);
        timer.schedule(new AutoSaveTask(frame), AUTO_SAVE_PERIOD, AUTO_SAVE_PERIOD);
    }

    @Override
    public void close() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
