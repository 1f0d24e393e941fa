package mapper;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

import app.commands.AddItem;
import app.dialog.InfoDialog;

import com.sun.net.httpserver.HttpServer;

/** The web document store against the stand-in stubs/WebStoreServer.java on a free loopback port. */
public class WebStoreTest {

    static Process server;

    @AfterClass
    public static void stopServer() {
        if (server != null)
            server.destroy();
    }

    @Test
    public void aWebMapIsReadSavedAgainAndReadBackFromTheStandIn() throws Exception {
        File folder = Files.createTempDirectory("webstore").toFile();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebStoreServer.java", "0",
                folder.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String port = line.replaceAll("^WebStoreServer on port (\\d+),.*", "$1");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        MapFrame main = ProgramFixture.start();

        // a name the store does not hold yet: nothing is read, later saves go to the store
        MapFrame w = main;
        int before = Ui.data(w, Item.class).size();
        ProgramFixture.run(() -> {
            w.getDocManager().readFile("web:notes");
            for (String name : new String[] { "First idea", "Second idea" }) {
                AddItem add = new AddItem(w, Item.create(w, name));
                w.pushAction(add);
                add.execute();
            }
            w.getDocManager().saveAgain();
        });
        File stored = new File(folder, "notes.i2b");
        assertTrue(DocumentsTest.read(stored).contains("'Second idea'"));
        assertTrue(main.getSettings().getRecentFiles().contains("web:notes.i2b"));

        // the recent-files entry reads it back from the store, in a new window; Yes in the close prompt writes a change back
        MapFrame again = DocumentsTest.open(() -> DocumentsTest.mruItem(main, "web:notes.i2b").doClick());
        assertEquals(before + 2, Ui.data(again, Item.class).size());
        assertEquals("notes", again.getSubtitle());
        ProgramFixture.run(() -> Ui.data(again, Item.class).get(0).setName("Changed"));
        ProgramFixture.run(() -> again.addDimension(new DimDesc(again, "Extra", MapFrame.nextId())));
        DocumentsTest.click("Yes");
        ProgramFixture.run(again::tryClose);
        assertFalse(again.isShowing());
        assertTrue(DocumentsTest.read(stored).contains("'Changed'"));

        // File > Save to the web writes the map to the store and confirms it; File > Open from the web... reads a map by its name
        ProgramFixture.run(() -> {
            AddItem add = new AddItem(main, Item.create(main, "Third idea"));
            main.pushAction(add);
            add.execute();
        });
        java.util.concurrent.CompletableFuture<javax.swing.JDialog> confirmed = Ui.answer(d -> d.dispose());
        Ui.click(main, "SaveToHttp");
        assertNotNull("the confirmation", confirmed.get());
        assertTrue(DocumentsTest.read(stored).contains("'Third idea'"));
        Files.copy(stored.toPath(), new File(folder, "other.i2b").toPath());
        Ui.answerNext("other.i2b", Messages.getLabel("OK"));
        MapFrame other = DocumentsTest.open(() -> Ui.find(main.getJMenuBar(), "ReadFromHttp").doClick());
        assertEquals("other", other.getSubtitle());
        assertNotNull(Ui.itemNamed(other, "Third idea"));

        // a store that answers with an error: a read says so and Yes in the close prompt keeps the window; one that
        // cannot be reached: Save to the web says the map could not be written
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", e -> {
            e.getRequestBody().readAllBytes();
            e.sendResponseHeaders(500, -1);
            e.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        assertTrue(String.valueOf(told(() -> main.getDocManager().readFile("web:notes"))).contains(Messages.get("FileNotFound")));
        ProgramFixture.run(() -> other.addDimension(new DimDesc(other, "Fourth", MapFrame.nextId())));
        AtomicBoolean yes = new AtomicBoolean();
        Ui.answerModal(JDialog.class, d -> {
            DocumentsTest.button(d, "Yes").doClick();
            yes.set(true);
        });
        AtomicBoolean saidSo = new AtomicBoolean();
        Ui.answerModal(InfoDialog.class, d -> {
            d.dispose();
            saidSo.set(true);
        });
        SwingUtilities.invokeLater(other::tryClose); // the failed save ends the event with an error
        while (!yes.get() || !saidSo.get())
            Thread.sleep(50);
        ProgramFixture.run(() -> { });
        assertTrue(other.isShowing());
        failing.stop(0);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertTrue(String.valueOf(told(() -> Ui.find(main.getJMenuBar(), "SaveToHttp").doClick())).contains(Messages.get("FileCouldNotBeWritten")));
    }

    /** Runs the step on the event thread and returns the text of the information dialog it showed. */
    static String told(Runnable step) throws Exception {
        AtomicReference<String> text = new AtomicReference<>();
        Ui.answerModal(InfoDialog.class, d -> {
            text.set(Ui.find(d, JTextArea.class, null).getText());
            d.dispose();
        });
        ProgramFixture.run(step);
        return text.get();
    }
}
