/*
 * Runs the program's bookmark import end to end, through its menu and dialog. Class setup starts
 * the program once and writes a small bookmarks file: folders "News" with two links and "Tools"
 * with one, plus "Top link" at the top, so there are four bookmarks and two folders. importWith
 * answers the modal import dialog before clicking the menu entry; importIntoNewProject then finds
 * the window that import made by comparing frame sets. Tests count the items and links of a data
 * set and read values by item name and dimension label. All tests share the one started frame and
 * the one file.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.ImportBookmarksDialog;

/** File > ReadFirefoxBookmarks: the three steps of the import dialog and what each strategy makes. */
public class BookmarkImportTest {
    /**
     * The started program's first window. New-project imports are started from its menu, and the
     * missing-file test reads its item count.
     */
    static MapFrame frame;
    static File bookmarks;

    @BeforeClass
    public static void startProgram() throws Exception {
        frame = ProgramFixture.start();
        bookmarks = new File(Files.createTempDirectory("firefox").toFile(), "bookmarks.html");
        // The asserted counts follow from this file. There are four links, one of them outside any
        // folder, and two folders. A root item, where a strategy makes one, brings the total to
        // seven.
        Files.write(bookmarks.toPath(), String.join("\n", "<!DOCTYPE NETSCAPE-Bookmark-file-1>", "<TITLE>Bookmarks</TITLE>",
                "<H1>Bookmarks</H1>", "<DL><p>", "    <DT><H3 ADD_DATE=\"1\">News</H3>", "    <DL><p>",
                "        <DT><A HREF=\"http://news.example/\" ADD_DATE=\"1\">News site</A>",
                "        <DT><A HREF=\"http://paper.example/\" ADD_DATE=\"1\">Paper</A>", "    </DL><p>",
                "    <DT><H3 ADD_DATE=\"1\">Tools</H3>", "    <DL><p>",
                "        <DT><A HREF=\"http://tool.example/\" ADD_DATE=\"1\">Tool</A>", "    </DL><p>",
                "    <DT><A HREF=\"http://top.example/\" ADD_DATE=\"1\">Top link</A>", "</DL><p>", "").getBytes("ISO-8859-1"));
    }

    /** Runs the dialog from its menu with the file, strategy and project given; true if OK was enabled. */
    static boolean importWith(MapFrame into, String path, String strategy, String project) throws Exception {
        // A one-element array lets the lambda run by the dialog answer pass the OK button's state
        // back to this method.
        boolean[] okEnabled = new boolean[1];
        // The answer is set up before the click that opens the dialog, so it is ready when the
        // modal dialog shows.
        Ui.answerModal(ImportBookmarksDialog.class, d -> {
            Ui.all(d, JTextField.class).get(0).setText(path);
            Ui.press(d, Messages.get("Confirm"));
            // The OK button is read right after Confirm checks the typed path. Its state is what
            // the method returns, and the missing-file test relies on it being off.
            okEnabled[0] = Ui.all(d, JButton.class).stream().filter(b -> b.getText().equals("OK")).findFirst().get().isEnabled();
            Ui.press(d, Messages.get(strategy));
            Ui.press(d, Messages.get(project));
            // With OK off, the dialog is left by Cancel, so nothing is imported into the project.
            Ui.press(d, okEnabled[0] ? "OK" : Messages.getLabel("Cancel"));
        });
        Ui.click(into, "ReadFirefoxBookmarks");
        return okEnabled[0];
    }

    /** Imports into a new project and returns the new window. */
    static MapFrame importIntoNewProject(String strategy) throws Exception {
        // Snapshot of the frames open before the import. The one MapFrame missing from it
        // afterwards is the new project's window; null comes back if there is none, and the tests
        // assert against that.
        Set<Frame> before = new HashSet<>(java.util.Arrays.asList(Frame.getFrames()));
        assertTrue(importWith(frame, bookmarks.getPath(), strategy, "MakeNewProject"));
        return ProgramFixture.onEdt(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof MapFrame && !before.contains(f))
                    return (MapFrame) f;
            return null;
        });
    }

    static int count(MapFrame f, Class<?> type) throws Exception {
        // Counts the data set's values that are instances of the given type, so items and links
        // are counted apart.
        return ProgramFixture.onEdt(() -> (int) f.getDataSet().getInfoDatas().values().stream().filter(type::isInstance).count());
    }

    static boolean hasSwimLaneViewer(MapFrame f) throws Exception {
        return ProgramFixture.onEdt(() -> f.getViewers().stream().anyMatch(v -> v instanceof ViewerSwimLane));
    }

    @Test
    public void stackedStrategyMakesItemsWithUrlAndHeadingInASwimLaneViewer() throws Exception {
        MapFrame f = importIntoNewProject("BookmarksStrategy1");
        assertNotNull(f);
        // This strategy makes one item per bookmark and none for folders: 4 items. The folder name
        // goes into the Heading value.
        assertEquals(4, count(f, Item.class));
        assertEquals("http://tool.example/", Ui.value(f, "Tool", "URL"));
        assertEquals("Tools", Ui.value(f, "Tool", Messages.get("Heading")));
        assertTrue(hasSwimLaneViewer(f));
    }

    @Test
    public void linkedStrategyLinksEachBookmarkToItsFolder() throws Exception {
        MapFrame f = importIntoNewProject("BookmarksStrategy2");
        assertNotNull(f);
        assertEquals("root, 2 folders, 4 bookmarks", 7, count(f, Item.class));
        // Six links: one for each non-root item (two folders and four bookmarks), joining it to
        // its folder or to the root.
        assertEquals(6, count(f, Link.class));
        assertEquals("http://news.example/", Ui.value(f, "News site", "URL"));
        assertTrue(hasSwimLaneViewer(f));
    }

    @Test
    public void numberedStrategyNumbersTheFolderLevels() throws Exception {
        MapFrame f = importIntoNewProject("BookmarksStrategy3");
        assertNotNull(f);
        assertEquals(7, count(f, Item.class));
        String level1 = Messages.get("Level") + " 1";
        // The numbered strategy puts the folder name into the value "Level 1", whose label is
        // built from the translated "Level" plus the number.
        assertEquals("Tools", Ui.value(f, "Tool", level1));
        assertEquals("http://tool.example/", Ui.value(f, "Tool", "URL"));
        assertTrue(hasSwimLaneViewer(f));
    }

    @Test
    public void okIsDisabledWhileNoBookmarksFileIsFound() throws Exception {
        // Item count before the attempt. A missing file must leave the current project unchanged.
        int items = count(frame, Item.class);
        assertFalse(importWith(frame, bookmarks.getPath() + ".missing", "BookmarksStrategy1", "UseCurrentProject"));
        assertEquals(items, count(frame, Item.class));
    }

    @Test
    public void importIntoTheCurrentProjectAtTheDimensionLimitDoesNotBreakOffHalfWay() throws Exception {
        // A fresh empty window, so the two dimensions added here stay off the shared frame.
        MapFrame f = ProgramFixture.onEdt(() -> frame.getApp().openWindow(null, false, false));
        ProgramFixture.run(() -> {
            f.addDimension(new DimDesc(f, "Colour", MapFrame.nextId()));
            f.addDimension(new DimDesc(f, "Cost", MapFrame.nextId()));
        });
        // "Level" and "URL" fill the four dimensions; "Level 1" is refused with a (modeless) message
        assertTrue(importWith(f, bookmarks.getPath(), "BookmarksStrategy3", "UseCurrentProject"));
        assertEquals(4, (int) ProgramFixture.onEdt(() -> f.getDimensions().getDimensionCount()));
        // All seven items are still made, even though one dimension is refused, so the import runs
        // to its end.
        assertEquals("all bookmarks and folders and the root", 7, count(f, Item.class));
        assertEquals("http://top.example/", Ui.value(f, "Top link", "URL"));
    }
}
