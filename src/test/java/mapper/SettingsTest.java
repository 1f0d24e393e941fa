/*
 * Checks that settings chosen in the program's dialogs take effect and persist. File > Options
 * writes an ini file in the product folder, which a fresh IniFileSettings reads back. View >
 * Options changes the selected viewer on Enter and not on Esc. A language change relabels menus
 * and dialogs, and the help, site and search commands reach the desktop opener or a file dialog.
 * Each test arms the answer to a modal dialog before the click that opens it, and opened()
 * measures what the opener log gains while a task runs. All tests share one frame and its
 * settings.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.AboutDialog;
import app.dialog.ExtrasDialog;
import app.dialog.LanguageDialog;
import app.dialog.MissingLicenceDialog;
import app.dialog.ViewerOptionsDialog;

/**
 * File > Options, View > Options, language, help, About, search files and the licence notice,
 * through the program's menus and dialogs. Help and site addresses reach the opener stand-in
 * (run with PATH=stubs:$PATH DESKTOP_SESSION=gnome; it writes to $OPENER_LOG).
 */
public class SettingsTest {
    /**
     * Main window, started once for all tests; it also supplies the settings, the product folder
     * and the licence state.
     */
    static MapFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        frame = ProgramFixture.start();
    }

    // ---- helpers

    /** The lines the opener stand-in gets while the task runs. */
    static List<String> opened(ThrowingRunnable task) throws Exception {
        // The log path comes from OPENER_LOG or falls back to a default; the lines already present
        // are counted so that only new ones are returned.
        File log = new File(System.getenv().getOrDefault("OPENER_LOG", "/tmp/opener.log"));
        int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        task.run();
        // Waits up to 5 s for the log to grow, then 300 ms more so that a write still in progress
        // can finish.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (!log.exists() || Files.readAllLines(log.toPath()).size() == before))
            Thread.sleep(100);
        Thread.sleep(300);
        List<String> lines = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<>();
        // min guards against a log that shrank during the task, which would otherwise make subList
        // throw.
        return lines.subList(Math.min(before, lines.size()), lines.size());
    }

    /**
     * Lets task lambdas throw checked exceptions, which Runnable does not allow.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * The ini file sits in the product directory of the frame's source data, and tests read it as
     * text to see what was saved.
     */
    static File ini() {
        return new File(frame.getSourceData().getProductDir(), "i2brain.ini");
    }

    // ---- File > Options

    @Test
    public void fileOptionsAreKeptInTheIniFileAndReadBackAndTheLookAndFeelAppliesToAllWindows() throws Exception {
        // The answer sets three options, switches the source choice back to asking, which reads
        // back as false below, and picks Nimbus in the first combo box.
        Ui.answerModal(ExtrasDialog.class, d -> {
            d.setAskLinkName(true);
            d.setShowClipArts(true);
            d.setGridSize(12);
            Ui.press(d, Messages.get("AskAboutFavenet"));
            Ui.all(d, JComboBox.class).get(0).setSelectedItem("Nimbus");
            SwingUtilities.invokeLater(() -> Ui.press(d, Messages.getLabel("OK"))); // after the switch
        });
        Ui.click(frame, "Options");

        // Nimbus is built on Synth, so a menu bar UI class whose name holds Synth shows that the
        // switch reached the existing window.
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        assertTrue(ProgramFixture.onEdt(() -> frame.getJMenuBar().getUI().getClass().getName().contains("Synth")));
        String text = new String(Files.readAllBytes(ini().toPath()));
        assertTrue(text, text.contains("AskLinkName=true") && text.contains("GridSize=12"));
        // the next start reads the file again
        SettingsStore next = new IniFileSettings(frame.getApp());
        next.load();
        assertTrue(next.isAskLinkName());
        assertTrue(next.isShowClipArtToolbar());
        assertEquals(12, next.getGridSize());
        // Asking rather than always using reads back as false.
        assertFalse(next.isReadFavenet());
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", next.getLookAndFeel());
    }

    @Test
    public void savingOptionsWithTheLookAndFeelUntouchedWritesNoneOrKeepsTheStoredOne() throws Exception {
        // First half: with no look and feel stored, as in a fresh home, saving after editing only
        // the grid must write no LookAndFeel line.
        Application app = frame.getApp();
        ProgramFixture.run(() -> app.getSettings().settings.remove("LookAndFeel")); // none chosen, as in a fresh home
        // fresh is created after the removal, so it starts from the state with no look and feel.
        ViewerStateHolder fresh = new StoredExtrasOptions(app);
        Ui.answerModal(ExtrasDialog.class, d -> {
            d.setGridSize(9);
            Ui.press(d, Messages.getLabel("OK"));
        });
        // edit runs the options dialog directly, not through the menu, and the answer above
        // handles it.
        ProgramFixture.run(() -> fresh.edit(frame));
        String text = new String(Files.readAllBytes(ini().toPath()));
        assertTrue(text, text.contains("GridSize=9") && !text.contains("LookAndFeel"));

        // Second half: a stored Metal look and feel must survive a save that leaves the look and
        // feel untouched.
        ProgramFixture.run(() -> app.getSettings().setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"));
        ViewerStateHolder atNextStart = new StoredExtrasOptions(app);
        Ui.answerModal(ExtrasDialog.class, d -> {
            d.setGridSize(7);
            Ui.press(d, Messages.getLabel("OK"));
        });
        ProgramFixture.run(() -> atNextStart.edit(frame));

        SettingsStore next = new IniFileSettings(app);
        next.load();
        assertEquals(7, next.getGridSize());
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", next.getLookAndFeel());
    }

    /** File > Options, answered by the action. */
    static void fileOptions(Consumer<ExtrasDialog> action) throws Exception {
        // The answer is set up before the click that opens the dialog.
        Ui.answerModal(ExtrasDialog.class, action);
        Ui.click(frame, "Options");
    }

    /**
     * Three opens: choose asking and press OK; choose always and press Cancel; then read the
     * choice shown. Cancel must discard the always choice in the dialog and in the ini file, and
     * the OK in the last open saves, so the reload shows the stored state.
     */
    @Test
    public void aCancelledFavenetChoiceDoesNotComeBackAtTheNextOpen() throws Exception {
        fileOptions(d -> {
            Ui.press(d, Messages.get("AskAboutFavenet"));
            Ui.press(d, Messages.getLabel("OK"));
        });
        fileOptions(d -> {
            Ui.press(d, Messages.get("AlwaysUseFavenet"));
            Ui.press(d, Messages.getLabel("Cancel"));
        });
        boolean[] always = new boolean[1];
        fileOptions(d -> {
            always[0] = d.isAlwaysUseFavenet();
            d.setGridSize(5);
            Ui.press(d, Messages.getLabel("OK"));
        });
        assertFalse("the stored choice shows", always[0]);
        SettingsStore next = new IniFileSettings(frame.getApp());
        next.load();
        assertFalse(next.isReadFavenet());
    }

    // ---- View > Options

    static ViewerOptionsDialog viewOptions(Consumer<ViewerOptionsDialog> action) throws Exception {
        // A one-element array lets the lambda hand out the dialog it answered.
        ViewerOptionsDialog[] seen = new ViewerOptionsDialog[1];
        Ui.answerModal(ViewerOptionsDialog.class, d -> {
            seen[0] = d;
            action.accept(d);
        });
        // The View menu itself is clicked because File also has an Options entry.
        Ui.click(frame.getJMenuBar().getMenu(2), "Options"); // View
        return seen[0];
    }

    /**
     * Esc in the first text field must close without applying, so a grid of 30 never reaches the
     * viewer, while Enter applies the grid, shadow, arrows and style.
     */
    @Test
    public void viewOptionsEnterAppliesTheChosenStyleGridShadowAndArrowsAndEscClosesWithoutApplying() throws Exception {
        Viewer viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        viewOptions(d -> {
            d.setGridSize(30);
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ESCAPE, 0);
        });
        assertNotEquals(30, (int) ProgramFixture.onEdt(() -> viewer.getOptions().getGridSize()));

        String[] style = new String[1];
        viewOptions(d -> {
            d.setGridSize(20);
            d.setShadow(false);
            d.setDashedArrows(true);
            // The radio button's text is kept so the reopened dialog can be checked for the same
            // selected style.
            AbstractButton gradient = Ui.all(d, javax.swing.JRadioButton.class).get(2); // a style radio
            gradient.doClick(0);
            style[0] = gradient.getText();
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ENTER, 0);
        });
        assertEquals(20, (int) ProgramFixture.onEdt(() -> viewer.getOptions().getGridSize()));
        String[] shown = new String[1];
        boolean[] shadow = new boolean[2];
        // A third open reads the dialog's state back and closes with Esc, so nothing changes.
        viewOptions(d -> {
            for (javax.swing.JRadioButton b : Ui.all(d, javax.swing.JRadioButton.class))
                if (b.isSelected() && b.getText().equals(style[0]))
                    shown[0] = b.getText();
            shadow[0] = d.isShadow();
            shadow[1] = d.isDashedArrows();
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ESCAPE, 0);
        });
        assertEquals(style[0], shown[0]);
        assertFalse(shadow[0]);
        assertTrue(shadow[1]);
    }

    /**
     * After fit to window is chosen and Enter pressed, the reopened dialog must show fit on and
     * original size off.
     */
    @Test
    public void viewOptionsKeepFitToWindowAndOriginalSizeApartOnOk() throws Exception {
        viewOptions(d -> {
            d.setFitToWindow(true);
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ENTER, 0);
        });
        boolean[] fit = new boolean[2];
        viewOptions(d -> {
            fit[0] = d.isFitToWindow();
            fit[1] = d.isOriginalSize();
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ESCAPE, 0);
        });
        assertTrue("fit to window", fit[0]);
        assertFalse("original size", fit[1]);
    }

    /**
     * A 40 by 40 red PNG is chosen through Browse with original size on; painting the canvas into
     * a 300 by 300 image must show red at (20, 20), inside the image, and not at (20, 80), below
     * its 40 pixels.
     */
    @Test
    public void viewOptionsDrawABrowsedBackgroundImageInItsSizeFromTheTopLeft() throws Exception {
        File dir = Files.createTempDirectory("background").toFile();
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 40, 40);
        javax.imageio.ImageIO.write(red, "png", new File(dir, "red.png"));
        Viewer viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        viewOptions(d -> {
            d.setAppearance(true);
            d.setOriginalSize(true);
            // The file dialog answer is set before Browse opens it.
            Ui.answerFileDialog(dir, "red.png");
            Ui.press(d, Messages.get("Browse"));
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ENTER, 0);
        });
        int[] rgb = ProgramFixture.onEdt(() -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
            viewer.getCanvas().paint(img.getGraphics());
            return new int[] {img.getRGB(20, 20), img.getRGB(20, 80)};
        });
        // Clearing the field that ends with red.png removes the background, so later paints in
        // other tests are not affected.
        viewOptions(d -> { // no image again
            Ui.all(d, JTextField.class).stream().filter(f -> f.getText().endsWith("red.png")).findFirst().get().setText("");
            Ui.key(Ui.all(d, JTextField.class).get(0), KeyEvent.VK_ENTER, 0);
        });
        // rgb was captured before the image was removed, so these checks still see the painted
        // background.
        assertEquals("image at the top left", java.awt.Color.RED.getRGB(), rgb[0]);
        assertNotEquals("in its size", java.awt.Color.RED.getRGB(), rgb[1]);
    }

    // ---- language

    static void chooseLanguage(String box) throws Exception {
        // box is the language's label text; OK is matched by its literal text here, not by a
        // Messages label.
        Ui.answerModal(LanguageDialog.class, d -> {
            Ui.press(d, box);
            Ui.press(d, "OK");
        });
        Ui.click(frame, "ChangeLanguage");
    }

    /**
     * Collects the entries of every top-level menu, one level deep, so only entries sitting
     * directly in a menu are matched.
     */
    static boolean menuShows(String text) throws Exception {
        return ProgramFixture.onEdt(() -> {
            List<JMenuItem> items = new ArrayList<>();
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
                for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem)
                        items.add((JMenuItem) c);
            return items.stream().anyMatch(m -> text.equals(m.getText()));
        });
    }

    /**
     * Switching to German must relabel the menus and the options dialog title, and switching back
     * to English leaves the menus in English for the other tests.
     */
    @Test
    public void changeLanguageRebuildsMenusAndDialogsInGermanAndBackInEnglish() throws Exception {
        chooseLanguage("Deutsch");
        assertTrue(menuShows("Sprache wechseln"));
        assertFalse(menuShows("Change language"));
        String[] title = new String[1];
        Ui.answerModal(ExtrasDialog.class, d -> {
            title[0] = d.getTitle();
            Ui.press(d, Messages.getLabel("Cancel"));
        });
        Ui.click(frame, "Options");
        assertEquals("Einstellungen", title[0]);
        chooseLanguage("English");
        assertTrue(menuShows("Change language"));
    }

    // ---- help and About through the opener

    @Test
    public void helpPagesReachTheDesktopOpener() throws Exception {
        // Each help source must send exactly one path to the opener: the index page, the options
        // page from the dialog's Help button, and the filter page.
        assertEquals(List.of("app/help/index.htm"), opened(() -> Ui.click(frame, "ShowHelp")));
        Ui.answerModal(ExtrasDialog.class, d -> {
            Ui.press(d, Messages.getLabel("Help"));
            Ui.press(d, Messages.getLabel("Cancel"));
        });
        assertEquals(List.of("app/help/extras.htm"), opened(() -> Ui.click(frame, "Options")));
        Viewer viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        // The question mark button is driven by calling its mouse listeners with a synthetic
        // click, because doClick fires action events and no mouse events.
        assertEquals(List.of("app/help/filter.htm"), opened(() -> ProgramFixture.run(() -> {
            AbstractButton question = Ui.all(viewer.getModelListener(), AbstractButton.class).stream()
                    .filter(b -> "?".equals(b.getText())).findFirst().get();
            for (java.awt.event.MouseListener l : question.getMouseListeners())
                l.mouseClicked(new java.awt.event.MouseEvent(question, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        })));
    }

    @Test
    public void aboutShowsTheDemoLineAndVisitSiteOpensTheSiteAddress() throws Exception {
        // Labels are collected inside the answer, and VisitSite must send the Site message text to
        // the opener; OK is matched by its literal text.
        List<String> labels = new ArrayList<>();
        Ui.answerModal(AboutDialog.class, d -> {
            Ui.all(d, JLabel.class).forEach(l -> labels.add(l.getText()));
            Ui.press(d, Messages.get("VisitSite"));
            Ui.press(d, "OK");
        });
        assertEquals(List.of(Messages.get("Site")), opened(() -> Ui.click(frame, "About")));
        assertTrue(labels.toString(), labels.stream().anyMatch(s -> s.contains("Demo version")));
        assertTrue(labels.stream().anyMatch(s -> s.startsWith("Software version")));
    }

    // ---- Extras > SearchFiles

    @Test
    public void searchFilesStartsInTheDataFolderAndOpensTheChosenMap() throws Exception {
        // A copy of the bundled sample with a distinct name is made; the file dialog's starting
        // folder is recorded and then pointed at the copy.
        File dir = Files.createTempDirectory("maps").toFile();
        Files.copy(new File("app/data/Brainstorming.i2b").toPath(), new File(dir, "Found map.i2b").toPath());
        String dataDir = ProgramFixture.onEdt(() -> frame.getSettings().getDataDirectory());
        String[] start = new String[1];
        Ui.answerModal(FileDialog.class, d -> {
            start[0] = d.getDirectory();
            d.setDirectory(dir.getPath() + File.separator);
            d.setFile("Found map.i2b");
            d.setVisible(false);
        });
        Ui.click(frame, "SearchFiles");
        // Canonical paths make the comparison ignore trailing separators and relative parts.
        assertEquals(new File(dataDir).getCanonicalPath(), new File(start[0]).getCanonicalPath());
        // The sample has three items, checked on the window whose title holds the new name.
        assertTrue(ProgramFixture.onEdt(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof MapFrame && f.isShowing() && f.getTitle().contains("Found map"))
                    return ((MapFrame) f).getDataSet().countItems() == 3;
            return false;
        }));
    }

    // ---- licence notice

    @Test
    public void withoutALicenceTheStartShowsTheMissingLicenceNotice() throws Exception {
        // The notice is looked up among the open windows, since it appears at start when there is
        // no licence, and licensed is checked false at the end.
        MissingLicenceDialog notice = ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof MissingLicenceDialog && w.isShowing())
                    return (MissingLicenceDialog) w;
            return null;
        });
        assertNotNull(notice);
        // A width over 100 shows the notice was laid out and not left at zero size.
        assertTrue(notice.getWidth() > 100);
        assertTrue(Ui.all(notice, JLabel.class).stream().anyMatch(l -> l.getText().contains(Messages.get("LicenseFileNotFound1"))));
        // Pressing VisitSite on the notice must send the site address to the opener too.
        assertEquals(List.of(Messages.get("Site")), opened(() -> ProgramFixture.run(() -> Ui.press(notice, Messages.get("VisitSite")))));
        assertFalse(frame.getSourceData().licensed);
    }
}
