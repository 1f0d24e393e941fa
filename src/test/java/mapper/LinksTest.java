/*
 * Drives link drawing and editing through the running program's menus, toolbar, popups and mouse,
 * picking items by index in the selected viewer. drawLink finds a new link by comparing the
 * program's links before and after a drag, and pointOnALink finds a clickable point on whatever
 * link is on the canvas. All tests share one program started once per class, so links and options
 * left by one test are still there for the next. Reads of program state go through ProgramFixture
 * on the event dispatch thread.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drawing links, the link popup and which link types show, through the program's menus and mouse. */
public class LinksTest {

    /**
     * Set once in start and shared by every test.
     */
    static MapFrame frame;
    static Viewer viewer;

    @BeforeClass
    public static void start() throws Exception {
        frame = ProgramFixture.start();
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
    }

    /**
     * drawLink compares two of these reads.
     */
    static LinkedList<Link> links() throws Exception {
        return ProgramFixture.onEdt(() -> Ui.data(frame, Link.class));
    }

    static Link drawLink(int from, int to) throws Exception {
        // The earlier list is taken first so that removeAll can strip every old link from the
        // later one; with 3 links before and 4 after, the one left is the new link. The assertion
        // fails unless the count grew by exactly one.
        LinkedList<Link> before = links();
        Ui.drag(viewer, Ui.centre(Ui.item(viewer, from)), Ui.centre(Ui.item(viewer, to)));
        LinkedList<Link> l = links();
        assertEquals("one new link", before.size() + 1, l.size());
        l.removeAll(before);
        return l.getFirst();
    }

    @Test
    public void insertMenuAndToolbarArrowsDrawOneLinkOfTheirKind() throws Exception {
        // Each index in keys is the link kind the test expects: Link is 0, PartOf is 1, Precedes
        // is 2.
        String[] keys = { "Link", "PartOf", "Precedes" };
        // The three kinds are checked from the menu bar and then from the toolbar, so six links
        // from item 0 to item 2 are drawn.
        for (Object where : new Object[] { frame.getJMenuBar(), frame.getToolBarPanel() })
            for (int kind = 0; kind < 3; kind++) {
                Ui.click(where, keys[kind]);
                Link link = drawLink(0, 2);
                assertEquals(kind, link.getKind());
                assertSame(Ui.item(viewer, 0).getInfoData(), link.getStartItem());
                assertSame(Ui.item(viewer, 2).getInfoData(), link.getEndItem());
                // A null drag state after one link shows that a single click arms the tool for one
                // link only.
                assertNull("the tool is released after one link", viewer.getDragState());
            }
    }

    @Test
    public void doubleClickOnAnArrowKeepsTheToolUntilASingleClick() throws Exception {
        // Double and single clicks are sent straight to the PartOf button as MOUSE_CLICKED events
        // with click counts 2 and 1.
        javax.swing.AbstractButton arrow = Ui.find(frame.getToolBarPanel(), "PartOf");
        ProgramFixture.run(() -> arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_CLICKED,
                0, MouseEvent.BUTTON1_MASK, 5, 5, 2, false, MouseEvent.BUTTON1)));
        // Two links in a row, both of kind 1, show that the tool stayed armed after the first.
        assertEquals(1, drawLink(1, 2).getKind());
        assertEquals("still drawing", 1, drawLink(2, 0).getKind());
        ProgramFixture.run(() -> arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_CLICKED,
                0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertFalse(ProgramFixture.onEdt(() -> arrow.isSelected()));
        // released: a drag now moves the item instead of drawing
        int links = links().size();
        InfoViewHolder h = Ui.item(viewer, 1);
        Point p = Ui.centre(h);
        // The 60-pixel drag must add no link; the move check allows 20 pixels of slack, so a
        // centre going from y 200 passes at any y above 240.
        Ui.drag(viewer, p, new Point(p.x, p.y + 60));
        assertEquals(links, links().size());
        assertTrue("moved", Ui.centre(h).y > p.y + 40);
    }

    @Test
    public void itemPopupLinksSubmenuDrawsALink() throws Exception {
        Ui.rightClickAt(viewer, Ui.centre(Ui.item(viewer, 1)));
        Ui.popup("Precedes");
        // The Precedes entry arms kind 2, which is checked by drawing from item 1 to item 0.
        assertEquals(2, drawLink(1, 0).getKind());
    }

    @Test
    public void releasingOnEmptyCanvasMakesANewItemWithTheLink() throws Exception {
        // Items and links are counted first, so both can be checked to grow by exactly one.
        int items = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class)).size();
        int links = links().size();
        Ui.click(frame, "Link");
        // The point (620, 300) must be empty canvas at this stage, as the test's purpose needs.
        Ui.drag(viewer, Ui.centre(Ui.item(viewer, 1)), new Point(620, 300));
        Ui.typeInEditor(viewer, "new idea", java.awt.event.KeyEvent.VK_ENTER);
        LinkedList<Item> all = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        assertEquals(items + 1, all.size());
        assertEquals(links + 1, links().size());
        // Finds the link by its end item's name rather than by a before-and-after diff; get throws
        // if no link ends at an item named new idea.
        Link link = links().stream().filter(l -> "new idea".equals(l.getEndItem().getName())).findFirst().get();
        assertSame(Ui.item(viewer, 1).getInfoData(), link.getStartItem());
    }

    @Test
    public void askLinkNameAsksForTheNewLinksLabel() throws Exception {
        // Each answer block comes before the click that brings up its dialog: first the Options
        // dialog, then the label prompt for the new link.
        Ui.answer(d -> {
            Ui.findText(d, Messages.get("AskLinkName")).setSelected(true);
            Ui.press(d, Messages.get("OK"));
        });
        Ui.click(frame, "Options");
        Ui.answer(d -> {
            field(d, javax.swing.JTextField.class).setText("because");
            Ui.press(d, Messages.get("OK"));
        });
        Ui.click(frame, "Link");
        Link link = drawLink(2, 1);
        assertEquals("because", link.getName());
        // Switches the option back off, so later tests that draw links in the same program do not
        // meet the label prompt.
        Ui.answer(d -> {
            Ui.findText(d, Messages.get("AskLinkName")).setSelected(false);
            Ui.press(d, Messages.get("OK"));
        });
        Ui.click(frame, "Options");
    }

    /** A point on a drawn link and the link there. */
    static Object[] pointOnALink() throws Exception {
        Thread.sleep(300); // links get their end points when painted
        // For each link, tries the midpoint between the centres of its two items' bounds and keeps
        // it only if the hit test there finds a link; for centres (100, 100) and (300, 200) the
        // point is (200, 150). The link returned is the one hit, which need not be the one used to
        // pick the point.
        return ProgramFixture.onEdt(() -> {
            for (InfoViewHolder h : viewer.getHolders())
                if (h.getInfoData() instanceof Link) {
                    Link l = (Link) h.getInfoData();
                    java.awt.Rectangle a = viewer.getHolderFor(l.getStartItem()).getBounds();
                    java.awt.Rectangle b = viewer.getHolderFor(l.getEndItem()).getBounds();
                    Point p = new Point((int) (a.getCenterX() + b.getCenterX()) / 2, (int) (a.getCenterY() + b.getCenterY()) / 2);
                    InfoViewHolder hit = viewer.getHolders().hitTest(new MouseEvent(viewer, 0, 0, 0, p.x, p.y, 1, false));
                    if (hit != null && hit.getInfoData() instanceof Link)
                        return new Object[] { p, hit.getInfoData() };
                }
            // AssertionError is not an Exception, so onEdt's catch lets it through, and
            // invokeAndWait reports it as an InvocationTargetException, which still fails the
            // test.
            throw new AssertionError("no link to click");
        });
    }

    @Test
    public void linkPopupDeleteRemovesTheLink() throws Exception {
        Object[] at = pointOnALink();
        Ui.rightClickAt(viewer, (Point) at[0]);
        Ui.popup("Delete");
        // contains compares the list with the link object that the hit test returned.
        assertFalse(links().contains(at[1]));
    }

    @Test
    public void linkPopupPropertiesSetsLabelAndThicknessNotTheDialogsWidthInEveryViewer() throws Exception {
        // The new whiteboard's viewer becomes the selected one; the first viewer is selected again
        // so the popup acts there, while the other viewer is used to check that the label spreads.
        Ui.click(frame, "NewWhiteboard");
        Viewer other = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        ProgramFixture.run(() -> {
            // setSelected declares PropertyVetoException, which a Runnable cannot throw, so it is
            // wrapped in a RuntimeException.
            try {
                viewer.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new RuntimeException(e);
            }
        });
        Object[] at = pointOnALink();
        Ui.rightClickAt(viewer, (Point) at[0]);
        Ui.answer(d -> {
            field(d, javax.swing.JTextField.class).setText("depends on");
            // field matches exact classes, so the earlier JTextField lookup never returns this
            // JFormattedTextField, a JTextField subclass, and the label and thickness land in
            // different fields.
            field(d, javax.swing.JFormattedTextField.class).setText("5");
            Ui.press(d, Messages.get("OK"));
        });
        Ui.popup("Properties");
        Link link = (Link) at[1];
        assertEquals("depends on", link.getName());
        assertEquals(5f, link.getThickness(), 0f);
        assertNotSame(viewer, other);
        assertEquals("the other viewer shows the new label", "depends on",
                ProgramFixture.onEdt(() -> ((LinkView) other.getHolderFor(link).getInfoView()).getLabel()));
    }

    @Test
    public void showWhichLinksHidesAndShowsALinkType() throws Exception {
        // A fresh PartOf link ensures there is a link of that type whose view can be watched.
        Ui.click(frame, "PartOf");
        Link partOf = drawLink(0, 2);
        InfoViewHolder h = ProgramFixture.onEdt(() -> viewer.getHolderFor(partOf));
        // PartOfLinks is unticked and then ticked again, so the type is shown as before for later
        // tests.
        Ui.answer(d -> {
            Ui.findText(d, Messages.get("PartOfLinks")).setSelected(false);
            Ui.press(d, Messages.get("OK"));
        });
        Ui.click(frame, "ShowWhichLinks");
        assertFalse(ProgramFixture.onEdt(() -> ((LinkView) h.getInfoView()).isShown()));
        Ui.answer(d -> {
            Ui.findText(d, Messages.get("PartOfLinks")).setSelected(true);
            Ui.press(d, Messages.get("OK"));
        });
        Ui.click(frame, "ShowWhichLinks");
        assertTrue(ProgramFixture.onEdt(() -> ((LinkView) h.getInfoView()).isShown()));
    }

    /** The first component of exactly the class inside the container. */
    static <T> T field(java.awt.Container c, Class<T> kind) {
        // Searches depth first in child order: a child whose class equals kind exactly is
        // returned, a subclass is not, and any other container is searched before its later
        // siblings. Gives null when nothing matches, including for an empty container.
        for (java.awt.Component k : c.getComponents()) {
            T t = k.getClass() == kind ? kind.cast(k) : k instanceof java.awt.Container ? field((java.awt.Container) k, kind) : null;
            if (t != null)
                return t;
        }
        return null;
    }
}
