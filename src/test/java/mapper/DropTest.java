/*
 * Simulates drops from other programs by calling the selected viewer's DropTarget directly on the
 * event dispatch thread with a hand-made Transferable. Each test takes the items before the drop,
 * and newNames reports only those the drop added, so the tests can share one window whose items
 * pile up. The URL onto an item case checks that a link value is set and that no item is added.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drag and drop of files, URLs and text from other programs onto a viewer (DropHandler). */
public class DropTest {

    /**
     * The window shared by all tests; its items accumulate from one test to the next.
     */
    static MapFrame frame;
    static Viewer viewer;

    @BeforeClass
    public static void start() throws Exception {
        frame = ProgramFixture.start();
        // Read on the event dispatch thread, like every other access to the window.
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
    }

    /** Drops data offered in the given flavours (each flavour gives the value beside it) at the point. */
    static void drop(Point at, Object... flavoursAndData) throws Exception {
        Transferable t = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                // The varargs alternate flavour and data, so there are half as many flavours as
                // arguments: (javaFileListFlavor, files) gives one flavour.
                DataFlavor[] f = new DataFlavor[flavoursAndData.length / 2];
                for (int i = 0; i < f.length; i++)
                    f[i] = (DataFlavor) flavoursAndData[2 * i];
                return f;
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return Arrays.asList(getTransferDataFlavors()).contains(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                // The flavour at index i has its data at 2i + 1; for the second flavour, i = 1,
                // that is element 3.
                return flavoursAndData[Arrays.asList(getTransferDataFlavors()).indexOf(flavor) * 2 + 1];
            }
        };
        ProgramFixture.run(() -> {
            DropTarget target = viewer.getCanvas().getDropTarget();
            // The event's getTransferable is overridden so that drop() gets the hand-made data
            // without a real drag; copy is both the drop action and the allowed action.
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), at, DnDConstants.ACTION_COPY,
                    DnDConstants.ACTION_COPY) {
                @Override
                public Transferable getTransferable() {
                    return t;
                }
            });
        });
    }

    static LinkedList<String> newNames(LinkedList<Item> before) throws Exception {
        LinkedList<Item> now = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        // removeAll keeps only the items that were not there before the drop.
        now.removeAll(before);
        LinkedList<String> names = new LinkedList<>();
        for (Item i : now)
            names.add(i.getName());
        // Sorted so the order in which the drop created items does not matter.
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void droppedFilesBecomeOneItemEach() throws Exception {
        LinkedList<Item> before = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        List<File> files = Arrays.asList(new File("/tmp/a.txt"), new File("/tmp/b.txt"));
        drop(new Point(550, 20), DataFlavor.javaFileListFlavor, files);
        assertEquals(Arrays.asList("/tmp/a.txt", "/tmp/b.txt"), newNames(before));
    }

    @Test
    public void droppedUrlBecomesAnItem() throws Exception {
        LinkedList<Item> before = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        // The drop offers both a URL and a two-line string, and only one item, the URL, is
        // expected.
        drop(new Point(550, 150), new DataFlavor("application/x-java-url; class=java.net.URL"), new java.net.URL("http://example.org/"),
                DataFlavor.stringFlavor, "Example\nhttp://example.org/");
        assertEquals(Arrays.asList("http://example.org/"), newNames(before));
    }

    @Test
    public void droppedLinesOfTextBecomeOneItemPerLineOnYes() throws Exception {
        LinkedList<Item> before = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        // Registered before the drop; it answers Yes in the option pane that asks about several
        // items.
        java.util.concurrent.CompletableFuture<JDialog> asked = Ui.answer(
                d -> ((JOptionPane) d.getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION));
        drop(new Point(20, 150), DataFlavor.stringFlavor, "one\ntwo");
        // get() waits until the dialog has actually been shown and answered.
        assertNotNull("asked whether to make several items", asked.get());
        assertEquals(Arrays.asList("one", "two"), newNames(before));
    }

    @Test
    public void urlDroppedOntoAnItemBecomesItsLinkValue() throws Exception {
        // A link dimension must exist for a dropped URL to become the item's value.
        LinkIconsTest.addLinkDimension(frame, "Web");
        InfoViewHolder h = Ui.item(viewer, 0);
        Item item = (Item) h.getInfoData();
        LinkedList<Item> before = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        // Dropped on the item's centre, so it lands on the item rather than on empty canvas.
        drop(Ui.centre(h), new DataFlavor("application/x-java-url; class=java.net.URL"), new java.net.URL("http://example.org/x"),
                DataFlavor.stringFlavor, "http://example.org/x");
        assertTrue("no new item", newNames(before).isEmpty());
        assertEquals("http://example.org/x", ProgramFixture.onEdt(() -> item.getValue("Web")));
        Ui.typeInEditor(viewer, item.getName(), java.awt.event.KeyEvent.VK_ENTER); // the item's editor is open; Enter closes it
    }
}
