/*
 * Tests viewer windows in a running program: opening whiteboards from the menu and the toolbar,
 * renaming through Title, switching and minimising through the Window menu, undoing a move, the
 * confirmation before closing a viewer with items, committing a half-made item, and a colour
 * scheme surviving a write and a read. frame, viewer, errors and the helpers newItem and items
 * come from ItemsTest, and tests assign viewer before using them. Uncaught exceptions on any
 * thread are collected in errors, and every test fails afterwards if one occurred.
 */
package mapper;

import static mapper.ItemsTest.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Viewer windows: whiteboards, the Window menu, titles, moving, closing; uses ItemsTest's helpers. */
public class ViewerWindowsTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // Installed before the program starts, so exceptions thrown on the event thread also land
        // in errors.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        frame = ProgramFixture.start();
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
    }

    @After
    public void noErrors() throws Exception {
        // Tests point viewer at other viewers, so it is reset to the currently selected one.
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        // The text is taken and the list cleared before asserting, so one test's errors do not
        // fail the next test too.
        String seen = errors.toString();
        errors.clear();
        assertEquals("[]", seen);
    }

    static int viewers() throws Exception {
        // Read on the event thread, like every other look at Swing state in these tests.
        return ProgramFixture.onEdt(() -> frame.getViewers().size());
    }

    static List<String> windowMenu() throws Exception {
        return ProgramFixture.onEdt(() -> {
            List<String> names = new ArrayList<>();
            // Only JMenuItem entries are collected, as their texts; separators and other
            // components are skipped.
            for (Component c : frame.getWindowMenu().getMenuComponents())
                if (c instanceof JMenuItem)
                    names.add(((JMenuItem) c).getText());
            return names;
        });
    }

    @Test
    public void newWhiteboardFromMenuAndToolbarOpensViewersListedInTheWindowMenu() throws Exception {
        int before = viewers();
        Ui.click(frame, "NewWhiteboard");
        Ui.click(frame.getToolBarPanel(), "NewWhiteboard");
        // One whiteboard from the menu and one from the toolbar: two more viewers.
        assertEquals(before + 2, viewers());
        Viewer newest = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        assertTrue(newest instanceof ViewerBrainStorm);
        assertTrue(ProgramFixture.onEdt(() -> newest.isShowing()));
        assertTrue(windowMenu().contains(ProgramFixture.onEdt(() -> newest.getTitle())));
    }

    @Test
    public void titleMenuRenamesTheViewAndItsWindowMenuEntry() throws Exception {
        // The answer is armed before the click, because the Title prompt is modal; t.get() waits
        // until it has been answered.
        java.util.concurrent.CompletableFuture<javax.swing.JDialog> t = Ui.answerNext("Plans", Messages.get("OK"));
        Ui.click(frame, "Title");
        t.get();
        String title = ProgramFixture.onEdt(() -> viewer.getTitle());
        // Checked with contains, since the title may hold more than the typed text.
        assertTrue(title, title.contains("Plans"));
        assertTrue(windowMenu() + " has " + title, windowMenu().contains(title));
    }

    @Test
    public void windowMenuSwitchesViewersAndMinimisesAll() throws Exception {
        Viewer first = viewer;
        java.util.concurrent.CompletableFuture<javax.swing.JDialog> t = Ui.answerNext("First", Messages.get("OK")); // new whiteboards share one title
        Ui.click(frame, "Title");
        t.get();
        Ui.click(frame, "NewWhiteboard");
        Viewer second = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        assertNotSame(first, second);
        String firstTitle = ProgramFixture.onEdt(() -> first.getTitle());
        // Pressing a viewer's title in the Window menu selects that viewer.
        ProgramFixture.run(() -> Ui.press(frame.getWindowMenu().getPopupMenu(), firstTitle));
        assertSame(first, ProgramFixture.onEdt(() -> frame.getSelectedViewer()));
        ProgramFixture.run(() -> Ui.press(frame.getWindowMenu().getPopupMenu(), Messages.get("MinimizeAllWindows")));
        assertTrue(ProgramFixture.onEdt(() -> first.isIcon() && second.isIcon()));
        // Pressing the title of an iconified viewer also restores it.
        ProgramFixture.run(() -> Ui.press(frame.getWindowMenu().getPopupMenu(), firstTitle));
        assertFalse(ProgramFixture.onEdt(() -> first.isIcon()));
    }

    @Test
    public void movingAndResizingAViewerCanBeUndone() throws Exception {
        Rectangle before = ProgramFixture.onEdt(() -> viewer.getBounds());
        // Moves the viewer by (30, 20) and shrinks it by (50, 40) in one call.
        ProgramFixture.run(() -> viewer.setBounds(before.x + 30, before.y + 20, before.width - 50, before.height - 40));
        ProgramFixture.run(() -> { }); // the component events queued by setBounds
        Ui.click(frame, "Undo");
        assertEquals(before, ProgramFixture.onEdt(() -> viewer.getBounds()));
        // Iconifies and then restores the viewer, leaving it open for later tests.
        ProgramFixture.onEdt(() -> { viewer.setIcon(true); return null; });
        assertTrue(ProgramFixture.onEdt(() -> viewer.isIcon()));
        ProgramFixture.onEdt(() -> { viewer.setIcon(false); return null; });
    }

    @Test
    public void closingAViewerWithItemsAsksFirst() throws Exception {
        Ui.click(frame, "NewWhiteboard");
        Viewer board = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        // Points the shared helpers at the new board, so newItem puts "Keep" there.
        viewer = board;
        newItem("Keep", new Point(300, 250));
        int before = viewers();
        // Answered with no text and no button, the close leaves the viewer open; answered with OK,
        // it closes.
        java.util.concurrent.CompletableFuture<javax.swing.JDialog> t = Ui.answerNext(null, null);
        ProgramFixture.run(() -> board.doDefaultCloseAction());
        t.get();
        assertEquals(before, viewers());
        t = Ui.answerNext(null, Messages.get("OK"));
        ProgramFixture.run(() -> board.doDefaultCloseAction());
        t.get();
        assertEquals(before - 1, viewers());
    }

    @Test
    public void clickingAnotherViewerCommitsTheItemBeingMade() throws Exception {
        Viewer first = viewer;
        Ui.click(frame, "NewWhiteboard");
        Viewer second = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        viewer = first;
        int before = items();
        Ui.clickAt(viewer, new Point(300, 250), 2);
        // The text is set directly with no Enter, leaving the item unfinished.
        ProgramFixture.run(() -> Ui.editor(first.getCanvas()).setText("Half done"));
        viewer = second;
        // A click in the second viewer must commit the half-made item in the first.
        Ui.clickAt(viewer, new Point(350, 300), 1);
        // Back to the first viewer, so the item count and the holder lookup check that viewer.
        viewer = first;
        assertEquals(before + 1, items());
        assertNotNull(Ui.holder(viewer, "Half done"));
    }

    @Test
    public void aSavedColourSchemeComesBackWhenTheFileIsRead() throws Exception {
        // Creates a graphic dimension, which Colour Scheme then has to pick for the viewer.
        String dim = ProgramFixture.onEdt(() -> frame.createGraphicDimension().getLabel());
        Ui.click(frame, "ColourScheme");
        assertEquals(dim, ProgramFixture.onEdt(() -> viewer.getDimensionDesc().getLabel()));
        File file = Files.createTempFile("colours", ".i2b").toFile();
        ProgramFixture.run(() -> {
            try {
                FileBackend out = frame.getDocManager().getFileReader();
                // The whole map, data and viewers, is written to a temporary file.
                out.openForWriting(file.getPath(), "UTF8");
                out.writeDocument(frame.getDataSet(), frame.getViewers());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Reads the file into a new window, so the colour scheme must come back from the file
        // itself.
        MapFrame read = ProgramFixture.onEdt(() -> frame.getApp().openWindow(new String[] { file.getPath() }, true, true));
        // the viewers come back in another order; the coloured one must be among them
        assertTrue(ProgramFixture.onEdt(() -> {
            for (Object v : read.getViewers())
                if (((Viewer) v).getDimensionDesc() != null && dim.equals(((Viewer) v).getDimensionDesc().getLabel()))
                    return true;
            return false;
        }));
    }
}
