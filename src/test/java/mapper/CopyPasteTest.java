/*
 * Copies every item and link of the started program's first window and pastes them once. It checks
 * that the copies are new objects, that each copied link joins two copies, and that each original
 * has a same-named copy. It then pastes until the unlicensed limit is reached and checks that one
 * more paste is refused with a message.
 */
package mapper;

import static org.junit.Assert.*;

import java.util.LinkedList;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** Edit > Copy and Edit > Paste of the selected items with the links between them. */
public class CopyPasteTest {

    static MapFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = ProgramFixture.start();
    }

    @Test
    public void pasteCopiesTheSelectedItemsAndTheirLinksUntilTheItemLimit() throws Exception {
        LinkedList<Item> items = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        LinkedList<Link> links = ProgramFixture.onEdt(() -> Ui.data(frame, Link.class));
        Ui.click(frame, "SelectAll");
        Ui.click(frame, "Copy");
        Ui.click(frame, "Paste");
        LinkedList<Item> newItems = ProgramFixture.onEdt(() -> Ui.data(frame, Item.class));
        LinkedList<Link> newLinks = ProgramFixture.onEdt(() -> Ui.data(frame, Link.class));
        // After Select All, Copy and Paste, both counts exactly double.
        assertEquals(2 * items.size(), newItems.size());
        assertEquals(2 * links.size(), newLinks.size());
        // Removing the originals leaves only the pasted copies to check.
        newItems.removeAll(items);
        newLinks.removeAll(links);
        for (Link l : newLinks)
            assertTrue("a copied link joins the copies", newItems.contains(l.getStartItem()) && newItems.contains(l.getEndItem()));
        for (Item i : items)
            assertTrue("a copy of " + i.getName(), newItems.stream().anyMatch(c -> c.getName().equals(i.getName())));
        // the licence-less limit: paste is refused once 25 items and links are there
        while (ProgramFixture.onEdt(() -> !frame.getDataSet().isFull()))
            Ui.click(frame, "Paste");
        int full = ProgramFixture.onEdt(() -> frame.getDataSet().size());
        // The InfoDialog answer is set up before the refused paste; told.get waits until the
        // dialog has shown and been disposed.
        java.util.concurrent.CompletableFuture<JDialog> told = Ui.answer(app.dialog.InfoDialog.class, JDialog::dispose);
        Ui.click(frame, "Paste");
        assertNotNull("the limit is told", told.get());
        // The refused paste leaves the data set's size at the full count.
        assertEquals(full, ProgramFixture.onEdt(() -> frame.getDataSet().size()).intValue());
    }
}
