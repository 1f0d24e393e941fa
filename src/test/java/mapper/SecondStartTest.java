/*
 * Starts the program, then checks over a loopback socket that a connection reset without data
 * opens no window. It then checks that a second launch, given a copied map and item arguments,
 * forwards them to the running program instead of starting. The test polls the frames until a
 * window showing that file appears and has the extra item.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/** A second start hands its arguments to the running program over the loopback port. */
public class SecondStartTest {

    @Test
    public void aSecondStartForwardsItsFileAndTheRunningProgramOpensIt() throws Exception {
        ProgramFixture.start();
        // a start that breaks off its connection hands over nothing, and the listener goes on
        Socket broken = new Socket(InetAddress.getLoopbackAddress(), 55613);
        // Linger on with a zero timeout makes close reset the connection instead of closing it
        // normally, so no data is sent.
        broken.setSoLinger(true, 0);
        broken.close();
        // The pause gives the listener time to handle the reset; a window count that is still 1
        // shows that nothing was opened.
        Thread.sleep(1000);
        assertEquals(1, (int) ProgramFixture.onEdt(() -> I2brain.getApplication().getWindowCount()));

        File file = new File(Files.createTempDirectory("maps").toFile(), "Handed over.i2b");
        // The copy's distinct name lets the title check below pick out the window that opened it.
        Files.copy(new File("app/data/Brainstorming.i2b").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // launchOrForward returns false when it forwards the arguments instead of starting a
        // program.
        assertFalse("the port is taken, so the arguments are forwarded",
                new AppLauncher().launchOrForward(new String[] { file.getPath(), "-addItem", "-name", "Late idea" }));

        // Polls every 100 ms on the event thread for up to 20 s, looking for a showing map window
        // whose title holds the file name.
        long end = System.currentTimeMillis() + 20000;
        MapFrame opened = null;
        while (opened == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            opened = ProgramFixture.onEdt(() -> {
                for (Frame f : Frame.getFrames())
                    if (f instanceof MapFrame && f.isShowing() && f.getTitle().contains("Handed over"))
                        return (MapFrame) f;
                return null;
            });
        }
        assertNotNull("a window with the forwarded file", opened);
        MapFrame frame = opened;
        // the file's three items and the one that -addItem adds
        assertEquals(4, (int) ProgramFixture.onEdt(() -> frame.getDataSet().countItems()));
        assertTrue(ProgramFixture.onEdt(() -> frame.getDataSet().getInfoDatas().values().stream()
                .anyMatch(d -> "Late idea".equals(((InfoData) d).getName()))));
    }
}
