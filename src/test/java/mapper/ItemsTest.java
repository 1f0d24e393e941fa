/*
 * Exercises making, editing, moving, styling, selecting, deleting and zooming items on one
 * whiteboard viewer through its own mouse, keyboard, menu and popup handlers, using the shared
 * moves in Ui. Before each test the board is cleared, and after each one any exception that
 * reached a thread's uncaught handler fails that test. Tests make their items with newItem, which
 * double-clicks empty canvas and types the name, and they read the model back on the event
 * dispatch thread.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Items on a whiteboard, made and changed through the viewer's own menus, keys and mouse handlers. */
public class ItemsTest {
    /**
     * The window shared by all tests; its board is cleared before each one.
     */
    static MapFrame frame;
    static Viewer viewer;
    /**
     * Collects uncaught exceptions from any thread, including the event dispatch thread, for
     * noErrors to check.
     */
    static final List<Throwable> errors = new ArrayList<>();

    @BeforeClass
    public static void startProgram() throws Exception {
        // Installed before the program starts, so errors during startup are collected too.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        frame = ProgramFixture.start();
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
    }

    @Before
    public void emptyBoard() throws Exception {
        ProgramFixture.run(() -> {
            // With the highlight on, deleteSelected clears the board, so each test counts only the
            // items it makes.
            viewer.setHighlight(true);
            new DeleteHandler(viewer).deleteSelected();
        });
    }

    @After
    public void noErrors() {
        // Compared as a string so a failure shows the errors, and cleared first so they do not
        // carry over to the next test.
        String seen = errors.toString();
        errors.clear();
        assertEquals("[]", seen);
    }

    // ---- helpers (the shared user moves are in Ui)

    static int items() throws Exception {
        return ProgramFixture.onEdt(() -> viewer.getHolders().size());
    }

    /** The names of the selected items. */
    static String selected() throws Exception {
        return ProgramFixture.onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (InfoViewHolder h : viewer.collectSelectedHolders())
                names.add(h.getInfoDataName());
            return names.toString();
        });
    }

    /** Makes an item with the name by a double click on empty canvas. */
    static InfoViewHolder newItem(String name, Point p) throws Exception {
        int before = items();
        // A double click on empty canvas opens the in-place editor for a new item.
        Ui.clickAt(viewer, p, 2);
        Ui.typeInEditor(viewer, name, KeyEvent.VK_ENTER);
        // Exactly one holder must be added, otherwise the click did not land on empty canvas.
        assertEquals(before + 1, items());
        return Ui.holder(viewer, name);
    }

    // ---- jobs

    @Test
    public void doubleClickOnEmptyCanvasMakesAnItemNamedInPlace() throws Exception {
        InfoViewHolder h = newItem("Apple", new Point(60, 60));
        assertEquals("Apple", ProgramFixture.onEdt(() -> h.getInfoDataName()));
    }

    @Test
    public void toolbarNewItemAndInsertMenuMakeItems() throws Exception {
        int before = items();
        Ui.click(frame.getToolBarPanel(), "NewItem");
        Ui.typeInEditor(viewer, "Tool", KeyEvent.VK_ENTER);
        // ShowingAllDimensions makes a new item as well, so one Enter names each item.
        Ui.click(frame, "ShowingAllDimensions");
        Ui.typeInEditor(viewer, "Menu", KeyEvent.VK_ENTER);
        assertEquals(before + 2, items());
        assertNotNull(Ui.holder(viewer, "Tool"));
        assertNotNull(Ui.holder(viewer, "Menu"));
    }

    @Test
    public void emptyCanvasPopupMakesAnItemThere() throws Exception {
        Ui.rightClickAt(viewer, new Point(200, 150));
        Ui.popup("NewItemAllDims");
        Ui.typeInEditor(viewer, "Popped", KeyEvent.VK_ENTER);
        InfoViewHolder h = Ui.holder(viewer, "Popped");
        Rectangle r = ProgramFixture.onEdt(() -> h.getBounds());
        // The item must be placed near the click: either its bounds hold a point 5 px past the
        // click, or its corner lies within 40 px of it.
        assertTrue(r.toString(), r.contains(new Point(200 + 5, 150 + 5)) || r.getLocation().distance(200, 150) < 40);
    }

    @Test
    public void enterInsertAndPopupAddPartAddLinkedItems() throws Exception {
        InfoViewHolder root = newItem("Root", new Point(60, 60));
        int data = ProgramFixture.onEdt(() -> frame.getDataSet().size());
        Ui.clickAt(viewer, Ui.at(viewer, root), 1);
        // Enter on the selected item adds a part, Insert adds a sibling, and the AddPart popup
        // adds another part.
        Ui.key(viewer, KeyEvent.VK_ENTER, 0);
        Ui.typeInEditor(viewer, "Part", KeyEvent.VK_ENTER);
        Ui.key(viewer, KeyEvent.VK_INSERT, 0);
        Ui.typeInEditor(viewer, "Sibling", KeyEvent.VK_ENTER);
        Ui.rightClickAt(viewer, Ui.at(viewer, root));
        Ui.popup("AddPart");
        Ui.typeInEditor(viewer, "Part2", KeyEvent.VK_ENTER);
        assertNotNull(Ui.holder(viewer, "Part"));
        assertNotNull(Ui.holder(viewer, "Sibling"));
        assertNotNull(Ui.holder(viewer, "Part2"));
        // each new item comes with its link
        assertEquals(data + 6, (int) ProgramFixture.onEdt(() -> frame.getDataSet().size()));
    }

    @Test
    public void withoutLicenceTheItemLimitOf25ItemsAndLinksStays() throws Exception {
        int n = 0;
        // n++ sits in the y argument, so the name is built from n before it steps on; n = 7 makes
        // "Item7" at (230, 70), five to a row, 100 px apart, with rows 40 px apart.
        while (!ProgramFixture.onEdt(() -> frame.getDataSet().isFull()))
            newItem("Item" + n, new Point(30 + 100 * (n % 5), 30 + 40 * (n++ / 5)));
        // The limit counts items and links together at 25 records.
        assertEquals(25, (int) ProgramFixture.onEdt(() -> frame.getDataSet().size()));
        // A double click once the limit is reached must neither open an editor nor add a record.
        Ui.clickAt(viewer, new Point(600, 300), 2);
        assertNull("no editor opens", ProgramFixture.onEdt(() -> Ui.editor(viewer.getCanvas())));
        assertEquals(25, (int) ProgramFixture.onEdt(() -> frame.getDataSet().size()));
        // Any InfoDialog left showing is disposed so it does not stay open for later tests.
        ProgramFixture.run(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof app.dialog.InfoDialog && w.isShowing())
                    w.dispose();
        });
    }

    @Test
    public void editingInPlaceConfirmsWithEnterAndCancelsWithEscape() throws Exception {
        InfoViewHolder h = newItem("Old", new Point(60, 60));
        // The first click selects the item; the double click then opens its editor.
        Ui.clickAt(viewer, Ui.at(viewer, h), 1);
        Ui.clickAt(viewer, Ui.at(viewer, h), 2);
        Ui.typeInEditor(viewer, "New", KeyEvent.VK_ENTER);
        assertEquals("New", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        // F2 reopens the editor, and Escape discards the typed name.
        Ui.key(viewer, KeyEvent.VK_F2, 0);
        Ui.typeInEditor(viewer, "Gone", KeyEvent.VK_ESCAPE);
        assertEquals("New", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        assertNull(ProgramFixture.onEdt(() -> Ui.editor(viewer.getCanvas())));
        // an empty name is refused, and the item keeps its label style
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        Ui.popup("ShowJustName");
        Ui.key(viewer, KeyEvent.VK_F2, 0);
        // An empty name is refused; label style 0 is the one ShowJustName set.
        Ui.typeInEditor(viewer, "", KeyEvent.VK_ENTER);
        assertEquals("New", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        assertEquals(0, (int) ProgramFixture.onEdt(() -> ((ItemView2D) h.getInfoView()).getLabelStyle()));
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        Ui.popup("EditAll");
        // EditAll opens the description area as well as the name editor, and the text is set
        // straight into the area.
        ProgramFixture.run(() -> viewer.getDescriptionArea().setText("A note"));
        Ui.typeInEditor(viewer, "Newer", KeyEvent.VK_ENTER);
        assertEquals("Newer", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        assertEquals("the description area", "A note", ProgramFixture.onEdt(() -> h.getDescription()));
    }

    @Test
    public void draggingMovesTheSelectedItemsAndAHandleResizesOne() throws Exception {
        InfoViewHolder h = newItem("Mover", new Point(60, 60));
        Point p = Ui.at(viewer, h);
        Rectangle before = ProgramFixture.onEdt(() -> h.getBounds());
        Ui.clickAt(viewer, p, 1);
        // A click and a zero-length drag must leave the bounds unchanged.
        Ui.drag(viewer, p, p);
        Ui.dragThroughTheMiddle(viewer, p, p);
        assertEquals("a click or a drag back to the start leaves it in place", before, ProgramFixture.onEdt(() -> h.getBounds()));
        Ui.dragThroughTheMiddle(viewer, p, new Point(p.x + 100, p.y + 50));
        Rectangle moved = ProgramFixture.onEdt(() -> h.getBounds());
        // The moved bounds may differ from the 100 by 50 drag by up to 12 px.
        assertEquals(before.x + 100, moved.x, 12);
        assertEquals(before.y + 50, moved.y, 12);
        // handles show on a selected item that shows just its name; drag the bottom-right one
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        Ui.popup("ShowJustName");
        Ui.clickAt(viewer, Ui.at(viewer, h), 1);
        Point corner = ProgramFixture.onEdt(() -> {
            ItemView2D v = (ItemView2D) h.getInfoView();
            java.awt.Dimension d = v.getActiveShower().getSize();
            // The corner is the view's position plus 2, its shown size, plus another 2 px: the
            // bottom-right handle.
            return new Point(v.getPosition().getX() + 2 + d.width + 2, v.getPosition().getY() + 2 + d.height + 2);
        });
        moved = ProgramFixture.onEdt(() -> h.getBounds());
        Ui.mouse(viewer, MouseEvent.MOUSE_MOVED, corner, 0, 0, false);
        // Moving the mouse over the handle must give the south-east resize cursor.
        assertEquals(java.awt.Cursor.SE_RESIZE_CURSOR, (int) ProgramFixture.onEdt(() -> viewer.getCursorFor(
                new MouseEvent(viewer.getCanvas(), MouseEvent.MOUSE_MOVED, 0, 0, corner.x, corner.y, 0, false)).getType()));
        Ui.dragThroughTheMiddle(viewer, corner, new Point(corner.x + 60, corner.y + 40));
        Rectangle resized = ProgramFixture.onEdt(() -> h.getBounds());
        // A 60 px drag of the handle must widen the item by more than 30 px.
        assertTrue(resized + " from " + moved, resized.width > moved.width + 30);
    }

    @Test
    public void popupLabelStylesToggleNamesDetailsAndFont() throws Exception {
        InfoViewHolder h = newItem("Styled", new Point(60, 60));
        ItemView2D v = ProgramFixture.onEdt(() -> (ItemView2D) h.getInfoView());
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        Ui.popup("ShowJustName");
        assertEquals(0, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        Ui.popup("ShowNameAndAttributes");
        assertEquals(2, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        // ToggleNamesDetails flips the viewer's selection mode, so the old value is kept to
        // compare.
        boolean mode = ProgramFixture.onEdt(() -> viewer.isSelectionMode());
        Ui.click(frame, "ToggleNamesDetails");
        assertEquals(!mode, ProgramFixture.onEdt(() -> viewer.isSelectionMode()));
        Ui.clickAt(viewer, Ui.at(viewer, h), 1);
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        // Registered before the popup so the font dialog is answered with OK; t.get() waits for
        // it.
        java.util.concurrent.CompletableFuture<JDialog> t = Ui.answerNext(null, Messages.get("OK"));
        Ui.popup("ChooseFont");
        t.get();
        // Accepting the dialog unchanged is expected to pick the first font the graphics
        // environment lists.
        String font = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0].getFontName();
        assertEquals(font, ProgramFixture.onEdt(() -> v.getTextStyle().getFontName()));
    }

    @Test
    public void moveToBackgroundPutsTheItemFirst() throws Exception {
        newItem("Front", new Point(60, 60));
        InfoViewHolder back = newItem("Back", new Point(60, 160));
        Ui.clickAt(viewer, Ui.at(viewer, back), 1);
        Ui.rightClickAt(viewer, Ui.at(viewer, back));
        Ui.popup("MoveToBackground");
        // The background item comes first in the viewer's holder order.
        assertSame(back, ProgramFixture.onEdt(() -> viewer.getHolders().iterator().next()));
    }

    @Test
    public void bubbleUpKeepsTheItemsOfAColumnInTheirOrderWithALinkAmongThem() throws Exception {
        InfoViewHolder high = newItem("High", new Point(60, 60));
        InfoViewHolder low = newItem("Low", new Point(60, 200));
        Ui.click(frame, "Link");
        Ui.drag(viewer, Ui.centre(low), Ui.centre(high));
        newItem("Right", new Point(400, 300)); // puts the link first
        // A click on empty canvas clears the selection, so only Low is moved.
        Ui.clickAt(viewer, new Point(600, 400), 1);
        Ui.clickAt(viewer, Ui.at(viewer, low), 1);
        Ui.rightClickAt(viewer, Ui.at(viewer, low));
        Ui.popup("MoveToBackground"); // Low, the link, High, Right
        Ui.click(frame, "BubbleUp");
        Rectangle l = ProgramFixture.onEdt(() -> low.getBounds()), h = ProgramFixture.onEdt(() -> high.getBounds());
        // After BubbleUp, High's bottom edge must not be below Low's top.
        assertTrue(h + " above " + l, h.y + h.height <= l.y);
    }

    @Test
    public void deleteKeyAndPopupDeleteRemoveItems() throws Exception {
        InfoViewHolder a = newItem("DelA", new Point(60, 60));
        InfoViewHolder b = newItem("DelB", new Point(60, 160));
        // A click on empty canvas clears the selection, so Delete removes only DelA.
        Ui.clickAt(viewer, new Point(500, 250), 1);
        Ui.clickAt(viewer, Ui.at(viewer, a), 1);
        Ui.key(viewer, KeyEvent.VK_DELETE, 0);
        assertNull(Ui.holder(viewer, "DelA"));
        Ui.rightClickAt(viewer, Ui.at(viewer, b)); // not selected: the right-click selects it
        Ui.popup("Delete");
        assertNull(Ui.holder(viewer, "DelB"));
    }

    @Test
    public void clickRubberBandSelectAllAndF3Select() throws Exception {
        InfoViewHolder a = newItem("SelA", new Point(60, 60));
        InfoViewHolder b = newItem("SelB", new Point(300, 60));
        Ui.clickAt(viewer, new Point(500, 250), 1);
        assertEquals("[]", selected());
        Ui.clickAt(viewer, Ui.at(viewer, a), 1);
        assertEquals("[SelA]", selected());
        // The band from (250, 20) to (450, 120) holds SelB at (300, 60) but not SelA.
        Ui.dragThroughTheMiddle(viewer, new Point(250, 20), new Point(450, 120));
        assertEquals("[SelB]", selected());
        Ui.click(frame, "SelectAll");
        assertEquals(2, (int) ProgramFixture.onEdt(() -> viewer.collectSelectedHolders().size()));
        // F3 goes round the selected items
        Ui.key(viewer, KeyEvent.VK_F3, 0);
        InfoViewHolder first = ProgramFixture.onEdt(() -> viewer.getSelectedHolder());
        Ui.key(viewer, KeyEvent.VK_F3, 0);
        InfoViewHolder second = ProgramFixture.onEdt(() -> viewer.getSelectedHolder());
        assertNotSame(first, second);
        assertTrue(first == a || first == b);
        assertTrue(second == a || second == b);
    }

    @Test
    public void zoomByMenuKeysAndCtrlWheel() throws Exception {
        double z = ProgramFixture.onEdt(() -> viewer.getZoom());
        Ui.click(frame, "ZoomIn");
        // Each zoom step multiplies the zoom by 1.2.
        assertEquals(z * 1.2, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        // zoomed in on a big item the wheel scrolls
        newItem("Far", new Point(500, 300));
        Ui.key(viewer, KeyEvent.VK_PLUS, 0);
        Ui.key(viewer, KeyEvent.VK_PLUS, 0);
        ProgramFixture.run(() -> {
            Component c = viewer.getScrollPane();
            // A plain wheel event, one notch with scroll amount 3, must scroll the view rather
            // than zoom it.
            c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        });
        // Zoomed in twice over the item, the wheel moves the vertical bar to 60.
        assertEquals(60, (int) ProgramFixture.onEdt(() -> viewer.getScrollPane().getVerticalScrollBar().getValue()));
        Ui.key(viewer, KeyEvent.VK_MINUS, 0);
        Ui.key(viewer, KeyEvent.VK_MINUS, 0);
        Ui.click(frame, "ZoomOut");
        // Two minus keys and ZoomOut undo the three zoom-ins, back to z.
        assertEquals(z, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        Ui.key(viewer, KeyEvent.VK_PLUS, 0);
        assertEquals(z * 1.2, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        Ui.key(viewer, KeyEvent.VK_MINUS, 0);
        assertEquals(z, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        ProgramFixture.run(() -> {
            Component c = viewer.getScrollPane();
            // With Ctrl held, the same wheel event zooms in by one step instead.
            c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, MouseEvent.CTRL_DOWN_MASK, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        });
        assertEquals(z * 1.2, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        // Zooms back out to the starting zoom.
        Ui.click(frame, "ZoomOut");
    }

    @Test
    public void clipArtBarPlacesAnItemWithThatImageShownJustAsGraphic() throws Exception {
        ProgramFixture.run(() -> viewer.getViewPanel().setToolbarVisible(true));
        ToolButton art = ProgramFixture.onEdt(() -> find(viewer.getViewPanel(), ToolButton.class));
        assertNotNull("a clip-art button", art);
        // Clicking the clip-art button arms the placing; the next click on the canvas places the
        // item.
        ProgramFixture.run(() -> art.dispatchEvent(new MouseEvent(art, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false)));
        int before = items();
        Point p = new Point(150, 120);
        Ui.mouse(viewer, MouseEvent.MOUSE_MOVED, p, 0, 0, false);
        Ui.clickAt(viewer, p, 1);
        assertEquals(before + 1, items());
        // The holder is looked up 4 px inside the click point, where the new item sits.
        InfoViewHolder h = ProgramFixture.onEdt(() -> viewer.findHolderAt(
                new MouseEvent(viewer.getCanvas(), MouseEvent.MOUSE_PRESSED, 0, 0, p.x + 4, p.y + 4, 1, false)));
        ItemView2D v = ProgramFixture.onEdt(() -> (ItemView2D) h.getInfoView());
        assertNotNull("the item shows the clip art", ProgramFixture.onEdt(() -> v.getImage()));
        Ui.rightClickAt(viewer, Ui.at(viewer, h));
        Ui.popup("ShowJustGraphic");
        // ShowJustGraphic sets label style 3, and ShowNameAboveGraphic sets 4.
        assertEquals(3, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        Ui.rightClickAt(viewer, new Point(p.x + 4, p.y + 4));
        Ui.popup("ShowNameAboveGraphic");
        assertEquals(4, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        ProgramFixture.run(() -> viewer.getViewPanel().setToolbarVisible(false));
    }

    @Test
    public void clipArtBarWithoutAClipartsFolderStaysOff() throws Exception {
        java.io.File dir = new java.io.File(frame.getSourceData().getProductDir(), "cliparts");
        java.io.File moved = new java.io.File(dir.getPath() + ".away");
        // The renamed folder makes the program find no clip art.
        assertTrue(dir.renameTo(moved));
        try {
            ProgramFixture.run(() -> {
                // clipArts is reset to null so the loader looks for the folder again.
                frame.getClipArtLoader().clipArts = null;
                viewer.getViewPanel().setToolbarVisible(true);
            });
            assertNull(ProgramFixture.onEdt(() -> find(viewer.getViewPanel(), ClipArtPanel.class)));
            // Without clip art, the panel is not shown and the option is turned off.
            assertFalse(ProgramFixture.onEdt(() -> frame.getOptions().isShowClipArts()));
        } finally {
            // The folder is restored even when an assertion failed.
            moved.renameTo(dir);
            ProgramFixture.run(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof app.dialog.InfoDialog && w.isShowing())
                        w.dispose();
            });
        }
    }

    /** The first showing component of the type. */
    static <T> T find(Component c, Class<T> type) {
        // Depth first: the component itself comes before its children, and the first showing match
        // wins.
        if (type.isInstance(c) && c.isShowing())
            return type.cast(c);
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null)
                    return t;
            }
        return null;
    }
}
