/*
 * Drives the running program through each kind of undoable action and checks that one undo
 * restores the map and one redo reapplies it. state() turns the visible map into a sorted text
 * snapshot of dimensions, data, viewers, holders and lanes, and undoRedo compares snapshots taken
 * before the action, after it, after Undo and after Redo. All tests share one frame and main
 * viewer started once for the class, so a test's changes stay in the map for later tests. settle
 * runs before each snapshot so queued moves and repaints are included.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each undoable action, then Edit > Undo puts the map back and the toolbar's Redo does it again. */
public class UndoRedoTest {
    /**
     * Static and started once, so the map and the history build up across every test in the class.
     */
    static MapFrame frame;
    static Viewer viewer;

    /** The first-start document, three items. */
    @BeforeClass
    public static void start() throws Exception {
        frame = ProgramFixture.start();
        // Holds the viewer selected at start; tests that open further viewers still act on this
        // one.
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
    }

    /**
     * Selects the main viewer again before each test, whatever viewer an earlier test left
     * selected; a vetoed selection fails the test.
     */
    @Before
    public void mainViewerSelected() throws Exception {
        ProgramFixture.run(() -> {
            try {
                viewer.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * A test step that may throw checked exceptions, which a plain Runnable cannot.
     */
    interface Action {
        void run() throws Exception;
    }

    /** The map as the user sees it: dimensions, items with their values, viewers with bounds, zoom, views and lanes. */
    static String state() throws Exception {
        // Settles first so the snapshot does not miss a move or repaint that is still queued.
        settle();
        return ProgramFixture.onEdt(() -> {
            List<String> s = new ArrayList<>();
            s.add("dims " + frame.getDimensions().getLabels());
            // Every entry is cast to InfoData; an Item adds one value per dimension label, e.g.
            // with dimension Phase the line reads "Item Made Phase=a".
            for (Iterator i = frame.getDataSet().iterator(); i.hasNext();) {
                InfoData d = (InfoData) i.next();
                String v = d.getClass().getSimpleName() + " " + d.getName();
                if (d instanceof Item)
                    for (Object dim : frame.getDimensions().getLabels())
                        v += " " + dim + "=" + ((Item) d).getValue((String) dim);
                s.add(v);
            }
            for (Object o : frame.getViewers()) {
                Viewer w = (Viewer) o;
                // Bounds, icon state and zoom are all recorded, so moving, resizing, iconifying
                // and zooming each count as a change.
                s.add("viewer " + w.getTitle() + " " + w.getBounds() + " icon " + w.isIcon() + " zoom " + w.getZoom());
                for (InfoViewHolder h : w.getHolders()) // the size fits the text; a lane places its items itself
                    s.add(w.getTitle() + ": " + h.getInfoDataName() + (w instanceof ViewerSwimLane ? "" : " " + h.getBounds().getLocation()));
                // Lanes are recorded by name and x position, so adding a lane or moving one shows
                // up in the snapshot.
                if (w instanceof ViewerSwimLane)
                    for (Object l : ((ViewerSwimLane) w).getLaneList().getLanes())
                        s.add(w.getTitle() + ": lane " + ((SwimLane) l).getName() + " " + ((SwimLane) l).getXPosition());
            }
            // Sorting makes the snapshot independent of iteration order, so an undo that restores
            // the same content in another order still compares equal.
            java.util.Collections.sort(s);
            return String.join("\n", s);
        });
    }

    /** Lets queued events (moves, repaints) run. */
    static void settle() throws Exception {
        // Three rounds of a 50 ms sleep followed by an empty event-thread run, about 150 ms in
        // all, so events queued by earlier events also get their turn.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(50);
            ProgramFixture.run(() -> { });
        }
    }

    /** The action changes the map; Edit > Undo brings back the map before it, the toolbar's Redo the map after it. */
    static void undoRedo(Action action) throws Exception {
        String before = state();
        action.run();
        String after = state();
        // Without a real change the undo comparison below would pass trivially.
        assertNotEquals("the action changes the map", before, after);
        Ui.click(frame, "Undo");
        // One undo must reach the map from before the action, so each action has to be recorded as
        // a single history step.
        assertEquals("undo", before, state());
        assertTrue("Redo is enabled", Ui.find(frame.getToolBarPanel(), "Redo").isEnabled());
        Ui.click(frame.getToolBarPanel(), "Redo");
        assertEquals("redo", after, state());
        // After one redo nothing is left to redo, and the toolbar and Edit menu buttons must agree
        // on that.
        assertFalse("nothing more to redo", Ui.find(frame.getToolBarPanel(), "Redo").isEnabled());
        assertFalse("nor in the Edit menu", Ui.find(frame.getJMenuBar(), "Redo").isEnabled());
    }

    // ---- items and links

    @Test
    public void newItemByDoubleClickNewPartByEnterAndTheCommandLinesAddItem() throws Exception {
        undoRedo(() -> {
            // A double-click on an empty spot opens an editor for a new item, and Enter commits
            // the typed name.
            Ui.clickAt(viewer, new Point(600, 330), 2);
            Ui.typeInEditor(viewer, "Made", KeyEvent.VK_ENTER);
        });
        undoRedo(() -> { // the part comes back with its link
            Ui.clickAt(viewer, new Point(5, 5), 1); // nothing selected
            Ui.clickAt(viewer, Ui.at(viewer, Ui.item(viewer, 0)), 1);
            Ui.key(viewer, KeyEvent.VK_ENTER, 0);
            Ui.typeInEditor(viewer, "P1", KeyEvent.VK_ENTER);
        });
        // Adds an item through command-line arguments, naming this frame's own file as the
        // document.
        undoRedo(() -> ProgramFixture.run(() -> frame.openFromArgs(new String[] { frame.getDocManager().getFileReader().getFileName(), "-addItem", "-name", "Given" })));
    }

    @Test
    public void editTextMoveItemAndDropTextOnAnItem() throws Exception {
        undoRedo(() -> {
            Point p = Ui.at(viewer, Ui.item(viewer, 1));
            // A double-click on an existing item edits its text.
            Ui.clickAt(viewer, p, 2);
            Ui.typeInEditor(viewer, "Edited idea", KeyEvent.VK_ENTER);
        });
        undoRedo(() -> {
            Point p = Ui.at(viewer, Ui.item(viewer, 2));
            // Dragging item 2 moves it by 40 to the right and 60 down.
            Ui.drag(viewer, p, new Point(p.x + 40, p.y + 60));
        });
        undoRedo(() -> {
            Point p = Ui.at(viewer, Ui.item(viewer, 0));
            ProgramFixture.run(() -> {
                // The drop is delivered straight to the canvas's DropTarget; the event overrides
                // getTransferable to supply the text, and acceptDrop and dropComplete do nothing
                // because there is no real drag session.
                DropTarget t = viewer.getCanvas().getDropTarget();
                t.drop(new DropTargetDropEvent(t.getDropTargetContext(), p, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
                    public Transferable getTransferable() {
                        return new StringSelection("Dropped text");
                    }
                    public void acceptDrop(int a) {
                    }
                    public void dropComplete(boolean b) {
                    }
                });
            });
            Ui.typeInEditor(viewer, "Dropped text", KeyEvent.VK_ENTER);
        });
    }

    @Test
    public void newLinkAndDeleteItemWithItsLinks() throws Exception {
        undoRedo(() -> {
            // Link mode, then a drag from item 1 to item 2 draws the link.
            Ui.click(frame, "Link");
            Ui.drag(viewer, Ui.at(viewer, Ui.item(viewer, 1)), Ui.at(viewer, Ui.item(viewer, 2)));
        });
        undoRedo(() -> {
            Ui.clickAt(viewer, new Point(5, 5), 1); // nothing selected
            Ui.clickAt(viewer, Ui.at(viewer, Ui.item(viewer, 0)), 1);
            // Deletes item 0 together with its links; the undo must bring back both the item and
            // the links.
            Ui.key(viewer, KeyEvent.VK_DELETE, 0);
        });
    }

    @Test
    public void copyAndPaste() throws Exception {
        mainViewerSelected();
        // The test expects Select All and Copy to add no history step, so that one undo removes
        // exactly what Paste added.
        undoRedo(() -> {
            Ui.click(frame, "SelectAll");
            Ui.click(frame, "Copy");
            Ui.click(frame, "Paste");
        });
    }

    // ---- viewers

    @Test
    public void zoomMoveAndResizeFromTheLeftEdgeOfAViewer() throws Exception {
        undoRedo(() -> Ui.click(frame, "ZoomIn"));
        // Moving the viewer changes only its bounds.
        undoRedo(() -> ProgramFixture.run(() -> viewer.setLocation(viewer.getX() + 30, viewer.getY() + 20)));
        undoRedo(() -> ProgramFixture.run(() -> {
            Rectangle r = viewer.getBounds();
            // x grows by 40 while width shrinks by 40, so the right edge stays put, e.g. x 10,
            // width 500 becomes x 50, width 460, and both end at 510.
            viewer.getDesktopPane().getDesktopManager().resizeFrame(viewer, r.x + 40, r.y, r.width - 40, r.height);
        }));
    }

    @Test
    public void openIconifyAndCloseAViewerThroughTheUi() throws Exception {
        undoRedo(() -> Ui.click(frame, "NewWhiteboard"));
        // The last viewer in the list is taken as the whiteboard just opened.
        Viewer w = ProgramFixture.onEdt(() -> (Viewer) frame.getViewers().getLast());
        undoRedo(() -> ProgramFixture.run(() -> {
            try {
                w.setIcon(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new AssertionError(e);
            }
        }));
        undoRedo(() -> {
            // The close is queued instead of run here, so this thread stays free to answer the
            // dialog it opens.
            javax.swing.SwingUtilities.invokeLater(w::doDefaultCloseAction); // asks ReallyCloseWindow
            Ui.answerShowing(null, null);
        });
    }

    /** Dimension "Phase" with its lane viewer and lane a; legend "a" for all items; deleting the dimension. */
    @Test
    public void dimensionLanesAndLegendValue() throws Exception {
        undoRedo(() -> {
            // Queued for the same reason: the command asks for the dimension's name, which is
            // answered with Phase and OK.
            Ui.clickLater(frame, "AddDimension");
            Ui.answerShowing("Phase", Messages.getLabel("OK"));
        });
        undoRedo(() -> Ui.click(frame, "NewSwimLaneViewer"));
        undoRedo(() -> {
            Ui.clickLater(frame, "NewSwimLane");
            Ui.answerShowing("a", Messages.getLabel("OK"));
        });
        // Set up outside undoRedo, so this step is not checked itself: the first Item gets the
        // value a for Phase and the main viewer is coloured by Phase, which puts an entry "a" in
        // its legend.
        ProgramFixture.run(() -> {
            Item first = (Item) frame.getDataSet().getInfoDatas().values().stream().filter(d -> d instanceof Item).findFirst().get();
            first.setValue("Phase", "a");
            frame.updateItems(new java.util.LinkedList(java.util.List.of(first))); // the refresh after a value change
            viewer.setDimension("Phase"); // View > ColourScheme's choice
        });
        settle();
        // The lane viewer opened above may now be the selected one, so the main viewer is selected
        // again before Select All.
        mainViewerSelected();
        undoRedo(() -> {
            Ui.click(frame, "SelectAll");
            // With everything selected, clicking the legend entry "a" gives every item that value.
            ProgramFixture.run(() -> Ui.findText(viewer.getColourLegend(), "a").doClick(0));
        });
        // Counted before the delete, to check that the lane viewer closes as part of the same
        // step.
        int viewers = frame.getViewers().size();
        // one undo brings back the dimension, the whiteboard's colouring by it and its lane viewer, closed with it
        undoRedo(() -> {
            Ui.clickLater(frame, "DeleteDimension");
            Ui.answerShowing("Phase", Messages.getLabel("OK"));
            Ui.answerShowing(null, null);
            settle();
            // The check runs inside the action, so the closed lane viewer is also part of the
            // snapshot that undo and redo must match.
            assertEquals("the lane viewer closes with its dimension", viewers - 1, frame.getViewers().size());
        });
    }

    /** A second window on a copy, so the save does not write the first-start document. */
    @Test
    public void dirtyOnlyWhileTheHistoryDiffersFromTheSave() throws Exception {
        File file = new File(Files.createTempDirectory("maps").toFile(), "Saved.i2b");
        // Works on a copy in a temporary folder, so saving never touches the original file.
        Files.copy(new File("app/data/Brainstorming.i2b").toPath(), file.toPath());
        ProgramFixture.run(() -> {
            try {
                frame.getApp().openArguments(new String[] { file.getPath() });
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The new window is found as the showing MapFrame that is not the main frame.
        MapFrame f = ProgramFixture.onEdt(() -> {
            for (java.awt.Frame w : java.awt.Frame.getFrames())
                if (w instanceof MapFrame && w != frame && w.isShowing())
                    return (MapFrame) w;
            return null;
        });
        assertTrue(f.getTitle().contains("Saved"));
        // Dirty means the history differs from the last save: zooming makes it dirty, saving
        // clears that, undo moves away from the saved point again and redo returns to it.
        assertFalse(f.getHistory().isDirty());
        Ui.click(f, "ZoomIn");
        assertTrue(f.getHistory().isDirty());
        Ui.click(f, "SaveToASCII");
        assertFalse(f.getHistory().isDirty());
        Ui.click(f, "Undo");
        assertTrue(f.getHistory().isDirty());
        Ui.click(f.getToolBarPanel(), "Redo");
        assertFalse(f.getHistory().isDirty());
    }
}
