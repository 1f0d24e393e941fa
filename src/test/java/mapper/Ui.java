package mapper;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/** Small user moves shared by the link, copy/paste, drop and hiding tests. */
final class Ui {

    private Ui() {
    }

    /** Clicks the menu item of the main window whose command is the key's label. */
    static void click(MapFrame frame, String key) throws Exception {
        click(frame.getJMenuBar(), key);
    }

    /** Clicks the item or button below the menu bar, tool bar or menu whose command is the key's label. */
    static void click(Object where, String key) throws Exception {
        ProgramFixture.run(() -> {
            AbstractButton b = find(where, key);
            if (b == null)
                throw new AssertionError("no menu item or button " + key);
            b.doClick(0);
        });
    }

    /** Clicks the entry of the popup menu that shows now. */
    static void popup(String key) throws Exception {
        ProgramFixture.run(() -> {
            MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
            AbstractButton b = path.length == 0 ? null : find(path[0], key);
            if (b == null)
                throw new AssertionError("no popup entry " + key);
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            b.doClick(0);
        });
    }

    /** The button or menu item (in menus and submenus) whose command is the key's text. */
    static AbstractButton find(Object parent, String key) {
        if (parent instanceof AbstractButton && !(parent instanceof JMenu)
                && (Messages.getLabel(key).equals(((AbstractButton) parent).getActionCommand())
                        || Messages.get(key).equals(((AbstractButton) parent).getActionCommand())))
            return (AbstractButton) parent;
        Object[] children = parent instanceof MenuElement ? ((MenuElement) parent).getSubElements()
                : parent instanceof java.awt.Container ? ((java.awt.Container) parent).getComponents() : new Object[0];
        for (Object c : children) {
            AbstractButton b = find(c, key);
            if (b != null)
                return b;
        }
        return null;
    }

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

    /** Clicks the dialog's button with the given text. */
    static void press(JDialog dialog, String text) {
        AbstractButton b = findText(dialog, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        b.doClick(0);
    }

    static AbstractButton findText(java.awt.Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            if (c instanceof java.awt.Container) {
                AbstractButton b = findText((java.awt.Container) c, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** Sends a mouse event at the point to the viewer's canvas, as the pointer would. */
    static void mouse(Viewer viewer, int id, Point p, int clicks, int modifiers, boolean popup) throws Exception {
        ProgramFixture.run(() -> {
            Component canvas = viewer.getScrollPane().getViewport().getView();
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, p.x, p.y,
                    clicks, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        });
    }

    /** A left press and release at the point (a click when both points are the same). */
    static void drag(Viewer viewer, Point from, Point to) throws Exception {
        mouse(viewer, MouseEvent.MOUSE_PRESSED, from, 1, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_DRAGGED, to, 0, MouseEvent.BUTTON1_MASK, false);
        mouse(viewer, MouseEvent.MOUSE_RELEASED, to, 1, MouseEvent.BUTTON1_MASK, false);
    }

    /** Types the text into the viewer's open in-place editor and presses Enter. */
    static void type(Viewer viewer, String text) throws Exception {
        ProgramFixture.run(() -> {
            javax.swing.JTextArea area = (javax.swing.JTextArea) findNamed(viewer.getCanvas(), "MyTextField");
            area.setText(text);
            area.dispatchEvent(new java.awt.event.KeyEvent(area, java.awt.event.KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
        });
    }

    static Component findNamed(java.awt.Container parent, String name) {
        for (Component c : parent.getComponents()) {
            if (name.equals(c.getName()))
                return c;
            Component k = c instanceof java.awt.Container ? findNamed((java.awt.Container) c, name) : null;
            if (k != null)
                return k;
        }
        return null;
    }

    /** The viewer's first item holder. */
    static InfoViewHolder firstItem(Viewer viewer) throws Exception {
        return ProgramFixture.onEdt(() -> {
            for (InfoViewHolder h : viewer.getHolders())
                if (h.getInfoData() instanceof Item)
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
}
