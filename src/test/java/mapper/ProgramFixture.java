package mapper;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Starts the program as main does, in a fresh home folder (so it is always a first start), and
 * hands its main window to the tests. Each test class runs in its own JVM (pom: reuseForks=false).
 */
final class ProgramFixture {

    private ProgramFixture() {
    }

    /** Runs I2brain.main with the arguments and waits until a main window shows a viewer. */
    static MapFrame start(String... args) throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        I2brain.main(args);
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            MapFrame frame = onEdt(() -> {
                for (Frame f : Frame.getFrames())
                    if (f instanceof MapFrame && f.isShowing() && ((MapFrame) f).getSelectedViewer() != null)
                        return (MapFrame) f;
                return null;
            });
            if (frame != null)
                return frame;
            Thread.sleep(100);
        }
        throw new AssertionError("no main window with a viewer");
    }

    /** Runs the task on the event dispatch thread and returns its result. */
    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    /** Runs the task on the event dispatch thread. */
    static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }
}
