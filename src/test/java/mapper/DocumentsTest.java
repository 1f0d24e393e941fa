/*
 * Drives the program's document handling end to end against one map that setup builds and saves
 * once. Each test copies or reopens that saved file, acts through the menu listener, doc manager,
 * app and dialogs on the event dispatch thread, then checks the file on disk, the window subtitle,
 * the recent files and the viewers. A modal dialog is answered by a handler registered through Ui
 * before the step that opens it, so each test registers first and then acts. The main window and
 * the temp directory are static and shared, so a test that saves the main map changes the file
 * that later copies start from.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import app.bookmarks.parser.BookmarkParser;
import app.bookmarks.parser.StackedItemState;

/**
 * Documents: save, save as, open from the menu, the recent files and the command line, the start
 * wizard, autosave and the close prompt, on a map with links, two coloured dimensions, a whiteboard and a
 * swim lane viewer, saved once with File > SaveAsToASCII.
 */
public class DocumentsTest {

    /**
     * The window started by the fixture; every test shares it and it owns the saved map.
     */
    static MapFrame main;
    /**
     * Temporary directory that holds the saved map and every copy made from it.
     */
    static File dir;
    /**
     * Written by setup's Save As; copy() starts from it, and saveWritesTheSameFileWithoutAsking
     * rewrites it.
     */
    static File map;

    @BeforeClass
    public static void saveAMapWithDimensionsAndASwimLane() throws Exception {
        // Started before anything else because every later step needs the window and its data.
        main = ProgramFixture.start();
        dir = Files.createTempDirectory("docs").toFile();
        // All model changes run inside ProgramFixture.run so they touch the window on the event
        // dispatch thread.
        ProgramFixture.run(() -> {
            // Kept in a local variable so its colour for "red" can be set after it is added.
            DimDesc colour = new DimDesc(main, "Colour", MapFrame.nextId());
            main.addDimension(colour);
            main.addDimension(new DimDesc(main, "Stage", MapFrame.nextId()));
            colour.setColor("red", java.awt.Color.RED);
            // Every item gets both dimension values; names starting with "Add" get Stage "done"
            // and a description ending in a backslash, which
            // aDescriptionEndingInABackslashKeepsTheNextRecord reads back.
            for (Item item : Ui.data(main, Item.class)) {
                item.setValue("Colour", "red");
                item.setValue("Stage", item.getName().startsWith("Add") ? "done" : "open");
                if (item.getName().startsWith("Add"))
                    item.setDescription("C:\\temp\\");
            }
            // The swim lane on Stage is the second viewer that later tests count with
            // getViewers().size() == 2.
            main.createSwimLane("Stage");
        });
        // Registered before saveFileAs so the file dialog it opens is answered with dir and the
        // name "map".
        Ui.answerFileDialog(dir, "map");
        ProgramFixture.run(() -> main.getDocManager().saveFileAs());
        // Only the name "map" was typed, so the file is expected with .i2b added by the save.
        map = new File(dir, "map.i2b");
    }

    @Test
    public void saveAsAsksForANameAddsI2bAndTheTitleAndRecentFilesFollow() throws Exception {
        // The subtitle is the file name without its extension, and the recent files hold the full
        // path.
        assertTrue(map.exists());
        assertEquals("map", main.getSubtitle());
        assertTrue(main.getSettings().getRecentFiles().contains(map.getPath()));
        // The menu is searched on the event dispatch thread because mruItem reads live Swing
        // components.
        assertNotNull(ProgramFixture.onEdt(() -> mruItem(main, map.getPath())));
    }

    @Test
    public void saveWritesTheSameFileWithoutAsking() throws Exception {
        // The returned flag is set only if a file dialog gets answered, so it shows whether
        // saveFile asked.
        AtomicBoolean asked = Ui.answerFileDialog(dir, "other");
        ProgramFixture.run(() -> {
            // The rename gives the rewritten file a record that the first save did not have.
            Ui.data(main, Item.class).get(0).setName("Renamed");
            main.getDocManager().saveFile();
        });
        // getAndSet(true) reads whether the dialog was answered at any point up to now.
        assertFalse("no prompt", asked.getAndSet(true));
        // Names are stored quoted, so the substring 'Renamed' proves the new record reached map.
        assertTrue(read(map).contains("'Renamed'"));
    }

    @Test
    public void aSaveThatCannotBeCompletedOnAFullDiskIsNotTakenAsSaved() throws Exception {
        File full = new File(dir, "full.i2b");
        // Links full.i2b to the Linux device /dev/full, where every write fails for lack of space.
        Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
        // A copy opened in its own window keeps main's file name and recent files apart from the
        // failed save.
        MapFrame w = open(() -> main.getApp().openFile(copy("disk").getPath()));
        Ui.answerFileDialog(dir, "full");
        // The step passes only if the messages gathered while it runs include the
        // FileCouldNotBeWritten text.
        assertTrue(WebStoreTest.told(() -> {
            // The error is caught so that the message check and the recent files check still run.
            try {
                w.getDocManager().saveFileAs();
            } catch (RuntimeException e) {
                // the save ends with its error
            }
        }).contains(Messages.get("FileCouldNotBeWritten")));
        // A failed save must not be recorded as a recent file.
        assertFalse(main.getSettings().getRecentFiles().contains(full.getPath()));
        // Closed so this window is not left showing alongside the later tests' windows.
        ProgramFixture.run(w::closeFrame);
    }

    @Test
    public void aNewDocumentsFirstSaveAsksForAName() throws Exception {
        // a new window shows the start wizard; cancelled, it leaves an empty map
        click("Cancel");
        // A null path opens a new, unnamed document; the Cancel registered above answers its start
        // wizard.
        MapFrame w = open(() -> main.getApp().openFile(null));
        AtomicBoolean asked = Ui.answerFileDialog(dir, "fresh");
        // An unnamed document has no file yet, so even a plain save has to ask for one.
        ProgramFixture.run(() -> w.getDocManager().saveFile());
        assertTrue(asked.get());
        assertTrue(new File(dir, "fresh.i2b").exists());
        assertEquals("fresh", w.getSubtitle());
        ProgramFixture.run(w::closeFrame);
    }

    @Test
    public void readFromTheMenuBringsEverythingBackAndAnOpenFileIsNotOpenedTwice() throws Exception {
        // A copy, so that main's own file and window stay as they are.
        File copy = copy("copy");
        // The dialog is answered with the copy's full name, including its .i2b extension.
        Ui.answerFileDialog(dir, copy.getName());
        // command builds the same ActionEvent that choosing File > ReadFromASCII would send.
        MapFrame w = open(() -> main.getMenuListener().actionPerformed(command("ReadFromASCII")));
        assertEquals("copy", w.getSubtitle());
        // The reopened map must bring back both viewers, the swim lane and the dimension colour.
        assertEquals(2, w.getViewers().size());
        assertTrue(w.getViewers().get(1) instanceof ViewerSwimLane);
        assertEquals(java.awt.Color.RED, w.getDimensions().findDimension("Colour").getColor("red"));
        // saved again, the reopened map gives the same records
        ProgramFixture.run(() -> w.getDocManager().saveAgain());
        ProgramFixture.run(() -> main.getDocManager().saveAgain());
        assertEquals(records(map), records(copy));

        // Opening a file that is already open must not add a window; the count is taken before the
        // attempt.
        int windows = main.getApp().getWindowCount();
        ProgramFixture.run(() -> {
            try {
                // openFile declares checked exceptions, so they are rethrown unchecked inside the
                // lambda.
                main.getApp().openFile(copy.getPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(windows, (int) ProgramFixture.onEdt(() -> main.getApp().getWindowCount()));
        ProgramFixture.run(w::closeFrame);
    }

    @Test
    public void aFileArgumentAndARecentFilesEntryOpenTheMap() throws Exception {
        File copy = copy("recent");
        // Passes the path the way a command line argument would arrive.
        MapFrame w = open(() -> main.getApp().openArguments(new String[] { copy.getPath() }));
        assertEquals("recent", w.getSubtitle());
        assertEquals(Ui.data(main, Item.class).size(), Ui.data(w, Item.class).size());
        ProgramFixture.run(w::closeFrame);
        // The second open goes through main's recent files entry, which the first open added.
        MapFrame again = open(() -> mruItem(main, copy.getPath()).doClick());
        assertEquals("recent", again.getSubtitle());
        assertEquals(2, again.getViewers().size());
        ProgramFixture.run(again::closeFrame);
    }

    @Test
    public void theWizardOpensAChosenTemplateAndKeepsShowOnStart() throws Exception {
        // Kept so the test can check that the checkbox in the dialog flipped this setting.
        boolean show = main.getSettings().isShowThisWizardNextStart();
        Ui.answerModal(JDialog.class, d -> {
            // Selects the first entry of any list whose first element is a .i2b_templ template,
            // and sets the checkbox opposite to the stored setting.
            for (Component c : Ui.all(d)) {
                if (c instanceof JList && ((JList<?>) c).getModel().getSize() > 0
                        && ((JList<?>) c).getModel().getElementAt(0).toString().endsWith(".i2b_templ"))
                    ((JList<?>) c).setSelectedIndex(0);
                if (c instanceof javax.swing.JCheckBox)
                    ((javax.swing.JCheckBox) c).setSelected(!show);
            }
            button(d, "OK").doClick();
        });
        MapFrame w = open(() -> main.getMenuListener().actionPerformed(command("ShowWizard")));
        // The template chosen above is expected to open under the subtitle "Brainstorming".
        assertEquals("Brainstorming", w.getSubtitle());
        assertTrue(Ui.data(w, Item.class).size() > 0);
        // The flipped checkbox is saved to the shared settings, which stay changed for later
        // tests.
        assertEquals(!show, main.getSettings().isShowThisWizardNextStart());
        ProgramFixture.run(w::closeFrame);
    }

    @Test
    public void autosaveWritesTheBakCopyWithoutAPrompt() throws Exception {
        // The autosave timer is found by its thread name "AutoSave" among all live threads.
        boolean timer = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AutoSave"));
        assertTrue("the window session runs the autosave timer", timer);
        File bak = new File(dir, "map.bak");
        // Deleted first so that its existence afterwards proves this run wrote it.
        bak.delete();
        AtomicBoolean asked = Ui.answerFileDialog(dir, "other");
        // The task is run directly instead of waiting for the timer.
        ProgramFixture.run(() -> new AutoSaveTask(main).run());
        assertFalse(asked.getAndSet(true));
        assertTrue(bak.exists());
        // The backup is written beside the map without renaming the document.
        assertEquals("map", main.getSubtitle());
    }

    @Test
    public void theClosePromptCancelKeepsTheWindowYesSavesNoDiscardsAndSaveAndQuitSaves() throws Exception {
        File copy = copy("close");
        MapFrame w = open(() -> main.getApp().openFile(copy.getPath()));
        // Adding a dimension marks the window as changed, so tryClose has to prompt.
        ProgramFixture.run(() -> w.addDimension(new DimDesc(w, "Extra", MapFrame.nextId())));
        // Each answer is registered before the tryClose whose prompt it answers.
        click("Cancel");
        ProgramFixture.run(w::tryClose);
        assertTrue(w.isShowing());
        click("Yes");
        ProgramFixture.run(w::tryClose);
        assertFalse(w.isShowing());
        // Yes saves before closing, so the new dimension's quoted name is in the file.
        assertTrue(read(copy).contains("'Extra'"));

        MapFrame w2 = open(() -> main.getApp().openFile(copy.getPath()));
        ProgramFixture.run(() -> w2.addDimension(new DimDesc(w2, "Other", MapFrame.nextId())));
        click("No");
        ProgramFixture.run(w2::tryClose);
        assertFalse(w2.isShowing());
        // No closes without saving, so the file still lacks 'Other'.
        assertFalse(read(copy).contains("'Other'"));

        MapFrame w3 = open(() -> main.getApp().openFile(copy.getPath()));
        ProgramFixture.run(() -> w3.addDimension(new DimDesc(w3, "Third", MapFrame.nextId())));
        // OK answers the dialog that SaveAndQuit opens; the window must close with the change
        // saved.
        click("OK");
        ProgramFixture.run(() -> w3.getMenuListener().actionPerformed(command("SaveAndQuit")));
        assertFalse(w3.isShowing());
        assertTrue(read(copy).contains("'Third'"));
    }

    @Test
    public void anIso88591FileOpensAndADimensionWithoutAStoredIndexGathersItsValues() throws Exception {
        File iso = new File(dir, "iso.i2b");
        // Fourteen empty quoted columns that pad out the item record.
        String pad = ", ''".repeat(14);
        // Three records separated by CRLF are written by hand in ISO-8859-1, where the a-umlaut is
        // a single byte that is not valid UTF-8; the dimension record lists no values, and the
        // item carries the value "blue".
        Files.write(iso.toPath(), ("'iso', 1, 'mapper.ReaderVersioner', 'mapper.DefaultPlaceholder', '100', '100', '700', '600', ''"
                + ", ''".repeat(10) + ", '', ''\r\n'iso', 3, 'mapper.DimDesc', '0', 'Colour', 'None', 'false', 'false', 'Pastel', '', ''"
                + ", ''".repeat(8) + ", '', ''\r\n'iso', 2, 'mapper.Item', 'K\u00e4se', 'blue'" + pad + ", '', ''\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        MapFrame w = open(() -> main.getApp().openFile(iso.getPath()));
        assertEquals("K\u00e4se", Ui.data(w, Item.class).get(0).getName());
        // The loader must add the item's value "blue" to the Colour dimension and give it a
        // colour.
        assertNotNull(w.getDimensions().findDimension("Colour").getColor("blue"));
        ProgramFixture.run(w::closeFrame);
    }

    @Test
    public void aDescriptionEndingInABackslashKeepsTheNextRecord() throws Exception {
        // The copy holds the "Add" items' descriptions, which end in a backslash.
        File copy = copy("backslash");
        MapFrame w = open(() -> main.getApp().openFile(copy.getPath()));
        List<String> codes = new ArrayList<>();
        for (Item item : Ui.data(w, Item.class))
            codes.add(item.getDescription());
        assertEquals(Ui.data(main, Item.class).size(), codes.size());
        assertTrue(codes.contains("C:\\temp\\"));
        // Equal data set sizes show that no record was merged into the record that follows it.
        assertEquals(main.getDataSet().size(), w.getDataSet().size());
        ProgramFixture.run(w::closeFrame);
    }

    @Test
    public void bookmarkImportDimensionsAreSavedWithAnIdAndReopen() throws Exception {
        File copy = copy("bookmarks");
        MapFrame w = open(() -> main.getApp().openFile(copy.getPath()));
        ProgramFixture.run(() -> {
            // ensureDimensions adds the bookmark import's dimensions, URL among them, and
            // saveAgain writes them to the file.
            new BookmarkParser(w, new StackedItemState(w, "Heading")).ensureDimensions();
            w.getDocManager().saveAgain();
        });
        ProgramFixture.run(w::closeFrame);
        MapFrame again = open(() -> main.getApp().openFile(copy.getPath()));
        assertNotNull(again.getDimensions().findDimension("URL"));
        assertEquals(2, again.getViewers().size());
        ProgramFixture.run(again::closeFrame);
    }

    // ---- helpers

    interface Step {
        /**
         * Like Runnable, but it may throw a checked exception, so open() can take steps that call
         * openFile directly.
         */
        void run() throws Exception;
    }

    /**
     * Copies the current state of map, which may include changes made by earlier tests, and
     * replaces any earlier copy with the same name.
     */
    static File copy(String name) throws Exception {
        File copy = new File(dir, name + ".i2b");
        Files.copy(map.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    static String read(File f) throws Exception {
        // Decoded as UTF-8 for substring checks of quoted names.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The records, sorted, without the version record, the title and id columns and a dimension's palette
     * index (each load moves it on, DimDesc.addToList).
     */
    static List<String> records(File f) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : read(f).split("\r\n"))
            if (!line.contains("'mapper.ReaderVersioner'"))
                lines.add(line.replaceFirst("^'[^']*', \\d*, ", "").replaceFirst("^('mapper.DimDesc'(, '[^']*'){6}), '\\d+'", "$1"));
        // Sorted so the record order in the two files does not matter.
        Collections.sort(lines);
        return lines;
    }

    static java.awt.event.ActionEvent command(String key) {
        // The source is always main, even when the listener belongs to another window; the command
        // text is the menu label for the key.
        return new java.awt.event.ActionEvent(main, 0, Messages.getLabel(key));
    }

    /**
     * Recent entries are found in the first menu by text ending in two spaces and the path;
     * returns null when none matches.
     */
    static JMenuItem mruItem(MapFrame f, String path) {
        for (Component c : f.getJMenuBar().getMenu(0).getMenuComponents())
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().endsWith("  " + path))
                return (JMenuItem) c;
        return null;
    }

    /** Runs the step on the event dispatch thread and returns the main window it opened without an error. */
    static MapFrame open(Step step) throws Exception {
        // Snapshot of the frames, so that the window opened by the step can be told apart from the
        // existing ones.
        List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
        // Any InfoDialog shown during the step is disposed, and the flag records that one
        // appeared.
        AtomicBoolean error = Ui.answerModal(app.dialog.InfoDialog.class, Window::dispose);
        ProgramFixture.run(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // getAndSet(true) reads whether an InfoDialog appeared while the step ran.
        assertFalse("an error message", error.getAndSet(true));
        // Returns the first showing MapFrame that is not in the snapshot; a step that reuses an
        // open window fails here with "no new window".
        return ProgramFixture.onEdt((Callable<MapFrame>) () -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof MapFrame && f.isShowing() && !before.contains(f))
                    return (MapFrame) f;
            throw new AssertionError("no new window");
        });
    }

    static AbstractButton button(Window w, String key) {
        // Buttons are looked up by their localised text, so the key goes through Messages first.
        AbstractButton b = Ui.findText(w, Messages.get(key));
        if (b != null)
            return b;
        // On failure the message lists every button text in the window, to show what was there
        // instead.
        List<String> texts = new ArrayList<>();
        for (AbstractButton c : Ui.all(w, AbstractButton.class))
            texts.add(c.getText());
        throw new AssertionError("no button " + key + " in " + w + texts);
    }

    /** Clicks the button in the next dialog. */
    static AtomicBoolean click(String key) {
        // Returns answerModal's flag; the answer takes effect only if it is registered before the
        // action that opens the dialog.
        return Ui.answerModal(JDialog.class, w -> button(w, key).doClick());
    }
}
