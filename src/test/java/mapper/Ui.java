package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** What the tests share: menus, buttons, modal dialogs, components, mouse, keys, the in-place editor and the document's data. */
final class Ui {

    private Ui() {
    }

    // ---- menus and buttons

    /** Clicks the menu item of the main window whose command is the key's label. */
    static void click(MapFrame frame, String key) throws Exception {
        click(frame.getJMenuBar(), key);
    }

    /** Clicks the (enabled) item or button below the menu bar, tool bar or menu whose command is the key's label. */
    static void click(Object where, String key) throws Exception {
        ProgramFixture.run(() -> enabled(find(where, key), key).doClick(0));
    }

    /** Clicks the (enabled) menu item of the main window later, as a modal dialog it opens blocks. */
    static void clickLater(MapFrame frame, String key) throws Exception {
        clickLater(frame.getJMenuBar(), key);
    }

    /** Clicks the (enabled) item or button below the menu bar, tool bar or menu later, as a modal dialog it opens blocks. */
    static void clickLater(Object where, String key) throws Exception {
        AbstractButton b = ProgramFixture.onEdt(() -> enabled(find(where, key), key));
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Clicks the (enabled) entry of the popup menu that shows now. */
    static void popup(String key) throws Exception {
        ProgramFixture.run(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            AbstractButton b = enabled(path.length == 0 ? null : find(path[0], key), key);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            b.doClick(0);
        });
    }

    /** The button, which must be there and enabled. */
    static AbstractButton enabled(AbstractButton b, String key) {
        if (b == null)
            throw new AssertionError("no menu item or button " + key);
        assertTrue(key + " is enabled", b.isEnabled());
        return b;
    }

    /** The button or menu item (in menus and submenus) whose command is the key's text. */
    static AbstractButton find(Object parent, String key) {
        if (parent instanceof AbstractButton && !(parent instanceof JMenu)
                && (Messages.getLabel(key).equals(((AbstractButton) parent).getActionCommand())
                        || Messages.get(key).equals(((AbstractButton) parent).getActionCommand())))
            return (AbstractButton) parent;
        Object[] children = parent instanceof MenuElement ? ((MenuElement) parent).getSubElements()
                : parent instanceof Container ? ((Container) parent).getComponents() : new Object[0];
        for (Object c : children) {
            AbstractButton b = find(c, key);
            if (b != null)
                return b;
        }
        return null;
    }

    // ---- components

    /** The first component of the type below the container (in a menu: its entries), a button with the text (null: any). */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static AbstractButton findText(Container parent, String text) {
        return find(parent, AbstractButton.class, text);
    }

    /** All components below the container, in order. */
    static List<Component> all(Container c) {
        return all(c, Component.class);
    }

    /** All components of the type below the container, in order. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container)
                out.addAll(all((Container) k, type));
        }
        return out;
    }

    /** Clicks the button whose text is the given one. */
    static void press(Container c, String text) {
        AbstractButton b = findText(c, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        b.doClick(0);
    }

    // ---- modal dialogs

    /** The next modal dialog that shows is handed to the action (on the event thread). */
    static CompletableFuture<JDialog> answer(Consumer<JDialog> action) {
        return answer(JDialog.class, action);
    }

    /**
     * The next dialog of exactly the class (any modal one for JDialog) that shows is handed to the action (on the event thread), e.g.
     * d -> d.dispose(). The result gives the dialog, or null if none showed within 10 s.
     */
    static <T extends JDialog> CompletableFuture<JDialog> answer(Class<T> kind, Consumer<T> action) {
        CompletableFuture<JDialog> shown = new CompletableFuture<>();
        new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && (kind == JDialog.class ? w instanceof JDialog && ((JDialog) w).isModal() : w.getClass() == kind)) {
                        SwingUtilities.invokeLater(() -> action.accept(kind.cast(w)));
                        shown.complete((JDialog) w);
                        return;
                    }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
            shown.complete(null);
        }).start();
        return shown;
    }

    /** Types the text (if any) into the next modal dialog's field and clicks the button with the text (null or none such: closes it). */
    static CompletableFuture<JDialog> answerNext(String text, String button) {
        return answer(d -> {
            if (text != null)
                find(d, JTextField.class, null).setText(text);
            AbstractButton b = button == null ? null : findText(d, button);
            if (b == null)
                d.dispose();
            else
                b.doClick(0);
        });
    }

    /**
     * From another thread, waits for a showing modal dialog of the type (sub-classes too) and, a moment later, answers it on the
     * event thread. The flag tells whether one came (set it to stop waiting).
     */
    static <W extends Dialog> AtomicBoolean answerModal(Class<W> type, Consumer<W> action) {
        AtomicBoolean done = new AtomicBoolean();
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 200 && !done.get(); i++, Thread.sleep(100))
                    for (Window w : Window.getWindows())
                        if (type.isInstance(w) && w.isShowing() && ((Dialog) w).isModal() && done.compareAndSet(false, true)) {
                            Thread.sleep(300);
                            SwingUtilities.invokeAndWait(() -> action.accept(type.cast(w)));
                            return;
                        }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        return done;
    }

    /** Answers the next file dialog with dir/name; the flag tells whether one came (set it to stop waiting). */
    static AtomicBoolean answerFileDialog(File dir, String name) {
        return answerModal(FileDialog.class, d -> {
            d.setDirectory(dir.getPath() + File.separator);
            d.setFile(name);
            d.dispose();
        });
    }

    /**
     * Waits for the modal dialog showing now, enters the text or picks it in the list, ticks the boxes, presses the button (null:
     * the first, its default) and waits until it closes.
     */
    static void answerShowing(String value, String button, String... boxes) throws Exception {
        JDialog d = null;
        for (int i = 0; i < 100 && d == null; i++) {
            Thread.sleep(100);
            d = ProgramFixture.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
                        return (JDialog) w;
                return null;
            });
        }
        assertNotNull("a dialog", d);
        JDialog dialog = d;
        ProgramFixture.run(() -> {
            JList list = find(dialog, JList.class, null);
            JTextField field = find(dialog, JTextField.class, null);
            if (list != null && list.isEnabled())
                list.setSelectedValue(value, false);
            else if (field != null && value != null)
                field.setText(value);
            for (String box : boxes)
                findText(dialog, Messages.getLabel(box)).setSelected(true);
            (button == null ? find(dialog, JButton.class, null) : findText(dialog, button)).doClick();
        });
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
            Thread.sleep(50);
        ProgramFixture.run(() -> { });
    }

    // ---- the viewer's canvas: mouse, keys and the in-place editor

    /** Sends a mouse event at the point to the viewer's canvas, as the pointer would. */
    static void mouse(Viewer viewer, int id, Point p, int clicks, int modifiers, boolean popup) throws Exception {
        ProgramFixture.run(() -> {
            Component canvas = viewer.getCanvas();
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, p.x, p.y,
                    clicks, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        });
    }

    /** A left press and release at the point, with the click count. */
    static void clickAt(Viewer viewer, Point p, int clicks) throws Exception {
        mouse(viewer, MouseEvent.MOUSE_PRESSED, p, clicks, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_RELEASED, p, clicks, MouseEvent.BUTTON1_MASK, false);
    }

    /** A right press at the point (the popup trigger). */
    static void rightClickAt(Viewer viewer, Point p) throws Exception {
        mouse(viewer, MouseEvent.MOUSE_PRESSED, p, 1, MouseEvent.BUTTON3_MASK, true);
    }

    /** A left press, one drag and the release at the point (a click when both points are the same). */
    static void drag(Viewer viewer, Point from, Point to) throws Exception {
        mouse(viewer, MouseEvent.MOUSE_PRESSED, from, 1, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_DRAGGED, to, 0, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_RELEASED, to, 1, MouseEvent.BUTTON1_MASK, false);
    }

    /** A left press, drags through the middle to the point and the release there. */
    static void dragThroughTheMiddle(Viewer viewer, Point from, Point to) throws Exception {
        mouse(viewer, MouseEvent.MOUSE_PRESSED, from, 1, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2), 1, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_DRAGGED, to, 1, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_RELEASED, to, 1, MouseEvent.BUTTON1_MASK, false);
    }

    /** A key press sent to the component (on the event thread). */
    static void key(Component c, int code, int modifiers) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    /** A key press sent to the viewer's canvas. */
    static void key(Viewer viewer, int code, int modifiers) throws Exception {
        ProgramFixture.run(() -> key(viewer.getCanvas(), code, modifiers));
    }

    /** The open in-place editor below the component, or null. */
    static JTextArea editor(Component c) {
        if (c instanceof JTextArea && "MyTextField".equals(c.getName()) && c.isShowing())
            return (JTextArea) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                JTextArea a = editor(k);
                if (a != null)
                    return a;
            }
        return null;
    }

    /** Types the text into the viewer's open in-place editor and presses the key there. */
    static void typeInEditor(Viewer viewer, String text, int code) throws Exception {
        ProgramFixture.run(() -> {
            JTextArea area = editor(viewer.getCanvas());
            assertNotNull("an in-place editor is open", area);
            area.setText(text);
            key(area, code, 0);
        });
    }

    // ---- items on the canvas

    /** The viewer's n-th item holder (null if none). */
    static InfoViewHolder item(Viewer viewer, int n) throws Exception {
        return ProgramFixture.onEdt(() -> {
            int k = 0;
            for (InfoViewHolder h : viewer.getHolders())
                if (h.getInfoData() instanceof Item && k++ == n)
                    return h;
            return null;
        });
    }

    /** The viewer's holder with the name (null if none). */
    static InfoViewHolder holder(Viewer viewer, String name) throws Exception {
        return ProgramFixture.onEdt(() -> {
            for (InfoViewHolder h : viewer.getHolders())
                if (name.equals(h.getInfoDataName()))
                    return h;
            return null;
        });
    }

    /** The centre of a holder's view. */
    static Point centre(InfoViewHolder h) throws Exception {
        return ProgramFixture.onEdt(() -> {
            java.awt.Rectangle r = h.getBounds();
            return new Point(r.x + r.width / 2, r.y + r.height / 2);
        });
    }

    /** The centre of the holder's name on the viewer's canvas, at its zoom. */
    static Point at(Viewer viewer, InfoViewHolder h) throws Exception {
        return ProgramFixture.onEdt(() -> {
            java.awt.Rectangle r = h.getBounds();
            double z = viewer.getZoom();
            return new Point((int) ((r.x + r.width / 2) * z), (int) ((r.y + 8) * z));
        });
    }

    // ---- the document

    /** The document's data of one kind (Item or Link), in its order. */
    static <T> LinkedList<T> data(MapFrame frame, Class<T> kind) {
        LinkedList<T> l = new LinkedList<>();
        for (Iterator<?> i = frame.getDataSet().iterator(); i.hasNext();) {
            Object o = i.next();
            if (kind.isInstance(o))
                l.add(kind.cast(o));
        }
        return l;
    }

    /** The item with the name (null if none). */
    static Item itemNamed(MapFrame frame, String name) throws Exception {
        return ProgramFixture.onEdt(() -> {
            for (Item i : data(frame, Item.class))
                if (name.equals(i.getName()))
                    return i;
            return null;
        });
    }

    /** The value of the named item in the dimension (null if no such item). */
    static String value(MapFrame frame, String name, String dim) throws Exception {
        Item i = itemNamed(frame, name);
        return i == null ? null : ProgramFixture.onEdt(() -> i.getValue(dim));
    }
}
