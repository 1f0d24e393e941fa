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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Items on a whiteboard, made and changed through the viewer's own menus, keys and mouse handlers. */
public class ItemsTest {
    static MapFrame frame;
    static Viewer viewer;
    static final List<Throwable> errors = new ArrayList<>();

    @BeforeClass
    public static void startProgram() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        frame = ProgramFixture.start();
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
    }

    @Before
    public void emptyBoard() throws Exception {
        ProgramFixture.run(() -> {
            viewer.setHighlight(true);
            new DeleteHandler(viewer).createDeleteCommand();
        });
    }

    @After
    public void noErrors() {
        String seen = errors.toString();
        errors.clear();
        assertEquals("[]", seen);
    }

    // ---- helpers: the program's own menus, keys and mouse, as a user triggers them

    static void menu(String key) throws Exception {
        ProgramFixture.run(() -> click(frame.getJMenuBar(), Messages.getLabel(key)));
    }

    static boolean click(MenuElement parent, String command) {
        for (MenuElement e : parent.getSubElements()) {
            if (e instanceof JMenuItem && command.equals(((JMenuItem) e).getActionCommand())) {
                assertTrue(command + " is enabled", ((JMenuItem) e).isEnabled());
                ((JMenuItem) e).doClick(0);
                return true;
            }
            if (click(e, command))
                return true;
        }
        return false;
    }

    /** Clicks the entry of the popup menu that shows now. */
    static void popup(String text) throws Exception {
        ProgramFixture.run(() -> {
            for (MenuElement m : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath())
                if (m instanceof JPopupMenu && click(m, text))
                    return;
            throw new AssertionError("no popup entry " + text);
        });
    }

    static void mouse(int id, Point p, int mods, int clicks, boolean popup) throws Exception {
        ProgramFixture.run(() -> {
            Component c = viewer.getCanvas();
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, p.x, p.y, clicks, popup,
                    popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        });
    }

    static void clickAt(Point p, int clicks) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON1_MASK, clicks, false);
        mouse(MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON1_MASK, clicks, false);
    }

    static void drag(Point from, Point to) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1_MASK, 1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2), MouseEvent.BUTTON1_MASK, 1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1_MASK, 1, false);
        mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1_MASK, 1, false);
    }

    static void rightClickAt(Point p) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON3_MASK, 1, true);
    }

    static void key(int code, int mods) throws Exception {
        ProgramFixture.run(() -> {
            Component c = viewer.getCanvas();
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Types the text into the open in-place editor and presses the key there. */
    static void typeInEditor(String text, int code) throws Exception {
        ProgramFixture.run(() -> {
            JTextArea area = editor(viewer.getCanvas());
            assertNotNull("an in-place editor is open", area);
            area.setText(text);
            area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    static JTextArea editor(Component c) {
        if (c instanceof JTextArea && "MyTextField".equals(c.getName()) && c.isShowing())
            return (JTextArea) c;
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) {
                JTextArea a = editor(k);
                if (a != null)
                    return a;
            }
        return null;
    }

    /** Answers the next modal dialog by clicking the button with the text (null: close it). */
    static Thread answer(String button) {
        return answer(null, button);
    }

    /** Types the text (if any) into the next modal dialog's field, then answers it. */
    static Thread answer(String text, String button) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> {
                            if (text != null)
                                find(w, javax.swing.JTextField.class).setText(text);
                            if (button == null || !clickButton(w, button))
                                w.dispose();
                        });
                        return;
                    }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.start();
        return t;
    }

    static boolean clickButton(Component c, String text) {
        return clickButton(c, text, null);
    }

    static boolean clickButton(Component c, String text, String command) {
        if (c instanceof AbstractButton && (text != null ? text.equals(((AbstractButton) c).getText())
                : command.equals(((AbstractButton) c).getActionCommand()))) {
            ((AbstractButton) c).doClick(0);
            return true;
        }
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents())
                if (clickButton(k, text, command))
                    return true;
        return false;
    }

    static int items() throws Exception {
        return ProgramFixture.onEdt(() -> viewer.getHolders().size());
    }

    static InfoViewHolder holder(String name) throws Exception {
        return ProgramFixture.onEdt(() -> {
            for (InfoViewHolder h : viewer.getHolders())
                if (name.equals(h.getInfoDataName()))
                    return h;
            return null;
        });
    }

    /** The names of the selected items. */
    static String selected() throws Exception {
        return ProgramFixture.onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (InfoViewHolder h : viewer.collectHolders())
                names.add(h.getInfoDataName());
            return names.toString();
        });
    }

    /** The centre of the holder's name on the canvas. */
    static Point at(InfoViewHolder h) throws Exception {
        return ProgramFixture.onEdt(() -> {
            Rectangle r = h.getBounds();
            double z = viewer.getZoom();
            return new Point((int) ((r.x + r.width / 2) * z), (int) ((r.y + 8) * z));
        });
    }

    /** Makes an item with the name by a double click on empty canvas. */
    static InfoViewHolder newItem(String name, Point p) throws Exception {
        int before = items();
        clickAt(p, 2);
        typeInEditor(name, KeyEvent.VK_ENTER);
        assertEquals(before + 1, items());
        return holder(name);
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
        ProgramFixture.run(() -> clickButton(frame.getToolBarPanel(), null, Messages.getLabel("NewItem")));
        typeInEditor("Tool", KeyEvent.VK_ENTER);
        menu("ShowingAllDimensions");
        typeInEditor("Menu", KeyEvent.VK_ENTER);
        assertEquals(before + 2, items());
        assertNotNull(holder("Tool"));
        assertNotNull(holder("Menu"));
    }

    @Test
    public void emptyCanvasPopupMakesAnItemThere() throws Exception {
        rightClickAt(new Point(200, 150));
        popup(Messages.getLabel("NewItemAllDims"));
        typeInEditor("Popped", KeyEvent.VK_ENTER);
        InfoViewHolder h = holder("Popped");
        Rectangle r = ProgramFixture.onEdt(() -> h.getBounds());
        assertTrue(r.toString(), r.contains(new Point(200 + 5, 150 + 5)) || r.getLocation().distance(200, 150) < 40);
    }

    @Test
    public void enterInsertAndPopupAddPartAddLinkedItems() throws Exception {
        InfoViewHolder root = newItem("Root", new Point(60, 60));
        int data = ProgramFixture.onEdt(() -> frame.getDataSet().size());
        clickAt(at(root), 1);
        key(KeyEvent.VK_ENTER, 0);
        typeInEditor("Part", KeyEvent.VK_ENTER);
        key(KeyEvent.VK_INSERT, 0);
        typeInEditor("Sibling", KeyEvent.VK_ENTER);
        rightClickAt(at(root));
        popup(Messages.get("AddPart"));
        typeInEditor("Part2", KeyEvent.VK_ENTER);
        assertNotNull(holder("Part"));
        assertNotNull(holder("Sibling"));
        assertNotNull(holder("Part2"));
        // each new item comes with its link
        assertEquals(data + 6, (int) ProgramFixture.onEdt(() -> frame.getDataSet().size()));
    }

    @Test
    public void withoutLicenceTheItemLimitOf25ItemsAndLinksStays() throws Exception {
        int n = 0;
        while (!ProgramFixture.onEdt(() -> frame.getDataSet().isFull()))
            newItem("Item" + n, new Point(30 + 25 * (n % 20), 30 + 40 * (n++ / 20)));
        assertEquals(25, (int) ProgramFixture.onEdt(() -> frame.getDataSet().size()));
        clickAt(new Point(600, 300), 2);
        assertNull("no editor opens", ProgramFixture.onEdt(() -> editor(viewer.getCanvas())));
        assertEquals(25, (int) ProgramFixture.onEdt(() -> frame.getDataSet().size()));
        ProgramFixture.run(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof app.dialog.InfoDialog && w.isShowing())
                    w.dispose();
        });
    }

    @Test
    public void editingInPlaceConfirmsWithEnterAndCancelsWithEscape() throws Exception {
        InfoViewHolder h = newItem("Old", new Point(60, 60));
        clickAt(at(h), 1);
        clickAt(at(h), 2);
        typeInEditor("New", KeyEvent.VK_ENTER);
        assertEquals("New", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        key(KeyEvent.VK_F2, 0);
        typeInEditor("Gone", KeyEvent.VK_ESCAPE);
        assertEquals("New", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        assertNull(ProgramFixture.onEdt(() -> editor(viewer.getCanvas())));
        rightClickAt(at(h));
        popup(Messages.getLabel("EditAll"));
        ProgramFixture.run(() -> viewer.getDescriptionArea().setText("A note"));
        typeInEditor("Newer", KeyEvent.VK_ENTER);
        assertEquals("Newer", ProgramFixture.onEdt(() -> h.getInfoDataName()));
        assertEquals("the description area", "A note", ProgramFixture.onEdt(() -> h.getItemLabel()));
    }

    @Test
    public void draggingMovesTheSelectedItemsAndAHandleResizesOne() throws Exception {
        InfoViewHolder h = newItem("Mover", new Point(60, 60));
        Point p = at(h);
        Rectangle before = ProgramFixture.onEdt(() -> h.getBounds());
        clickAt(p, 1);
        drag(p, new Point(p.x + 100, p.y + 50));
        Rectangle moved = ProgramFixture.onEdt(() -> h.getBounds());
        assertEquals(before.x + 100, moved.x, 12);
        assertEquals(before.y + 50, moved.y, 12);
        // handles show on a selected item that shows just its name; drag the bottom-right one
        rightClickAt(at(h));
        popup(Messages.getLabel("ShowJustName"));
        clickAt(at(h), 1);
        Point corner = ProgramFixture.onEdt(() -> {
            ItemView2D v = (ItemView2D) h.getInfoView();
            java.awt.Dimension d = v.getRendererState().getSize();
            return new Point(v.getPosition().getX() + 2 + d.width + 2, v.getPosition().getY() + 2 + d.height + 2);
        });
        moved = ProgramFixture.onEdt(() -> h.getBounds());
        mouse(MouseEvent.MOUSE_MOVED, corner, 0, 0, false);
        assertEquals(java.awt.Cursor.SE_RESIZE_CURSOR, (int) ProgramFixture.onEdt(() -> viewer.getCursorFor(
                new MouseEvent(viewer.getCanvas(), MouseEvent.MOUSE_MOVED, 0, 0, corner.x, corner.y, 0, false)).getType()));
        drag(corner, new Point(corner.x + 60, corner.y + 40));
        Rectangle resized = ProgramFixture.onEdt(() -> h.getBounds());
        assertTrue(resized + " from " + moved, resized.width > moved.width + 30);
    }

    @Test
    public void popupLabelStylesToggleNamesDetailsAndFont() throws Exception {
        InfoViewHolder h = newItem("Styled", new Point(60, 60));
        ItemView2D v = ProgramFixture.onEdt(() -> (ItemView2D) h.getInfoView());
        rightClickAt(at(h));
        popup(Messages.getLabel("ShowJustName"));
        assertEquals(0, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        rightClickAt(at(h));
        popup(Messages.getLabel("ShowNameAndAttributes"));
        assertEquals(2, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        boolean mode = ProgramFixture.onEdt(() -> viewer.isSelectionMode());
        menu("ToggleNamesDetails");
        assertEquals(!mode, ProgramFixture.onEdt(() -> viewer.isSelectionMode()));
        clickAt(at(h), 1);
        rightClickAt(at(h));
        Thread t = answer(Messages.get("OK"));
        popup(Messages.getLabel("ChooseFont"));
        t.join();
        String font = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0].getFontName();
        assertEquals(font, ProgramFixture.onEdt(() -> v.getTextStyle().getFontName()));
    }

    @Test
    public void moveToBackgroundPutsTheItemFirst() throws Exception {
        newItem("Front", new Point(60, 60));
        InfoViewHolder back = newItem("Back", new Point(60, 160));
        clickAt(at(back), 1);
        rightClickAt(at(back));
        popup(Messages.getLabel("MoveToBackground"));
        assertSame(back, ProgramFixture.onEdt(() -> viewer.getHolders().iterator().next()));
    }

    @Test
    public void deleteKeyAndPopupDeleteRemoveItems() throws Exception {
        InfoViewHolder a = newItem("DelA", new Point(60, 60));
        InfoViewHolder b = newItem("DelB", new Point(60, 160));
        clickAt(new Point(500, 250), 1);
        clickAt(at(a), 1);
        key(KeyEvent.VK_DELETE, 0);
        assertNull(holder("DelA"));
        clickAt(at(b), 1);
        rightClickAt(at(b));
        popup(Messages.get("Delete"));
        assertNull(holder("DelB"));
    }

    @Test
    public void clickRubberBandSelectAllAndF3Select() throws Exception {
        InfoViewHolder a = newItem("SelA", new Point(60, 60));
        InfoViewHolder b = newItem("SelB", new Point(300, 60));
        clickAt(new Point(500, 250), 1);
        assertEquals("[]", selected());
        clickAt(at(a), 1);
        assertEquals("[SelA]", selected());
        drag(new Point(250, 20), new Point(450, 120));
        assertEquals("[SelB]", selected());
        menu("SelectAll");
        assertEquals(2, (int) ProgramFixture.onEdt(() -> viewer.collectHolders().size()));
        // F3 goes round the selected items
        key(KeyEvent.VK_F3, 0);
        InfoViewHolder first = ProgramFixture.onEdt(() -> viewer.getSelectedHolder());
        key(KeyEvent.VK_F3, 0);
        InfoViewHolder second = ProgramFixture.onEdt(() -> viewer.getSelectedHolder());
        assertNotSame(first, second);
        assertTrue(first == a || first == b);
        assertTrue(second == a || second == b);
    }

    @Test
    public void zoomByMenuKeysAndCtrlWheel() throws Exception {
        double z = ProgramFixture.onEdt(() -> viewer.getZoom());
        menu("ZoomIn");
        assertEquals(z * 1.2, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        // zoomed in on a big item the wheel scrolls
        newItem("Far", new Point(500, 300));
        key(KeyEvent.VK_PLUS, 0);
        key(KeyEvent.VK_PLUS, 0);
        ProgramFixture.run(() -> {
            Component c = viewer.getScrollPane();
            c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        });
        assertEquals(60, (int) ProgramFixture.onEdt(() -> viewer.getScrollPane().getVerticalScrollBar().getValue()));
        key(KeyEvent.VK_MINUS, 0);
        key(KeyEvent.VK_MINUS, 0);
        menu("ZoomOut");
        assertEquals(z, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        key(KeyEvent.VK_PLUS, 0);
        assertEquals(z * 1.2, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        key(KeyEvent.VK_MINUS, 0);
        assertEquals(z, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        ProgramFixture.run(() -> {
            Component c = viewer.getScrollPane();
            c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, MouseEvent.CTRL_DOWN_MASK, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        });
        assertEquals(z * 1.2, ProgramFixture.onEdt(() -> viewer.getZoom()), 1e-6);
        menu("ZoomOut");
    }

    @Test
    public void clipArtBarPlacesAnItemWithThatImageShownJustAsGraphic() throws Exception {
        ProgramFixture.run(() -> viewer.getViewPanel().setToolbarVisible(true));
        ToolButton art = ProgramFixture.onEdt(() -> find(viewer.getViewPanel(), ToolButton.class));
        assertNotNull("a clip-art button", art);
        ProgramFixture.run(() -> art.dispatchEvent(new MouseEvent(art, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false)));
        int before = items();
        Point p = new Point(150, 120);
        mouse(MouseEvent.MOUSE_MOVED, p, 0, 0, false);
        clickAt(p, 1);
        assertEquals(before + 1, items());
        InfoViewHolder h = ProgramFixture.onEdt(() -> viewer.findHolderAt(
                new MouseEvent(viewer.getCanvas(), MouseEvent.MOUSE_PRESSED, 0, 0, p.x + 4, p.y + 4, 1, false)));
        ItemView2D v = ProgramFixture.onEdt(() -> (ItemView2D) h.getInfoView());
        assertNotNull("the item shows the clip art", ProgramFixture.onEdt(() -> v.getImage()));
        rightClickAt(at(h));
        popup(Messages.getLabel("ShowJustGraphic"));
        assertEquals(3, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        rightClickAt(new Point(p.x + 4, p.y + 4));
        popup(Messages.getLabel("ShowNameAboveGraphic"));
        assertEquals(4, (int) ProgramFixture.onEdt(() -> v.getLabelStyle()));
        ProgramFixture.run(() -> viewer.getViewPanel().setToolbarVisible(false));
    }

    @Test
    public void clipArtBarWithoutAClipartsFolderStaysOff() throws Exception {
        java.io.File dir = new java.io.File(frame.getSourceData().getProductDir(), "cliparts");
        java.io.File moved = new java.io.File(dir.getPath() + ".away");
        assertTrue(dir.renameTo(moved));
        try {
            ProgramFixture.run(() -> {
                frame.getFileList().clipArts = null;
                viewer.getViewPanel().setToolbarVisible(true);
            });
            assertNull(ProgramFixture.onEdt(() -> find(viewer.getViewPanel(), ClipArtPanel.class)));
            assertFalse(ProgramFixture.onEdt(() -> frame.getOptions().isIconified()));
        } finally {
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
