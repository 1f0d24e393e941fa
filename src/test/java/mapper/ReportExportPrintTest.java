/*
 * Drives the report, image export and print preview through the program's menus on one prepared
 * map, then checks the written files and the painted pixels. A class setup adds two dimensions to
 * the first-start map, gives its items values, colours the viewer and sets its totals column. Each
 * test arms the answer to a dialog or file dialog before the click that opens it, and collects
 * what it needs into arrays or lists that the lambdas fill. The static frame, viewer and temp
 * folder are shared by all tests. Helpers find preview pages, find check boxes by label, paint
 * pages into images and count dark pixels.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.dialog.PrintPreviewDialog;
import app.dialog.ReportDialog;

/**
 * View > Report and its Save, View > CreateJPG with the image map, File > PrintPreview (menu and tool
 * bar, plain and swim-lane viewer). The swim-lane test opens a viewer, so it runs last (name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportExportPrintTest {

    /**
     * Main window, started once in the class setup and shared by all tests.
     */
    static MapFrame frame;
    /**
     * The viewer selected at setup, whose legend, totals bar and holders the export and preview
     * tests read.
     */
    static Viewer viewer;
    /**
     * Temp folder that saveAs points file dialogs into, so every export lands here.
     */
    static File dir;

    /** The first-start map (3 items) with the dimensions Colour (red, blue, none) and Cost (10, 11, 12), coloured by Colour, totals of Cost. */
    @BeforeClass
    public static void start() throws Exception {
        frame = ProgramFixture.start();
        dir = Files.createTempDirectory("export").toFile();
        ProgramFixture.run(() -> {
            viewer = frame.getSelectedViewer();
            frame.addDimension(new DimDesc(frame, "Colour", MapFrame.nextId()));
            frame.addDimension(new DimDesc(frame, "Cost", MapFrame.nextId()));
            // n counts only holders whose data is an Item: the first item gets red and Cost 10,
            // the second blue and 11, the third no colour and 12.
            int n = 0;
            for (Object h : viewer.getHolders())
                if (((InfoViewHolder) h).getInfoData() instanceof Item) {
                    Item item = (Item) ((InfoViewHolder) h).getInfoData();
                    if (n < 2)
                        item.setValue("Colour", n == 0 ? "red" : "blue");
                    item.setValue("Cost", String.valueOf(10 + n++));
                }
            // Colouring by Colour and totalling Cost gives the legend band and totals bar that the
            // image and preview checks look for.
            viewer.setDimension("Colour");
            viewer.getTotalsPanel().setColumn("Cost");
            // The total is recomputed and the root pane revalidated after all values are set, so
            // the totals bar and legend are laid out before the tests read their heights.
            viewer.getTotalsPanel().updateTotal(viewer);
            viewer.getRootPane().revalidate();
        });
    }

    /**
     * CreateJPG first asks for a file name, then for a dimension, answered with Colour, so each
     * item with a colour gets a link area.
     */
    @Test
    public void createJpgWritesTheViewerWithTotalsAndLegendAndAMapAreaPerItemWithAValue() throws Exception {
        // The answer gives the bare name map, and the test reads map.jpg and map.jpg.map, so the
        // export adds both endings itself.
        saveAs("map", new String[1]);
        Ui.answer(d -> { // which dimension holds the addresses
            for (Component c : Ui.all(d))
                if (c instanceof JList)
                    ((JList) c).setSelectedValue("Colour", false);
            Ui.press(d, Messages.getLabel("OK"));
        });
        Ui.click(frame, "CreateJPG");
        BufferedImage img = ImageIO.read(new File(dir, "map.jpg"));
        String map = new String(Files.readAllBytes(new File(dir, "map.jpg.map").toPath()));
        // Heights are read on the event thread after the export, so the bands checked below match
        // the layout that was drawn.
        int legend = ProgramFixture.onEdt(() -> viewer.getColourLegend().getHeight());
        int totals = ProgramFixture.onEdt(() -> viewer.getTotalsPanel().getHeight());
        // With image height h, the legend band spans h - legend to h and the totals band spans h -
        // legend - totals to h - legend; more than 50 dark pixels in a band counts as drawn.
        int h = img.getHeight();
        assertTrue("legend drawn at the bottom", dark(img, 0, h - legend, img.getWidth(), h) > 50);
        assertTrue("totals bar drawn above it", dark(img, 0, h - legend - totals, img.getWidth(), h - legend) > 50);
        assertTrue(map.startsWith("<img src=\"" + new File(dir, "map.jpg").getPath() + "\" usemap=\"#pagemap\""));
        // Splitting on <area gives one more piece than there are areas, so 2 means the third item,
        // which has no Colour, got no area.
        assertEquals("one area per item with a colour", 2, map.split("<area").length - 1);
        assertTrue(map.contains("alt=\"Add your ideas\" href=\"blue\""));
        // The regex keeps only the coords attribute of the red item's area, and splitting on comma
        // and space yields x0, y0, x1, y1; dark() reads these as a rectangle, and more than 100
        // dark pixels there shows the area covers the drawn item.
        String[] c = map.replaceAll("(?s).*alt=\"Welcome to i2Brain\" href=\"red\" coords=\"([^\"]*)\".*", "$1").split(", ");
        assertTrue("the area lies on the item in the image", dark(img, Integer.parseInt(c[0]), Integer.parseInt(c[1]),
                Integer.parseInt(c[2]), Integer.parseInt(c[3])) > 100);
    }

    /**
     * One preview dialog is answered once and its page panels are captured four times: portrait as
     * opened, landscape, landscape at 50 %, and portrait at a computed scale.
     */
    @Test
    public void printPreviewShowsThePagesByOrientationAndScale() throws Exception {
        List<List<Component>> pages = new ArrayList<>();
        java.awt.Dimension[] area = new java.awt.Dimension[1];
        Ui.answer(d -> {
            // The finally hides the dialog even when a lookup or assertion inside fails, so the
            // preview does not stay open.
            try {
                pages.add(pages(d));
                Ui.press(d, Messages.getLabel("Landscape"));
                pages.add(pages(d));
                // The parent of the first landscape page is the panel the pages are laid out in;
                // its preferred size bounds the pages checked below.
                area[0] = pages.get(1).get(0).getParent().getPreferredSize();
                for (Component c : Ui.all(d))
                    if (c instanceof JSpinner)
                        ((JSpinner) c).setValue(50);
                pages.add(pages(d));
                // the scale at which the drawing is just taller than a page less its 15-point bands at top and bottom
                int h = new ViewerPrinter(viewer.getHolders(), viewer).computePageSize().height;
                // Example: with an imageable height of 730 points and a drawing 500 units tall,
                // (730 - 30) * 100 / 500 = 140, plus 1 gives 141 %, just over one page height.
                int scale = (int) ((java.awt.print.PrinterJob.getPrinterJob().defaultPage().getImageableHeight() - 30) * 100 / h) + 1;
                Ui.press(d, Messages.getLabel("Portrait"));
                for (Component c : Ui.all(d))
                    if (c instanceof JSpinner)
                        ((JSpinner) c).setValue(scale);
                pages.add(pages(d));
            } finally {
                d.setVisible(false);
            }
        });
        Ui.click(frame, "PrintPreview");
        // 470 units wide at 150 % need two pages across; at 50 % one
        assertEquals(2, pages.get(0).size());
        // The first page must be taller than wide in portrait; render paints grey behind it, so a
        // white corner pixel shows that the page drew its own sheet.
        java.awt.Dimension size = pages.get(0).get(0).getPreferredSize();
        assertTrue("portrait", size.height > size.width);
        BufferedImage img = render(pages.get(0).get(0), "/tmp/tprint_preview_page.png");
        assertTrue("items, legend and footer drawn", dark(img, 0, 0, img.getWidth(), img.getHeight()) > 2000);
        assertEquals("a white sheet", java.awt.Color.WHITE.getRGB(), img.getRGB(4, 4));
        size = pages.get(1).get(0).getPreferredSize();
        assertTrue("landscape", size.width > size.height);
        // Every landscape page must end inside the area's preferred size, so none lies where it
        // cannot be scrolled to.
        for (Component page : pages.get(1))
            assertTrue("page within the scrolled area", page.getX() + page.getWidth() <= area[0].width && page.getY() + page.getHeight() <= area[0].height);
        // At 50 % the landscape drawing fits on a single page.
        assertEquals(1, pages.get(2).size());
        // The distinct y positions of the last capture's pages count the rows, and two rows show
        // the computed scale pushed the drawing past one page height.
        assertEquals("two rows of pages", 2, pages.get(3).stream().mapToInt(Component::getY).distinct().count());
    }

    /**
     * The report text is captured three times: as opened, with aspect names shown, and with line
     * numbers as well; Save then writes the last text.
     */
    @Test
    public void reportListsTheShownItemsWithItsOptionsAndSaveWritesReportTxt() throws Exception {
        String[] suggested = new String[1];
        List<String> texts = new ArrayList<>();
        // saveAs also records the name the file dialog suggests, which must be Report.txt.
        saveAs("Report.txt", suggested);
        Ui.answer(d -> {
            try {
                javax.swing.JTextArea area = ((ReportDialog) d).getTextArea();
                texts.add(area.getText());
                // doClick(0) toggles the box with no press delay, and the text area is read right
                // after each toggle to see the report rebuilt.
                box(d, "ShowAspectNames").doClick(0);
                texts.add(area.getText());
                box(d, "ShowLineNumbers").doClick(0);
                texts.add(area.getText());
                Ui.press(d, Messages.getLabel("Save"));
            } finally {
                d.setVisible(false);
            }
        });
        Ui.click(frame, "Report");
        // \R splits on any line break, so the plain report has one line per item, three for the
        // first-start map.
        String[] plain = texts.get(0).split("\\R");
        assertEquals(3, plain.length);
        // Plain lines list quoted values without names, in the order name, Colour, Cost,
        // description; the second item carries blue and 11 from the setup.
        assertEquals("\"Add your ideas\", \"blue\", \"11\", \"Click New item in the tool bar, or use the Insert menu."
                + " Double-click an item to edit it.\"", plain[1]);
        // With aspect names on, each value except the item name is written as Name = value.
        assertTrue(texts.get(1).startsWith("\"Welcome to i2Brain\", Colour = \"red\", Cost = \"10\", Description = \"i2Brain maps"));
        // Line numbers add an N. prefix; the third item shows an empty Colour because the setup
        // coloured only the first two.
        assertTrue(texts.get(2).split("\\R")[2].startsWith("3. \"Link them\", Colour = \"\", Cost = \"12\", Description = "));
        assertEquals("Report.txt", suggested[0]);
        // The saved file must equal the last shown text exactly, names and numbers included.
        assertEquals(texts.get(2), new String(Files.readAllBytes(new File(dir, "Report.txt").toPath())));
    }

    /**
     * Opening a swim-lane viewer by Colour makes it the selected viewer, so the preview from the
     * tool bar works on it.
     */
    @Test
    public void swimLaneViewerPrintPreviewFromTheToolBarPaintsTheLaneHeader() throws Exception {
        Ui.answer(d -> { // lanes by which dimension
            for (Component c : Ui.all(d))
                if (c instanceof JList)
                    ((JList) c).setSelectedValue("Colour", false);
            Ui.press(d, Messages.getLabel("OK"));
        });
        Ui.click(frame, "NewSwimLaneViewer");
        assertTrue(ProgramFixture.onEdt(() -> frame.getSelectedViewer()) instanceof ViewerSwimLane);
        List<Component> pages = new ArrayList<>();
        Ui.answer(d -> {
            pages.addAll(pages(d));
            d.setVisible(false);
        });
        // The click goes through the content pane, where the tool bar button is found, rather than
        // the menu bar.
        Ui.click(frame.getContentPane(), "PrintPreview");
        assertEquals(2, pages.size());
        BufferedImage img = render(pages.get(0), "/tmp/tprint_lane_page.png");
        int orange = 0; // the lane header's yellow-orange band at the top of the first page
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight() / 4; y++) {
                java.awt.Color p = new java.awt.Color(img.getRGB(x, y));
                // A pixel counts as orange when red is over 200, green is between 150 and 230 and
                // blue is under 80; more than 300 such pixels in the top quarter show that the
                // header band was drawn.
                if (p.getRed() > 200 && p.getGreen() > 150 && p.getGreen() < 230 && p.getBlue() < 80)
                    orange++;
            }
        assertTrue(orange > 300);
    }

    /** Answers the next native file dialog with the name in the temp folder; keeps the suggested name. */
    static void saveAs(String name, String[] suggested) {
        // The one-element array lets the lambda hand the suggested name out; the directory needs a
        // trailing separator, and hiding the dialog lets the export continue with that path.
        Ui.answerModal(FileDialog.class, fd -> {
            suggested[0] = fd.getFile();
            fd.setDirectory(dir.getPath() + File.separator);
            fd.setFile(name);
            fd.setVisible(false);
        });
    }

    /**
     * Collects the preview's page panels by simple class name in component order; the assert fails
     * early if some other dialog was answered.
     */
    static List<Component> pages(JDialog d) {
        assertTrue(d instanceof PrintPreviewDialog);
        List<Component> out = new ArrayList<>();
        for (Component c : Ui.all(d))
            if (c.getClass().getSimpleName().equals("PagePanel"))
                out.add(c);
        return out;
    }

    /**
     * Matches a check box by its translated label and throws when none matches, so a missing
     * option fails at the lookup.
     */
    static JCheckBox box(JDialog d, String key) {
        for (Component c : Ui.all(d))
            if (c instanceof JCheckBox && Messages.get(key).equals(((JCheckBox) c).getText()))
                return (JCheckBox) c;
        throw new AssertionError("no box " + key);
    }

    /** Paints the preview page on grey (it draws its own sheet) and writes it as PNG (for a look). */
    static BufferedImage render(Component page, String png) throws Exception {
        // The page is sized to its preferred size first, since an unsized component has width or
        // height 0, which BufferedImage rejects.
        BufferedImage img = ProgramFixture.onEdt(() -> {
            page.setSize(page.getPreferredSize());
            BufferedImage i = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = i.getGraphics();
            g.setColor(java.awt.Color.GRAY);
            g.fillRect(0, 0, i.getWidth(), i.getHeight());
            page.paint(g);
            return i;
        });
        ImageIO.write(img, "png", new File(png));
        return img;
    }

    /** Pixels clearly darker than white in the rectangle. */
    static int dark(BufferedImage img, int x0, int y0, int x1, int y1) {
        // The blue, green and red bytes are summed; white gives 765, so a sum under 600 is clearly
        // darker, and mid grey 128, 128, 128 sums to 384 and counts.
        int n = 0;
        // Bounds are clamped to the image, so a rectangle partly outside it counts only its inside
        // pixels, and an empty or reversed one counts 0.
        for (int x = Math.max(0, x0); x < Math.min(x1, img.getWidth()); x++)
            for (int y = Math.max(0, y0); y < Math.min(y1, img.getHeight()); y++)
                if ((img.getRGB(x, y) & 0xff) + (img.getRGB(x, y) >> 8 & 0xff) + (img.getRGB(x, y) >> 16 & 0xff) < 600)
                    n++;
        return n;
    }
}
