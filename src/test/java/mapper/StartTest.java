package mapper;

import static org.junit.Assert.*;

import org.junit.Test;

/** The program starts as main does and opens its main window with the first-start document. */
public class StartTest {

    @Test
    public void mainOpensTheMainWindowWithTheFirstStartDocumentInAViewer() throws Exception {
        MapFrame frame = ProgramFixture.start();
        int items = ProgramFixture.onEdt(() -> frame.getDataSet().size());
        assertTrue(frame.getJMenuBar().getMenuCount() > 0);
        assertEquals(1, frame.getViewers().size());
        assertTrue("the first-start document's items", items > 0);
    }
}
