/*
 * Exercises swim-lane viewers, which place each item in a column by its value in one dimension,
 * through menus, dialogs and synthetic mouse events. The class setup defines Phase and Cost, keeps
 * their two lane viewers in phase and cost, and gives the first-start items values. Most tests
 * open a fresh viewer on one dimension, and several undo or reverse their changes at the end.
 * Helpers read lanes and holders on the event thread, post mouse events, and open a lane's popup
 * menu by right-pressing the header. Reads of shared state go through ProgramFixture.onEdt.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Swim-lane viewers, their lanes and the lane menu, driven through menus, dialogs and mouse. */
public class SwimLanesTest {

    /**
     * Main window shared by all tests.
     */
    static MapFrame frame;
    /**
     * The translated OK label, read once when the class loads.
     */
    static final String OK = Messages.getLabel("OK");

    /**
     * Viewers opened by the setup, one on Phase and one on Cost, for tests that need their
     * starting lanes.
     */
    static ViewerSwimLane phase, cost;

    /**
     * With no dimension, View > NewSwimLaneViewer offers to define one ("Yes", name "Phase"); then
     * Dimensions > AddDimension "Cost" with its lane viewer ticked. The first-start items then get
     * the values a/b/c and 1/2/3, after the viewers are open.
     */
    @BeforeClass
    public static void defineTwoDimensionsAndGiveTheItemsValues() throws Exception {
        frame = ProgramFixture.start();
        // clickLater posts the menu click so the dialogs it opens can be answered here: first the
        // offer to define a dimension, then its name.
        Ui.clickLater(frame, "NewSwimLaneViewer");
        Ui.answerShowing(null, javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        Ui.answerShowing("Phase", OK);
        phase = laneViewer();
        Ui.clickLater(frame, "AddDimension");
        // CreateColView ticks the option that opens a lane viewer on the new dimension, which
        // laneViewer then picks up.
        Ui.answerShowing("Cost", OK, "CreateColView");
        cost = laneViewer();
        ProgramFixture.run(() -> {
            // Items get Phase a, b, c and Cost 1, 2, 3 by position; substring(i, i + 1) throws if
            // there are more than three items.
            LinkedList<Item> items = Ui.data(frame, Item.class);
            for (int i = 0; i < items.size(); i++) {
                ((Item) items.get(i)).setValue("Phase", "abc".substring(i, i + 1));
                ((Item) items.get(i)).setValue("Cost", String.valueOf(i + 1));
            }
            // Runs after the values are set, so viewers opened earlier place the items by their
            // new values.
            frame.updateItems(items); // the refresh ChangeItemInfos uses
        });
    }

    // ---- helpers: the lanes as a user meets them

    static ViewerSwimLane laneViewer() throws Exception {
        // Returns the last swim-lane viewer in the frame's list, or null when there is none.
        return ProgramFixture.onEdt(() -> {
            ViewerSwimLane last = null;
            for (Object v : frame.getViewers())
                if (v instanceof ViewerSwimLane)
                    last = (ViewerSwimLane) v;
            return last;
        });
    }

    /** A fresh swim-lane viewer (View > NewSwimLaneViewer) on the dimension; it is the active one. */
    static ViewerSwimLane laneViewerOn(String dim) throws Exception {
        // The dimension name answers the dialog that asks which dimension the lanes use.
        Ui.clickLater(frame, "NewSwimLaneViewer");
        Ui.answerShowing(dim, OK);
        return laneViewer();
    }

    /**
     * Returns the lane names in list order, which the move and sort tests compare.
     */
    static List<String> lanes(ViewerSwimLane v) throws Exception {
        return ProgramFixture.onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (Object l : v.getLaneList().getLanes())
                names.add(((SwimLane) l).getName());
            return names;
        });
    }

    /**
     * Looks a lane up by name; tests use it for header positions and holder lists.
     */
    static SwimLane lane(ViewerSwimLane v, String name) throws Exception {
        return ProgramFixture.onEdt(() -> v.getLaneList().findLane(name));
    }

    /** Whether every item's view sits in (the x range of) the lane named by its value. */
    static boolean itemsInTheirLanes(ViewerSwimLane v) throws Exception {
        // Fails on the first holder whose lane name differs from its item's value in the lane
        // dimension, or whose view's left x lies outside the lane. The final count must match all
        // items, so an item missing from every lane also fails.
        return ProgramFixture.onEdt(() -> {
            int n = 0;
            for (Object l : v.getLaneList().getLanes())
                for (Object h : ((SwimLane) l).holders) {
                    InfoViewHolder holder = (InfoViewHolder) h;
                    if (!((SwimLane) l).getName().equals(((Item) holder.getInfoData()).getValue(v.getLaneDimension()))
                            || !((SwimLane) l).containsX(holder.getInfoView().getArea().x))
                        return false;
                    n++;
                }
            return n == Ui.data(v.getManager(), Item.class).size();
        });
    }

    /**
     * Finds the viewer's holder for an item, on the event thread.
     */
    static InfoViewHolder holder(ViewerSwimLane v, Item item) throws Exception {
        return ProgramFixture.onEdt(() -> v.getHolderFor(item));
    }

    /**
     * Dispatches a mouse event at (x, 10) on the component; a mods value with the right button
     * mask selects button 3, otherwise button 1.
     */
    static void mouse(Component c, int id, int x, int mods, int clicks) throws Exception {
        ProgramFixture.run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, 10, clicks,
                false, (mods & InputEvent.BUTTON3_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** The lane menus popped up (each lane has its own, parked in the viewer's root pane). */
    static List<LaneMenu> laneMenus() {
        // Every window's component tree is searched because the menus are parked in root panes
        // rather than shown as separate windows.
        List<LaneMenu> out = new ArrayList<>();
        for (Window w : Window.getWindows())
            collect(w, out);
        return out;
    }

    /**
     * Recursion stops at a visible LaneMenu, while a hidden one is still searched as a container
     * for nested menus.
     */
    static void collect(Container c, List<LaneMenu> out) {
        for (Component k : c.getComponents())
            if (k instanceof LaneMenu && k.isVisible())
                out.add((LaneMenu) k);
            else if (k instanceof Container)
                collect((Container) k, out);
    }

    /** Right-clicks the lane's header and picks the lane menu entry. */
    static void laneMenu(ViewerSwimLane v, String laneName, String key) throws Exception {
        // Menus left visible are hidden first, so exactly one shows after the right press 20
        // pixels into the lane's header.
        SwimLane l = lane(v, laneName);
        ProgramFixture.run(() -> laneMenus().forEach(m -> m.setVisible(false)));
        mouse(v.getColumnHeader(), MouseEvent.MOUSE_PRESSED, l.getXPosition() + 20, InputEvent.BUTTON3_MASK, 1);
        JMenuItem item = ProgramFixture.onEdt(() -> {
            List<LaneMenu> shown = laneMenus();
            assertEquals(1, shown.size());
            // The entry is found by its translated label and must exist and be enabled before it
            // is clicked.
            return Ui.find(shown.get(0), JMenuItem.class, Messages.getLabel(key));
        });
        assertNotNull(key, item);
        assertTrue(key + " enabled", item.isEnabled());
        // doClick is posted to the event thread, and the short sleep gives the action time to run
        // before the checks.
        SwingUtilities.invokeLater(item::doClick);
        Thread.sleep(200);
    }

    // ---- jobs

    @Test
    public void newSwimLaneViewerWithNoDimensionDefinesOneAndItsItemsFollowTheirValues() throws Exception {
        // Besides a, b and c, the viewer must have a lane with an empty name.
        assertEquals("Phase", phase.getLaneDimension());
        assertTrue(frame.getViewers().contains(phase));
        assertTrue(lanes(phase).containsAll(Arrays.asList("", "a", "b", "c")));
        assertTrue(itemsInTheirLanes(phase));
    }

    @Test
    public void addDimensionOpensASwimLaneViewerOnIt() throws Exception {
        // assertNotSame shows that AddDimension opened a separate viewer instead of reusing phase.
        assertNotSame(phase, cost);
        assertEquals("Cost", cost.getLaneDimension());
        assertTrue(lanes(cost).containsAll(Arrays.asList("", "1", "2", "3")));
    }

    @Test
    public void newSwimLaneViewerAsksForTheDimensionAndLoadsItsLanes() throws Exception {
        // The viewer count rises by one, and the new viewer's first four lanes are the empty one,
        // then a, b, c in that order.
        int before = frame.getViewers().size();
        Ui.clickLater(frame, "NewSwimLaneViewer");
        Ui.answerShowing("Phase", OK);
        ViewerSwimLane v = laneViewer();
        assertEquals(before + 1, frame.getViewers().size());
        assertEquals("Phase", v.getLaneDimension());
        assertEquals(Arrays.asList("", "a", "b", "c"), lanes(v).subList(0, 4));
        assertTrue(itemsInTheirLanes(v));
    }

    @Test
    public void newSwimLaneAddsNamesListsRangesAndQuotedNames() throws Exception {
        // Four inputs: a comma list, a number range, a quoted name whose dash is kept literally,
        // and an open range that raises an error.
        ViewerSwimLane v = laneViewerOn("Phase");
        for (String input : new String[] {"x,y", "1-3", "\"p-q\"", "4-"}) {
            Ui.clickLater(frame, "NewSwimLane");
            Ui.answerShowing(input, OK);
        }
        // This OK closes the error message that the open range raises.
        Ui.answerShowing(null, OK); // "4-": a number is missing right of the dash
        assertTrue(lanes(v).toString(), lanes(v).containsAll(Arrays.asList("x", "y", "1", "2", "3", "p-q")));
    }

    @Test
    public void draggingALaneEdgeInTheHeaderResizesItAndShiftsTheLanesRightOfIt() throws Exception {
        // The second and third lanes are taken by index; dragging the second lane's right edge 60
        // pixels right must widen it by about 60, within 5 for snapping, and make the third lane
        // start at the new edge.
        ViewerSwimLane v = laneViewerOn("Cost");
        SwimLane one = (SwimLane) v.getLaneList().getLanes().get(1), two = (SwimLane) v.getLaneList().getLanes().get(2);
        int width = one.getWidth(), edge = one.getRightEdge();
        Component header = v.getColumnHeader();
        mouse(header, MouseEvent.MOUSE_PRESSED, edge, InputEvent.BUTTON1_MASK, 1);
        mouse(header, MouseEvent.MOUSE_DRAGGED, edge + 60, InputEvent.BUTTON1_MASK, 1);
        mouse(header, MouseEvent.MOUSE_RELEASED, edge + 60, InputEvent.BUTTON1_MASK, 1);
        assertTrue(one.getWidth() + " after " + width, Math.abs(one.getWidth() - width - 60) < 5); // snapped to the grid
        assertEquals(one.getRightEdge(), two.getXPosition());
    }

    @Test
    public void laneMenuMovesSortsRenamesAndDeletesLanes() throws Exception {
        // Sorting restores the order empty, 1, 2, 3, and moving lane 1 right then left swaps it
        // with lane 2 and back.
        ViewerSwimLane v = laneViewerOn("Cost");
        laneMenu(v, "2", "SortLanes");
        assertEquals(Arrays.asList("", "1", "2", "3"), lanes(v));
        laneMenu(v, "1", "MoveRight");
        assertEquals(Arrays.asList("", "2", "1", "3"), lanes(v));
        laneMenu(v, "1", "MoveLeft");
        assertEquals(Arrays.asList("", "1", "2", "3"), lanes(v));
        // The item counts are taken before the rename so that the delete can be checked against
        // them.
        int items = Ui.data(frame, Item.class).size(), threes = frame.getDataSet().findByAttribute("Cost", "3").size();
        laneMenu(v, "3", "Rename");
        Ui.answerShowing(" 7 ", OK); // the trimmed name is applied, to the lane and the items
        assertEquals(Arrays.asList("", "1", "2", "7"), lanes(v));
        assertEquals(threes, frame.getDataSet().findByAttribute("Cost", "7").size());
        // Deleting lane 7 removes its items, so the item count drops by threes.
        laneMenu(v, "7", "DeleteCol"); // with its items
        assertEquals(Arrays.asList("", "1", "2"), lanes(v));
        assertEquals(items - threes, Ui.data(frame, Item.class).size());
        // The two undos take back the delete and then the rename, restoring lane 3 and every item;
        // they are posted, so the sleep waits for them.
        Ui.clickLater(frame, "Undo");
        Ui.clickLater(frame, "Undo");
        Thread.sleep(300);
        assertEquals(Arrays.asList("", "1", "2", "3"), lanes(v));
        assertEquals(items, Ui.data(frame, Item.class).size());
    }

    /** Presses on the (selected) item's view in the canvas and drags it into the lane. */
    static void dragItem(ViewerSwimLane v, Item item, String laneName) throws Exception {
        // dx moves the view's left edge to 30 pixels into the target lane. For example, a view at
        // x 50 and a lane starting at 300 give dx 280. The press starts 10 pixels inside the view,
        // the drag goes halfway and then all the way, and then the mouse is released.
        java.awt.Rectangle r = holder(v, item).getInfoView().getArea();
        int dx = lane(v, laneName).getXPosition() + 30 - r.x;
        Component canvas = v.getCanvas();
        ProgramFixture.run(() -> {
            for (int[] e : new int[][] {{MouseEvent.MOUSE_PRESSED, 0}, {MouseEvent.MOUSE_DRAGGED, dx / 2}, {MouseEvent.MOUSE_DRAGGED, dx},
                    {MouseEvent.MOUSE_RELEASED, dx}})
                canvas.dispatchEvent(new MouseEvent(canvas, e[0], System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                        r.x + 10 + e[1], r.y + 10, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    public void draggingAnItemIntoAnotherLaneGivesItThatValueAndBubbleUpStacksTheLane() throws Exception {
        // Selecting everything in lane 2 first makes the item ready to be dragged.
        ViewerSwimLane v = laneViewerOn("Cost");
        Item item = (Item) ProgramFixture.onEdt(() -> frame.getDataSet().findByAttribute("Cost", "2").getFirst());
        laneMenu(v, "2", "SelectAllInLane");
        assertTrue(holder(v, item).isSelectable());
        // Dropping it into lane 3 must set its Cost to 3.
        dragItem(v, item, "3");
        assertEquals("3", item.getValue("Cost"));
        assertTrue(itemsInTheirLanes(v));
        laneMenu(v, "3", "BubbleUp"); // the lane's items stand one below the other
        List<java.awt.Rectangle> areas = new ArrayList<>();
        for (Object h : lane(v, "3").holders)
            areas.add(((InfoViewHolder) h).getInfoView().getArea());
        // Sorted by y, each area must start at or below the previous one's bottom; at least two
        // items must be in the lane for this to test anything.
        areas.sort((p, q) -> p.y - q.y);
        assertTrue(areas.size() > 1);
        for (int i = 1; i < areas.size(); i++)
            assertTrue(areas.toString(), areas.get(i).y >= areas.get(i - 1).y + areas.get(i - 1).height);
        // The item is selected again before it is dragged back to lane 2.
        laneMenu(v, "3", "SelectAllInLane");
        dragItem(v, item, "2"); // back, for the other tests
        assertEquals("2", item.getValue("Cost"));
    }

    @Test
    public void undoOfDraggingAnItemIntoAnotherLaneTakesBackItsLaneAndValue() throws Exception {
        // Undo must restore value 1 and the item's lane, Redo from the tool bar must put it back
        // in lane 3, and the last undo leaves Cost as the setup made it.
        ViewerSwimLane v = laneViewerOn("Cost");
        Item item = (Item) ProgramFixture.onEdt(() -> frame.getDataSet().findByAttribute("Cost", "1").getFirst());
        laneMenu(v, "1", "SelectAllInLane");
        dragItem(v, item, "3");
        assertEquals("3", item.getValue("Cost"));
        Ui.click(frame, "Undo");
        assertEquals("1", item.getValue("Cost"));
        assertTrue(itemsInTheirLanes(v));
        Ui.click(frame.getToolBarPanel(), "Redo");
        assertEquals("3", item.getValue("Cost"));
        assertTrue(itemsInTheirLanes(v));
        Ui.click(frame, "Undo"); // back, for the other tests
    }

    @Test
    public void aMaximisedLaneViewerFillsItsWindowAndItsHeaderFollowsTheLanes() throws Exception {
        // Maximising the internal frame must size the split pane to the whole content pane, and
        // scrolling the canvas 100 pixels must move the column header's view by the same amount.
        ViewerSwimLane v = laneViewerOn("Phase");
        ProgramFixture.run(() -> {
            try {
                v.setMaximum(true);
            } catch (java.beans.PropertyVetoException e) {
                // setMaximum can be vetoed; the checked exception is wrapped so that it fails the
                // test.
                throw new AssertionError(e);
            }
            v.validate();
        });
        javax.swing.JSplitPane split = ProgramFixture.onEdt(() -> Ui.find(v.getContentPane(), javax.swing.JSplitPane.class, null));
        assertEquals(ProgramFixture.onEdt(() -> v.getContentPane().getSize()), ProgramFixture.onEdt(() -> split.getSize()));
        ProgramFixture.run(() -> v.getScrollPane().getHorizontalScrollBar().setValue(100));
        ProgramFixture.run(() -> v.validate());
        assertEquals(100, (int) ProgramFixture.onEdt(() -> v.getScrollPane().getColumnHeader().getViewPosition().x));
    }

    @Test
    public void bubbleUpLeavesNoTwoItemsOverlapping() throws Exception {
        // Uses the first viewer, the plain board, selected so that menu commands act on it.
        Viewer board = ProgramFixture.onEdt(() -> (Viewer) frame.getViewers().getFirst());
        ProgramFixture.run(() -> { try { board.setSelected(true); } catch (Exception e) { throw new RuntimeException(e); } });
        Point welcome = Ui.at(board, Ui.item(board, 0)); // a short item below the right half of a wider one
        // A double-click 40 pixels right of and 80 below the first item's point creates an item,
        // and typing Alpha with Enter names it.
        Ui.clickAt(board, new Point(welcome.x + 40, welcome.y + 80), 2);
        Ui.typeInEditor(board, "Alpha", java.awt.event.KeyEvent.VK_ENTER);
        Ui.click(frame, "BubbleUp");
        List<java.awt.Rectangle> areas = new ArrayList<>();
        for (InfoViewHolder h : board.getHolders())
            if (h.getInfoData() instanceof Item)
                areas.add(h.getInfoView().getArea());
        // Every pair of item areas is compared, so any overlap after BubbleUp fails with both
        // rectangles in the message.
        for (int i = 0; i < areas.size(); i++)
            for (int j = i + 1; j < areas.size(); j++)
                assertFalse(areas.get(i) + " " + areas.get(j), areas.get(i).intersects(areas.get(j)));
        Item alpha = Ui.itemNamed(frame, "Alpha");
        ProgramFixture.run(() -> frame.removeData(alpha)); // deletes it, for the other tests
    }

    @Test
    public void doubleClickOnALaneHeaderRenamesTheLane() throws Exception {
        // A press with a click count of 2 is the double-click; it is posted because it opens the
        // rename dialog answered next.
        ViewerSwimLane v = phase;
        Component c = v.getColumnHeader();
        int x = lane(v, "a").getXPosition() + 20;
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_MASK, x, 10, 2, false, MouseEvent.BUTTON1)));
        Ui.answerShowing("a2", OK);
        assertTrue(lanes(v).contains("a2"));
        assertTrue(itemsInTheirLanes(v));
        // Undo is posted, and the sleep lets it run before checking that lane a is back.
        Ui.clickLater(frame, "Undo");
        Thread.sleep(300);
        assertTrue(lanes(v).contains("a"));
    }

    @Test
    public void showTotalsPaintsTheGrandTotalAndOneTotalPerLane() throws Exception {
        // ShowTotals asks which dimension to total, answered with Cost.
        ViewerSwimLane v = phase;
        ProgramFixture.run(() -> { try { v.setSelected(true); } catch (Exception e) { throw new RuntimeException(e); } });
        Ui.clickLater(frame, "ShowTotals");
        Ui.answerShowing("Cost", OK);
        // A lane keeps its total in the private field value, read through reflection.
        java.lang.reflect.Field value = SwimLane.class.getDeclaredField("value");
        value.setAccessible(true);
        // The grand total must equal the sum of all Cost values, 1 + 2 + 3 = 6 for the setup's
        // items, and the first item's lane must total the Cost of its own holders.
        double sum = 0;
        for (Object i : Ui.data(frame, Item.class))
            sum += Double.parseDouble(((Item) i).getValue("Cost"));
        assertEquals(sum, ((GrandTotalsPanel) v.getTotalsPanel()).getTotal(), 0.001);
        Item first = (Item) Ui.data(frame, Item.class).getFirst();
        SwimLane l = lane(v, first.getValue("Phase"));
        double inLane = 0;
        for (Object h : l.holders)
            inLane += Double.parseDouble(((Item) ((InfoViewHolder) h).getInfoData()).getValue("Cost"));
        assertEquals(inLane, value.getDouble(l), 0.001);
        assertTrue(v.getTotalsPanel().isShowing());
        assertTrue(v.getColumnHeader().isShowing());
    }

    @Test
    public void printPreviewOfASwimLaneViewerPrintsTheLanes() throws Exception {
        // The preview is polled for up to 10 s because clickLater returns before it shows; its
        // private printable field must hold a SwimLanePrinter, and the dialog is disposed
        // afterwards.
        ViewerSwimLane v = phase;
        ProgramFixture.run(() -> { try { v.setSelected(true); } catch (Exception e) { throw new RuntimeException(e); } });
        Ui.clickLater(frame, "PrintPreview");
        app.dialog.PrintPreviewDialog d = null;
        for (int i = 0; i < 100 && d == null; i++) {
            Thread.sleep(100);
            d = ProgramFixture.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof app.dialog.PrintPreviewDialog && w.isShowing())
                        return (app.dialog.PrintPreviewDialog) w;
                return null;
            });
        }
        assertNotNull(d);
        java.lang.reflect.Field printer = app.dialog.PrintPreviewDialog.class.getDeclaredField("printable");
        printer.setAccessible(true);
        assertTrue(printer.get(d) instanceof SwimLanePrinter);
        ProgramFixture.run(d::dispose);
    }

    @Test
    public void deletingALegendValueRemovesItsLane() throws Exception {
        // A colour scheme on Cost gives the legend one button per value; right-pressing the button
        // for 1 opens a popup with DeleteValue, and after OK lane 1 must be gone. The posted Undo
        // at the end brings it back.
        ViewerSwimLane v = laneViewerOn("Cost");
        Ui.clickLater(frame, "ColourScheme");
        Ui.answerShowing("Cost", OK);
        ColourButton b = ProgramFixture.onEdt(() -> Ui.find(v.getColourLegend(), ColourButton.class, "1"));
        ProgramFixture.run(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        JMenuItem del = ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Ui.find(w, JMenuItem.class, Messages.get("DeleteValue")) != null)
                    return Ui.find(w, JMenuItem.class, Messages.get("DeleteValue"));
            return null;
        });
        SwingUtilities.invokeLater(del::doClick);
        Ui.answerShowing(null, OK);
        assertFalse(lanes(v).contains("1"));
        Ui.clickLater(frame, "Undo");
    }

    /** Also createSwimLane (bookmark import) on the second dimension: it must store that dimension's index. */
    @Test
    public void savedSwimLaneViewersComeBackWithTheirLanesOnReopening() throws Exception {
        // createSwimLane adds a lane viewer on Cost directly, outside the menus.
        ProgramFixture.run(() -> frame.createSwimLane("Cost"));
        // what Save does once the file is named (Save itself would overwrite the bundled first-start file)
        java.io.File copy = new java.io.File(System.getProperty("user.home"), "Reopened.i2b");
        ProgramFixture.run(() -> {
            FileBackend store = frame.getDocManager().getFileReader();
            try { store.openForWriting(copy.getPath(), store.encoding); } catch (java.io.IOException e) { throw new RuntimeException(e); }
            store.writeDocument(frame.getDataSet(), frame.getViewers());
        });
        // ISO-8859-1 maps every byte to one char, so the file is written back byte for byte apart
        // from the reordering.
        String[] lines = new String(java.nio.file.Files.readAllBytes(copy.toPath()), "ISO-8859-1").split("\n", -1);
        for (int i = 0, j; i < lines.length; i = j + 1) { // each viewer's lane records in reverse: their stored index orders them
            // j runs over a block of consecutive lines naming mapper.SwimLane, and the block is
            // reversed; for example, lanes stored A, B, C become C, B, A, so reopening must order
            // them by each record's index. A block of zero length leaves the lines as they are.
            for (j = i; j < lines.length && lines[j].contains("'mapper.SwimLane'"); j++);
            java.util.Collections.reverse(Arrays.asList(lines).subList(i, j));
        }
        // split with -1 kept trailing empty strings, so the join restores a final newline.
        java.nio.file.Files.write(copy.toPath(), String.join("\n", lines).getBytes("ISO-8859-1"));
        // openFile is posted, and the loop polls for up to 10 s for a showing map window other
        // than frame.
        SwingUtilities.invokeLater(() -> { try { frame.getApp().openFile(copy.getPath()); } catch (Exception e) { throw new RuntimeException(e); } });
        MapFrame other = null;
        for (int i = 0; i < 100 && other == null; i++) {
            Thread.sleep(100);
            other = ProgramFixture.onEdt(() -> {
                for (java.awt.Frame f : java.awt.Frame.getFrames())
                    if (f instanceof MapFrame && f != frame && f.isShowing())
                        return (MapFrame) f;
                return null;
            });
        }
        assertNotNull(other);
        // Each lane viewer is summed up as its dimension plus its lane list, so equal lists mean
        // the same viewers, dimensions and lane orders after reopening.
        assertEquals(laneViewers(frame), laneViewers(other));
        for (Object v : other.getViewers())
            if (v instanceof ViewerSwimLane)
                assertTrue(itemsInTheirLanes((ViewerSwimLane) v));
    }

    /** Each swim-lane viewer's dimension and lanes. */
    static List<String> laneViewers(MapFrame f) throws Exception {
        List<String> out = new ArrayList<>();
        for (Object v : f.getViewers())
            if (v instanceof ViewerSwimLane)
                out.add(((ViewerSwimLane) v).getLaneDimension() + lanes((ViewerSwimLane) v));
        return out;
    }
}
