/*
 * Hands argument arrays to the running program's openArguments on the event thread and checks the
 * maps that result. openMapWithDimensions copies the bundled Brainstorming map into a temporary
 * folder under a new name, opens it and adds the dimensions Colour, Cost and Size. The tests then
 * pass that path followed by -addItem groups, whose -Colour, -Cost and -Size options match those
 * labels. Windows are found by title. All tests share one started program, so maps opened by one
 * test stay open during the next.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.ExtrasDialog;
import app.dialog.ImportWizard;

/** The command line's arguments as the running program takes them (Application.openArguments). */
public class CommandLineTest {
    static MapFrame frame;
    static File dir;

    @BeforeClass
    public static void startProgram() throws Exception {
        frame = ProgramFixture.start();
        dir = Files.createTempDirectory("maps").toFile();
    }

    /** Opens a copy of a map with the dimensions Colour, Cost and Size; returns its path. */
    static String openMapWithDimensions(String name) throws Exception {
        // Files.copy without a replace option fails if the target exists, so each test uses a file
        // name of its own.
        File file = new File(dir, name);
        Files.copy(new File("app/data/Brainstorming.i2b").toPath(), file.toPath());
        ProgramFixture.run(() -> {
            try {
                frame.getApp().openFile(file.getPath());
            } catch (java.io.IOException e) {
                // A failed open is rethrown as an AssertionError so it fails the test instead of
                // passing unnoticed.
                throw new AssertionError(e);
            }
            MapFrame f = window(name);
            // These labels are the ones the -Colour, -Cost and -Size options in the argument
            // arrays refer to.
            for (String d : new String[] { "Colour", "Cost", "Size" })
                f.addDimension(new DimDesc(f, d, MapFrame.nextId()));
        });
        return file.getPath();
    }

    static MapFrame window(String title) {
        // Title matching drops ".i2b" and takes the first showing MapFrame whose title contains
        // the rest, so "One.i2b" matches a window titled with "One".
        for (Frame f : Frame.getFrames())
            if (f instanceof MapFrame && f.isShowing() && f.getTitle().contains(title.replace(".i2b", "")))
                return (MapFrame) f;
        return null;
    }

    static void openArguments(String... args) throws Exception {
        ProgramFixture.run(() -> {
            try {
                frame.getApp().openArguments(args);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void addItemAddsAnItemWithItsValuesToTheRunningProgramsMap() throws Exception {
        String path = openMapWithDimensions("One.i2b");
        MapFrame f = ProgramFixture.onEdt(() -> window("One"));
        // The item is looked up below as "Late idea", without the " - Mozilla Firefox" that
        // follows in the -name value.
        openArguments(path, "-addItem", "-name", "Late idea - Mozilla Firefox", "-Colour", "red");
        Item item = Ui.itemNamed(f, "Late idea");
        assertNotNull(item);
        assertEquals("red", ProgramFixture.onEdt(() -> item.getValue("Colour")));
        // Four items: the three of the copied map plus the one added, the same base count the next
        // test uses as 3 + 5.
        assertEquals(4, (int) ProgramFixture.onEdt(() -> f.getDataSet().countItems()));
    }

    @Test
    public void threeValuesAndFurtherAddItemsAreAllTaken() throws Exception {
        String path = openMapWithDimensions("Many.i2b");
        MapFrame f = ProgramFixture.onEdt(() -> window("Many"));
        // Five -addItem groups in one call: A sets all three values, B sets one and C to E set
        // none. Every group must be taken, not just the first.
        openArguments(path, "-addItem", "-name", "A", "-Colour", "red", "-Cost", "5", "-Size", "big",
                "-addItem", "-name", "B", "-Colour", "blue", "-addItem", "-name", "C", "-addItem", "-name", "D",
                "-addItem", "-name", "E");
        Item a = Ui.itemNamed(f, "A");
        assertEquals("red 5 big", ProgramFixture.onEdt(() -> a.getValue("Colour") + " " + a.getValue("Cost") + " " + a.getValue("Size")));
        Item b = Ui.itemNamed(f, "B");
        assertEquals("blue", ProgramFixture.onEdt(() -> b.getValue("Colour")));
        for (String n : new String[] { "C", "D", "E" })
            assertNotNull(n, Ui.itemNamed(f, n));
        assertEquals(3 + 5, (int) ProgramFixture.onEdt(() -> f.getDataSet().countItems()));
        // The -addItem flag must not be read as a value option that creates a dimension of that
        // name.
        assertNull(ProgramFixture.onEdt(() -> f.getDimensions().findDimension("addItem")));
    }

    @Test
    public void addItemIsRefusedWhenTheUnlicensedLimitIsReached() throws Exception {
        String path = openMapWithDimensions("Full.i2b");
        MapFrame f = ProgramFixture.onEdt(() -> window("Full"));
        ProgramFixture.run(() -> {
            // Fills the data set directly through addNewItem until isFull reports the unlicensed
            // limit, without going through the command line.
            while (!f.getDataSet().isFull()) {
                Item item = new Item(f);
                item.initId();
                item.initValues();
                f.addNewItem(null, item, 0);
            }
        });
        // Size before the refused -addItem; it must stay the same, and an InfoDialog must show
        // instead.
        int before = ProgramFixture.onEdt(() -> f.getDataSet().size());
        openArguments(path, "-addItem", "-name", "I26", "-Colour", "x");
        assertNull(Ui.itemNamed(f, "I26"));
        assertEquals(before, (int) ProgramFixture.onEdt(() -> f.getDataSet().size()));
        assertTrue("the limit's message", ProgramFixture.onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof app.dialog.InfoDialog && w.isShowing()) {
                    // The limit's message is disposed once found, so no stray window is left for
                    // later tests.
                    w.dispose();
                    return true;
                }
            return false;
        }));
    }

    /**
     * Sets the Favenet choice in the Extras dialog. The answer is set up first, then the Options
     * entry that opens the dialog is clicked.
     */
    static void favenetOption(String choice) throws Exception {
        Ui.answerModal(ExtrasDialog.class, d -> {
            Ui.press(d, Messages.get(choice));
            Ui.press(d, "OK");
        });
        Ui.click(frame, "Options");
    }

    @Test
    public void aFavenetMapOffersTheWizardUnlessOptionsSayAlwaysUseIt() throws Exception {
        File favenet = new File(dir, "favenet.i2b");
        Files.copy(new File("app/data/Brainstorming.i2b").toPath(), favenet.toPath());

        // In ask mode, opening a Favenet map offers the import wizard. Disposing the wizard
        // declines it, so no window for the map opens.
        favenetOption("AskAboutFavenet");
        boolean[] offered = new boolean[1];
        Ui.answerModal(ImportWizard.class, d -> {
            offered[0] = true;
            d.dispose();
            Ui.answerModal(ImportWizard.class, again -> again.dispose()); // the new empty window offers it too
        });
        Thread.sleep(200);
        openArguments(favenet.getPath());
        assertTrue("the wizard", offered[0]);
        assertNull(ProgramFixture.onEdt(() -> window("favenet")));

        // In always mode, the map is opened straight into its own window, without the wizard.
        favenetOption("AlwaysUseFavenet");
        openArguments(favenet.getPath());
        assertNotNull(ProgramFixture.onEdt(() -> window("favenet")));
    }
}
