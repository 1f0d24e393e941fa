package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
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
import javax.swing.MenuElement;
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
    static MapFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        frame = ProgramFixture.start();
    }

    // ---- helpers (also used by BookmarkImportTest and CommandLineTest)

    /** Hands the next showing modal dialog of the type to the action, on the event thread. */
    static <D extends Dialog> Thread answer(Class<D> type, Consumer<D> action) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows())
                    if (type.isInstance(w) && w.isShowing() && ((Dialog) w).isModal()) {
                        SwingUtilities.invokeLater(() -> action.accept(type.cast(w)));
                        return;
                    }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.start();
        return t;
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
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText())) {
                b.doClick(0);
                return;
            }
        throw new AssertionError("no button " + text);
    }

    /** Clicks the main window's menu item for the key, as the user does. */
    static void menu(MapFrame f, String key) throws Exception {
        ProgramFixture.run(() -> assertTrue(key, click(f.getJMenuBar(), Messages.getLabel(key))));
    }

    static boolean click(MenuElement parent, String command) {
        for (MenuElement e : parent.getSubElements()) {
            if (e instanceof JMenuItem && command.equals(((JMenuItem) e).getActionCommand())) {
                ((JMenuItem) e).doClick(0);
                return true;
            }
            if (click(e, command))
                return true;
        }
        return false;
    }

    /** The lines the opener stand-in gets while the task runs. */
    static List<String> opened(ThrowingRunnable task) throws Exception {
        File log = new File(System.getenv().getOrDefault("OPENER_LOG", "/tmp/opener.log"));
        int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        task.run();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (!log.exists() || Files.readAllLines(log.toPath()).size() == before))
            Thread.sleep(100);
        Thread.sleep(300);
        List<String> lines = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<>();
        return lines.subList(Math.min(before, lines.size()), lines.size());
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    static File ini() {
        return new File(frame.getSourceData().getProductDir(), "i2brain.ini");
    }

    // ---- File > Options

    @Test
    public void fileOptionsAreKeptInTheIniFileAndReadBackAndTheLookAndFeelAppliesToAllWindows() throws Exception {
        answer(ExtrasDialog.class, d -> {
            d.setAskLinkName(true);
            d.setShowClipArts(true);
            d.setGridSize(12);
            press(d, Messages.get("AskAboutFavenet"));
            all(d, JComboBox.class).get(0).setSelectedItem("Nimbus");
            SwingUtilities.invokeLater(() -> press(d, Messages.getLabel("OK"))); // after the switch
        });
        menu(frame, "Options");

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
        assertFalse(next.isReadFavenet());
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", next.getLookAndFeel());
    }

    @Test
    public void savingOptionsWithTheLookAndFeelUntouchedKeepsTheStoredOne() throws Exception {
        Application app = frame.getApp();
        ProgramFixture.run(() -> app.getSettings().setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"));
        ViewerStateHolder atNextStart = new ViewerOptions2(app);
        answer(ExtrasDialog.class, d -> {
            d.setGridSize(7);
            press(d, Messages.getLabel("OK"));
        });
        ProgramFixture.run(() -> atNextStart.applyState(frame));

        SettingsStore next = new IniFileSettings(app);
        next.load();
        assertEquals(7, next.getGridSize());
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", next.getLookAndFeel());
    }

    // ---- View > Options

    static ViewerOptionsDialog viewOptions(Consumer<ViewerOptionsDialog> action) throws Exception {
        ViewerOptionsDialog[] seen = new ViewerOptionsDialog[1];
        answer(ViewerOptionsDialog.class, d -> {
            seen[0] = d;
            action.accept(d);
        });
        ProgramFixture.run(() -> assertTrue(click(frame.getJMenuBar().getMenu(2), Messages.getLabel("Options")))); // View
        return seen[0];
    }

    static void key(Component c, int code) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void viewOptionsEnterAppliesTheChosenStyleGridShadowAndArrowsAndEscClosesWithoutApplying() throws Exception {
        Viewer viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        viewOptions(d -> {
            d.setGridSize(30);
            key(all(d, JTextField.class).get(0), KeyEvent.VK_ESCAPE);
        });
        assertNotEquals(30, (int) ProgramFixture.onEdt(() -> viewer.getOptions().getZoom()));

        String[] style = new String[1];
        viewOptions(d -> {
            d.setGridSize(20);
            d.setShadow(false);
            d.setDashedArrows(true);
            AbstractButton gradient = all(d, javax.swing.JRadioButton.class).get(2); // a style radio
            gradient.doClick(0);
            style[0] = gradient.getText();
            key(all(d, JTextField.class).get(0), KeyEvent.VK_ENTER);
        });
        assertEquals(20, (int) ProgramFixture.onEdt(() -> viewer.getOptions().getZoom()));
        String[] shown = new String[1];
        boolean[] shadow = new boolean[2];
        viewOptions(d -> {
            for (javax.swing.JRadioButton b : all(d, javax.swing.JRadioButton.class))
                if (b.isSelected() && b.getText().equals(style[0]))
                    shown[0] = b.getText();
            shadow[0] = d.isShadow();
            shadow[1] = d.isDashedArrows();
            key(all(d, JTextField.class).get(0), KeyEvent.VK_ESCAPE);
        });
        assertEquals(style[0], shown[0]);
        assertFalse(shadow[0]);
        assertTrue(shadow[1]);
    }

    @Test
    public void viewOptionsKeepFitToWindowAndOriginalSizeApartOnOk() throws Exception {
        viewOptions(d -> {
            d.setFitToWindow(true);
            key(all(d, JTextField.class).get(0), KeyEvent.VK_ENTER);
        });
        boolean[] fit = new boolean[2];
        viewOptions(d -> {
            fit[0] = d.isFitToWindow();
            fit[1] = d.isOriginalSize();
            key(all(d, JTextField.class).get(0), KeyEvent.VK_ESCAPE);
        });
        assertTrue("fit to window", fit[0]);
        assertFalse("original size", fit[1]);
    }

    // ---- language

    static void chooseLanguage(String box) throws Exception {
        answer(LanguageDialog.class, d -> {
            press(d, box);
            press(d, "OK");
        });
        menu(frame, "ChangeLanguage");
    }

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

    @Test
    public void changeLanguageRebuildsMenusAndDialogsInGermanAndBackInEnglish() throws Exception {
        chooseLanguage("Deutsch");
        assertTrue(menuShows("Sprache wechseln"));
        assertFalse(menuShows("Change language"));
        String[] title = new String[1];
        answer(ExtrasDialog.class, d -> {
            title[0] = d.getTitle();
            press(d, Messages.getLabel("Cancel"));
        });
        menu(frame, "Options");
        assertEquals("Einstellungen", title[0]);
        chooseLanguage("English");
        assertTrue(menuShows("Change language"));
    }

    // ---- help and About through the opener

    @Test
    public void helpPagesReachTheDesktopOpener() throws Exception {
        assertEquals(List.of("app/help/index.htm"), opened(() -> menu(frame, "ShowHelp")));
        answer(ExtrasDialog.class, d -> {
            press(d, Messages.getLabel("Help"));
            press(d, Messages.getLabel("Cancel"));
        });
        assertEquals(List.of("app/help/extras.htm"), opened(() -> menu(frame, "Options")));
        Viewer viewer = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        assertEquals(List.of("app/help/filter.htm"), opened(() -> ProgramFixture.run(() -> {
            AbstractButton question = all(viewer.getModelListener(), AbstractButton.class).stream()
                    .filter(b -> "?".equals(b.getText())).findFirst().get();
            for (java.awt.event.MouseListener l : question.getMouseListeners())
                l.mouseClicked(new java.awt.event.MouseEvent(question, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        })));
    }

    @Test
    public void aboutShowsTheDemoLineAndVisitSiteOpensTheSiteAddress() throws Exception {
        List<String> labels = new ArrayList<>();
        answer(AboutDialog.class, d -> {
            all(d, JLabel.class).forEach(l -> labels.add(l.getText()));
            press(d, Messages.get("VisitSite"));
            press(d, "OK");
        });
        assertEquals(List.of(Messages.get("Site")), opened(() -> menu(frame, "About")));
        assertTrue(labels.toString(), labels.stream().anyMatch(s -> s.contains("Demo version")));
        assertTrue(labels.stream().anyMatch(s -> s.startsWith("Software version")));
    }

    // ---- Extras > SearchFiles

    @Test
    public void searchFilesStartsInTheDataFolderAndOpensTheChosenMap() throws Exception {
        File dir = Files.createTempDirectory("maps").toFile();
        Files.copy(new File("app/data/Brainstorming.i2b").toPath(), new File(dir, "Found map.i2b").toPath());
        String dataDir = ProgramFixture.onEdt(() -> frame.getSettings().getDataDirectory());
        String[] start = new String[1];
        answer(FileDialog.class, d -> {
            start[0] = d.getDirectory();
            d.setDirectory(dir.getPath() + File.separator);
            d.setFile("Found map.i2b");
            d.setVisible(false);
        });
        menu(frame, "SearchFiles");
        assertEquals(new File(dataDir).getCanonicalPath(), new File(start[0]).getCanonicalPath());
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
        MissingLicenceDialog notice = ProgramFixture.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof MissingLicenceDialog && w.isShowing())
                    return (MissingLicenceDialog) w;
            return null;
        });
        assertNotNull(notice);
        assertTrue(notice.getWidth() > 100);
        assertTrue(all(notice, JLabel.class).stream().anyMatch(l -> l.getText().contains(Messages.get("LicenseFileNotFound1"))));
        assertEquals(List.of(Messages.get("Site")), opened(() -> ProgramFixture.run(() -> press(notice, Messages.get("VisitSite")))));
        assertFalse(frame.getSourceData().licensed);
    }
}
