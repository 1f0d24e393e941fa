/*
 * Tests hiding and showing parts and connected items on a whole linked to a part by PartOf, driven
 * through the popup, the toolbar, the menu and the canvas key listeners. The setup drag draws the
 * link, and both tests count hidden items through the view's isShown. The second test ends with
 * Ctrl-F7 so the shared view is left with nothing hidden.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Hiding and showing: the item popup's HideParts/ShowParts, ShowOrHideConnected, HideAgain and RevokeHiding. */
public class HidingTest {

    static MapFrame frame;
    static Viewer viewer;
    /**
     * The first and third holders of the starting map; setup links them.
     */
    static InfoViewHolder whole, part;

    /** Draws "whole PartOf part". */
    @BeforeClass
    public static void start() throws Exception {
        frame = ProgramFixture.start();
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        whole = Ui.item(viewer, 0);
        part = Ui.item(viewer, 2);
        // The PartOf tool is chosen first, so the drag from whole to part draws a PartOf link.
        Ui.click(frame, "PartOf");
        Ui.drag(viewer, Ui.centre(whole), Ui.centre(part));
    }

    static boolean shown(InfoViewHolder h) throws Exception {
        return ProgramFixture.onEdt(() -> h.getInfoView().isShown());
    }

    static int hidden() throws Exception {
        return ProgramFixture.onEdt(() -> {
            int n = 0;
            for (InfoViewHolder h : viewer.getHolders())
                if (h.getInfoData() instanceof Item && !h.getInfoView().isShown())
                    n++;
            return n;
        });
    }

    /** A key press as the canvas' key listener gets it (no focus owner under the test, so not through Swing's bindings). */
    static void key(int code, int modifiers) throws Exception {
        ProgramFixture.run(() -> {
            Component canvas = viewer.getCanvas();
            // Each listener is called directly, since the event is never dispatched through the
            // component.
            for (java.awt.event.KeyListener l : canvas.getKeyListeners())
                l.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Selects only the holder: a click on empty canvas, then on it. */
    static void select(InfoViewHolder h) throws Exception {
        // A zero-length drag on a point assumed to be empty clears the selection before the holder
        // is picked.
        Ui.drag(viewer, new java.awt.Point(680, 10), new java.awt.Point(680, 10));
        Ui.drag(viewer, Ui.centre(h), Ui.centre(h));
    }

    @Test
    public void itemPopupHidePartsAndShowParts() throws Exception {
        select(whole);
        Ui.rightClickAt(viewer, Ui.centre(whole));
        Ui.popup("HideParts");
        assertFalse("the part is hidden", shown(part));
        assertTrue(shown(whole));
        Ui.rightClickAt(viewer, Ui.centre(whole));
        Ui.popup("ShowParts");
        assertTrue("the part shows again", shown(part));
    }

    @Test
    public void showOrHideConnectedThenHideAgainAndRevokeHidingFromToolbarMenuAndKeys() throws Exception {
        select(part);
        // Registered before ShowOrHideConnected, which asks for confirmation with OK.
        Ui.answer(d -> Ui.press(d, Messages.get("OK")));
        Ui.click(frame.getToolBarPanel(), "ShowOrHideConnected");
        int hidden = hidden();
        // Kept as the expected count for each later "hide again" step.
        assertEquals("all but the part (no links start there) are hidden", 2, hidden);
        Ui.click(frame.getToolBarPanel(), "RevokeHiding");
        assertEquals(0, hidden());
        Ui.click(frame.getToolBarPanel(), "HideAgain");
        // HideAgain repeats the last hiding, and no dialog is registered this time.
        assertEquals("hidden again without asking", hidden, hidden());
        Ui.click(frame, "RevokeHiding");
        assertEquals(0, hidden());
        key(KeyEvent.VK_F7, KeyEvent.SHIFT_MASK);
        assertEquals("Shift-F7 hides again", hidden, hidden());
        key(KeyEvent.VK_F7, KeyEvent.CTRL_MASK);
        assertEquals("Ctrl-F7 revokes", 0, hidden());
        // Plain F7 asks again, so another OK answer is registered first.
        Ui.answer(d -> Ui.press(d, Messages.get("OK")));
        key(KeyEvent.VK_F7, 0);
        assertEquals("F7 asks and hides", hidden, hidden());
        // Leaves nothing hidden in the shared view.
        key(KeyEvent.VK_F7, KeyEvent.CTRL_MASK);
    }
}
