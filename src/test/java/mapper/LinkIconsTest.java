/*
 * Checks how an item's value in a link dimension shows up in the running program: as a link icon
 * whose tooltip is the value, as a description tooltip, as a click that reaches the desktop
 * opener, and as a popup entry that opens a file. The class setup starts the program once in a
 * fresh home folder, adds the dimension and keeps the first item's holder and data in static
 * fields. Every test reuses these fields, so each test first sets the value it needs.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.NameNewDimensionPage;

/**
 * Tooltips and link icons, the item popup's value entries, and opening an item's value. An item
 * gets a value in a new "calls the OS" dimension (made through Edit dimensions > Add).
 */
public class LinkIconsTest {

    /**
     * Shared by all tests; set once in start, which JUnit runs before any test, and never reset
     * between tests.
     */
    static MapFrame frame;
    static Viewer viewer;
    static InfoViewHolder holder;
    static Item item;

    @BeforeClass
    public static void start() throws Exception {
        // start waits up to 30 seconds for a showing main window with a selected viewer and fails
        // otherwise, so the viewer read next is not null.
        frame = ProgramFixture.start();
        viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        // The dimension must exist before any test runs, because value writes under the name Web.
        addLinkDimension(frame, "Web");
        holder = Ui.item(viewer, 0);
        // item is the data behind holder, so value and icon act on the same item.
        item = (Item) holder.getInfoData();
    }

    /** Adds a dimension whose values call the OS (links) through Edit dimensions > Add. */
    static void addLinkDimension(MapFrame frame, String name) throws Exception {
        Ui.answer(NameNewDimensionPage.class, d -> {
            d.setDimensionName(name);
            d.setCallsOs(true);
            Ui.press(d, Messages.get("OK"));
        });
        Ui.click(frame, "AddDimension");
    }

    /** Sets the item's web value. */
    static void value(String value) throws Exception {
        // Waits on the event dispatch thread, so the new value is in place before the test's next
        // step reads the view.
        ProgramFixture.onEdt(() -> item.setValue("Web", value));
    }

    /** The middle of the item's (only) link icon, at its lower right corner. */
    static Point icon() throws Exception {
        return ProgramFixture.onEdt(() -> {
            // The point lies 8 pixels in from the right edge of the active shower and from the
            // bottom of the view; with the view at (100, 50), a shower width of 120 and a height
            // of 40, it is (212, 82).
            ItemView2D v = (ItemView2D) holder.getInfoView();
            return new Point(v.getPosition().getX() + v.getActiveShower().getWidth() - 8,
                    v.getPosition().getY() + v.getHeight() - 8);
        });
    }

    static boolean urlButtons() throws Exception {
        // The toggle state carries over from earlier tests, so tests read it before clicking.
        return ProgramFixture.onEdt(() -> frame.getToolBarPanel().isUrlSelected());
    }

    @Test
    public void showUrlButtonsToggleShowsTheLinkIconsWithTheValue() throws Exception {
        value("http://example.org/a");
        // Brings the toggle to a known on state, so the two clicks below turn it off and then back
        // on.
        if (!urlButtons())
            Ui.click(frame.getToolBarPanel(), "ShowURLButtons");
        Point p = icon();
        // The event carries only the icon's coordinates, with zero id, time and modifiers; the
        // same event is reused for both tooltip queries.
        MouseEvent at = new MouseEvent(viewer, 0, 0, 0, p.x, p.y, 1, false);
        Ui.click(frame.getToolBarPanel(), "ShowURLButtons");
        assertNull("no icons while the toggle is off", ProgramFixture.onEdt(() -> holder.getTooltip(at)));
        Ui.click(frame.getToolBarPanel(), "ShowURLButtons");
        assertEquals("http://example.org/a", ProgramFixture.onEdt(() -> holder.getTooltip(at)));
    }

    @Test
    public void showDescrAsToolTipToggleShowsTheNoteOnMouseOver() throws Exception {
        // The newline in the description is expected back as a br tag in the HTML tooltip asserted
        // below.
        ProgramFixture.run(() -> item.setDescription("first\nsecond"));
        Point p = Ui.centre(holder);
        // Turns the tooltip toggle off if it is on, so the first mouse move must give no tooltip.
        if (ProgramFixture.onEdt(() -> frame.getToolBarPanel().isTooltipSelected()))
            Ui.click(frame.getToolBarPanel(), "ShowDescrAsToolTip");
        Ui.mouse(viewer, MouseEvent.MOUSE_MOVED, p, 0, 0, false);
        assertNull(ProgramFixture.onEdt(() -> viewer.getCanvas().getToolTipText()));
        Ui.click(frame.getToolBarPanel(), "ShowDescrAsToolTip");
        Ui.mouse(viewer, MouseEvent.MOUSE_MOVED, p, 0, 0, false);
        assertEquals("<html>first<br>second<br>", ProgramFixture.onEdt(() -> viewer.getCanvas().getToolTipText()));
    }

    @Test
    public void clickOnALinkIconReachesTheDesktopOpener() throws Exception {
        // OPENER_LOG names the file the opener writes to; the path is read before the assumption
        // but used only after it.
        File log = new File(System.getenv().getOrDefault("OPENER_LOG", "/tmp/opener.log"));
        // runs only with the stand-ins of stubs/ first on PATH and DESKTOP_SESSION set (see README)
        Assume.assumeTrue(System.getenv("DESKTOP_SESSION") != null && System.getenv("PATH").contains("stubs"));
        value("http://example.org/clicked");
        if (!urlButtons())
            Ui.click(frame.getToolBarPanel(), "ShowURLButtons");
        Point p = icon();
        ProgramFixture.run(() -> viewer.setSelectedHolder(holder));
        Ui.clickAt(viewer, p, 1);
        // Polls every 100 ms for up to 5 seconds, because the opener runs outside the JVM; if the
        // log never appears, the readString in the assertion throws NoSuchFileException rather
        // than returning false.
        long end = System.currentTimeMillis() + 5000;
        while (!(log.exists() && Files.readString(log.toPath()).contains("http://example.org/clicked"))
                && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertTrue("the opener got the value", Files.readString(log.toPath()).contains("http://example.org/clicked"));
    }

    @Test
    public void itemPopupValueEntryOpensAnI2bValueInTheProgram() throws Exception {
        // user.home here is the fresh temporary folder that ProgramFixture.start set.
        String file = System.getProperty("user.home") + "/i2brain/data/Brainstorming.i2b";
        value(file);
        // Counts the showing main windows first, so the wait below can tell when one more appears.
        int frames = ProgramFixture.onEdt(() -> shownFrames());
        Ui.rightClickAt(viewer, Ui.centre(holder));
        Ui.popup(file);
        // Waits up to 10 seconds for the count to change; the assertion then needs exactly one
        // more window, so two new windows also fail.
        long end = System.currentTimeMillis() + 10000;
        while (ProgramFixture.onEdt(() -> shownFrames()) == frames && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertEquals("the file opens in a new window", frames + 1, ProgramFixture.onEdt(() -> shownFrames()).intValue());
    }

    static int shownFrames() {
        // Only showing MapFrame instances count; Frame.getFrames also returns frames that are
        // hidden or no longer displayable.
        int n = 0;
        for (Frame f : Frame.getFrames())
            if (f instanceof MapFrame && f.isShowing())
                n++;
        return n;
    }
}
