/*
 * One started program, the first window and its selected viewer v are shared by all tests. Class
 * setup adds the dimensions Phase (with a lane viewer) and Cost, and types three items with
 * values: Alpha (a, 5), Beta (b, 7) and Gamma (a, x). The helpers act as a user would. menu
 * selects v, then clicks a menu entry later so a modal dialog can open. dialog polls for the
 * showing dialog, and answer fills its list or text field, ticks boxes, presses a button and waits
 * for the dialog to close. Several tests remove the dimensions or reset the values they add,
 * because the four-dimension limit and the asserted values are shared with the other tests.
 */
package mapper;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dimensions, values in place, colour scheme and legend, filter tree, totals, value bars, find and bubble up,
 * driven through the menus, dialogs, legend and filter tree of the running program.
 */
public class DimensionsTest {

    static MapFrame frame;
    /**
     * The viewer the menus, legend and filter tree are driven through. The save test points it at
     * another window's viewer for a while and puts it back in a finally block.
     */
    static Viewer v;

    /** Dimensions > AddDimension "Phase" (with a lane viewer) and "Cost"; three new items get values in place. */
    @BeforeClass
    public static void twoDimensionsAndThreeItemsWithValues() throws Exception {
        frame = ProgramFixture.start();
        v = ProgramFixture.onEdt(() -> frame.getSelectedViewer());
        // "CreateColView" ticks the box that also opens a lane viewer for Phase; the first test
        // checks for it.
        addDimension("Phase", "CreateColView");
        addDimension("Cost");
        // Values are typed in dimension order, Phase then Cost. Gamma's Cost "x" is not a number,
        // so totals count it as 0.
        newItem("Alpha", new Point(40, 300), "a", "5");
        newItem("Beta", new Point(300, 300), "b", "7");
        newItem("Gamma", new Point(40, 420), "a", "x");
    }

    // ---- helpers: menus, modal dialogs, items and the filter tree as a user meets them

    /** Selects the viewer (the viewer menu acts on it) and clicks the main menu item later (a modal dialog may open); Options: View's. */
    static void menu(String key) throws Exception {
        ProgramFixture.onEdt(() -> {
            // The viewer is selected first, because the viewer menu acts on the selected viewer.
            v.setSelected(true);
            return null;
        });
        // Options is looked up only in the third menu of the bar, so the View menu's entry is
        // clicked. Other keys are searched in the whole bar. clickLater keeps a modal dialog from
        // blocking the test thread.
        Ui.clickLater(key.equals("Options") ? frame.getJMenuBar().getMenu(2) : frame.getJMenuBar(), key);
    }

    /** The modal dialog (or information box) showing now. */
    static JDialog dialog() throws Exception {
        // Polls up to 200 times, 50 ms apart, so about 10 s. A showing InfoDialog counts even when
        // it is not modal.
        for (int i = 0; i < 200; i++) {
            JDialog d = ProgramFixture.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && (((JDialog) w).isModal() || w instanceof app.dialog.InfoDialog))
                        return (JDialog) w;
                return null;
            });
            if (d != null)
                return d;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** Answers the dialog showing now: picks the list values or types the text, ticks boxes, presses the button. */
    static void answer(String button, String... values) throws Exception {
        answer(button, values, new String[0]);
    }

    static void answer(String button, String[] values, String[] boxes) throws Exception {
        JDialog d = dialog();
        ProgramFixture.run(() -> {
            JList list = Ui.find(d, JList.class, null);
            JTextField field = Ui.find(d, JTextField.class, null);
            // An enabled list takes precedence over the text field. Only the first value is typed
            // into a field.
            if (list != null && list.isEnabled() && values.length > 0) {
                List<Object> all = new ArrayList<>();
                for (int i = 0; i < list.getModel().getSize(); i++)
                    all.add(list.getModel().getElementAt(i));
                // Each wanted value is mapped to its index in the list model, and all of them are
                // selected in one call, so several entries can be picked together.
                list.setSelectedIndices(Arrays.stream(values).mapToInt(all::indexOf).toArray());
            } else if (field != null && values.length > 0)
                field.setText(values[0]);
            for (String box : boxes)
                Ui.findText(d, Messages.getLabel(box)).setSelected(true);
            Ui.findText(d, button).doClick(0);
        });
        // Waits up to about 5 s for the dialog to close. The empty run on the event thread then
        // lets the work queued by the press finish before the test reads state.
        for (int i = 0; i < 100 && d.isShowing(); i++)
            Thread.sleep(50);
        ProgramFixture.run(() -> { });
    }

    static void addDimension(String name, String... boxes) throws Exception {
        menu("AddDimension");
        answer("OK", new String[] {name}, boxes);
    }

    static List<String> dims() throws Exception {
        // A copy of the labels, in dimension order, taken on the event thread.
        return ProgramFixture.onEdt(() -> new ArrayList<String>(frame.getDimensions().getLabels()));
    }

    /** A double click on empty canvas, the name and the dimension fields typed in place, Enter. */
    static List<JComboBox> newItem(String name, Point p, String... values) throws Exception {
        // A double click on empty canvas opens the in-place editor: a text area for the name and
        // one combo box per dimension, in dimension order. Enter commits the item. The combo boxes
        // are returned so a test can read the values they offer.
        Ui.clickAt(v, p, 2);
        return ProgramFixture.onEdt(() -> {
            List<JComboBox> fields = Ui.all(v.getCanvas(), JComboBox.class);
            JTextArea area = Ui.editor(v.getCanvas());
            area.setText(name);
            for (int i = 0; i < values.length; i++)
                ((JTextField) fields.get(i).getEditor().getEditorComponent()).setText(values[i]);
            Ui.key(area, KeyEvent.VK_ENTER, 0);
            return fields;
        });
    }

    /** The names of the items the viewer shows (or, with selected, has selected). */
    static List<String> shown(boolean selected) throws Exception {
        return ProgramFixture.onEdt(() -> {
            List<String> names = new ArrayList<>();
            // With selected true only selected holders count; otherwise holders enabled in view,
            // that is, passing the filter, count.
            for (InfoViewHolder h : v.getHolders())
                if (h.getInfoData() instanceof Item && (selected ? h.isSelected() : h.isEnabledInView()))
                    names.add(h.getInfoDataName());
            return names;
        });
    }

    static TreePath path(String dim, String value) {
        FilterPane fp = v.getModelListener();
        DefaultMutableTreeNode n = fp.findDimensionNode(dim);
        // A null value gives the path to the dimension node itself. Otherwise the path goes to
        // that dimension's value leaf.
        return new TreePath((value == null ? n : fp.findValueNode(n, value)).getPath());
    }

    /** Selects the value leaves "dim/value" in the filter tree. */
    static void filter(String... dimValues) throws Exception {
        // Each "dim/value" is split at the slash, and all paths replace the tree's selection at
        // once.
        ProgramFixture.run(() -> Ui.find(v.getModelListener(), JTree.class, null).setSelectionPaths(
                Arrays.stream(dimValues).map(s -> path(s.split("/")[0], s.split("/")[1])).toArray(TreePath[]::new)));
    }

    /** Edits a node of the filter tree as the tree's cell editor does, and says Yes to the question. */
    static void renameInTree(String dim, String value, String to) throws Exception {
        // invokeLater is needed because the rename asks a modal question. The test thread then
        // answers Yes through answer.
        SwingUtilities.invokeLater(() -> {
            JTree tree = Ui.find(v.getModelListener(), JTree.class, null);
            TreePath p = path(dim, value);
            tree.setSelectionPath(p);
            tree.getModel().valueForPathChanged(p, to);
        });
        answer(Messages.get("Yes"));
        ProgramFixture.run(() -> Ui.find(v.getModelListener(), JTree.class, null).clearSelection()); // selecting filtered
    }

    /** Right-clicks the legend button of the value and picks the popup entry (later: it opens a dialog). */
    static void legendPopup(String value, String key) throws Exception {
        ProgramFixture.run(() -> {
            AbstractButton b = Ui.findText(v.getColourLegend(), value);
            // A right-button press at (2, 2), flagged as a popup trigger, opens the legend
            // button's popup.
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, true, MouseEvent.BUTTON3));
        });
        // The entry is clicked later because it may open a modal dialog. It is found in the popup
        // on the current menu selection path.
        SwingUtilities.invokeLater(() -> {
            for (MenuElement m : MenuSelectionManager.defaultManager().getSelectedPath())
                if (m instanceof JPopupMenu)
                    Ui.findText((Container) m, Messages.get(key)).doClick(0);
        });
    }

    static void colourBy(String dim) throws Exception {
        menu("ColourScheme");
        answer("OK", dim);
    }

    // ---- dimensions

    @Test
    public void addDimensionNamesItGivesEveryItemItsEmptyValueOpensALaneViewerAndTellsEveryViewer() throws Exception {
        assertEquals(Arrays.asList("Phase", "Cost"), dims()); // the typed name, not the dialog's "dialogN"
        // The item that was in the map before the dimension was added gets an empty Phase value.
        assertEquals("", Ui.value(frame, "Welcome to i2Brain", "Phase"));
        assertTrue(ProgramFixture.onEdt(() -> frame.getViewers().stream()
                .anyMatch(w -> w instanceof ViewerSwimLane && "Phase".equals(((ViewerSwimLane) w).getLaneDimension()))));
        // the new-dimension broadcast (MapFrame.changeDimension): filter tree node and a label row on each item
        assertNotNull(ProgramFixture.onEdt(() -> v.getModelListener().findDimensionNode("Cost")));
        InfoViewHolder welcome = Ui.holder(v, "Welcome to i2Brain");
        // Two label rows on the item, one for each of the two dimensions.
        assertEquals(2, ProgramFixture.onEdt(() -> ((ItemView2D) welcome.getInfoView()).getDims().size()).intValue());
    }

    @Test
    public void editDimensionRenamesItInAllViewers() throws Exception {
        addDimension("Size");
        colourBy("Size");
        // The dimension's text up to its first comma is kept; after the rename, the dimension's
        // text must still start with it.
        String id = ProgramFixture.onEdt(() -> frame.getDimensions().findDimension("Size").toString().replaceAll(",.*", ","));
        menu("EditDimension");
        // The first dialog picks which dimension to edit; the second gives the new name and ticks
        // ShowsGraphic.
        answer("OK", "Size");
        answer("OK", new String[] {"Area"}, new String[] {"ShowsGraphic"});
        assertTrue(dims().contains("Area") && !dims().contains("Size"));
        assertTrue(ProgramFixture.onEdt(() -> frame.getDimensions().findDimension("Area").isShowsGraphic()));
        assertTrue("keeps its id", ProgramFixture.onEdt(() -> frame.getDimensions().findDimension("Area").toString()).startsWith(id));
        // v was coloured by Size, and its colour dimension now reports the new label.
        assertEquals("Area", ProgramFixture.onEdt(() -> v.getDimensionDesc().getLabel()));
        assertNotNull(ProgramFixture.onEdt(() -> v.getModelListener().findDimensionNode("Area")));
        assertEquals("", Ui.value(frame, "Alpha", "Area"));
        // Removed so that later tests stay below the four-dimension limit.
        ProgramFixture.run(() -> frame.getDimensions().removeDimension("Area"));
    }

    @Test
    public void deleteDimensionRemovesSeveralAtOnceWithTheirLaneViewers() throws Exception {
        addDimension("X", "CreateColView");
        addDimension("Y");
        int viewers = ProgramFixture.onEdt(() -> frame.getViewers().size());
        menu("DeleteDimension");
        // X and Y are picked together in one list. The two OKs that follow answer the further
        // dialogs the deletion shows.
        answer("OK", "X", "Y");
        answer("OK");
        answer("OK");
        assertEquals(Arrays.asList("Phase", "Cost"), dims());
        // One viewer fewer: X's lane viewer goes. Y was added without one.
        assertEquals(viewers - 1, ProgramFixture.onEdt(() -> frame.getViewers().size()).intValue());
        assertNull(ProgramFixture.onEdt(() -> v.getModelListener().findDimensionNode("X")));
        // The remaining dimensions keep their values.
        assertEquals("5", Ui.value(frame, "Alpha", "Cost"));
    }

    @Test
    public void aDimensionNameTakesNoTwentyFirstCharacter() throws Exception {
        menu("AddDimension");
        JDialog d = dialog();
        int length = ProgramFixture.onEdt(() -> {
            JTextField name = Ui.find(d, JTextField.class, null);
            // Twenty characters fill the field; the keystroke then tries to add a twenty-first.
            name.setText("12345678901234567890");
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED}) // an "x" as the keyboard sends it
                name.dispatchEvent(new KeyEvent(name, id, System.currentTimeMillis(), 0,
                        id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.VK_X, 'x'));
            return name.getText().length();
        });
        answer(Messages.getLabel("Cancel"));
        // The length stays 20, so the typed twenty-first character was refused.
        assertEquals(20, length);
    }

    @Test
    public void withoutALicenceAFifthDimensionIsRefused() throws Exception {
        // Phase, Cost, L3 and L4 make four. The next AddDimension shows an InfoDialog instead of
        // the add dialog.
        addDimension("L3");
        addDimension("L4");
        menu("AddDimension");
        JDialog info = dialog();
        ProgramFixture.run(info::dispose);
        assertTrue(info instanceof app.dialog.InfoDialog);
        assertEquals(4, dims().size());
        ProgramFixture.run(() -> {
            frame.getDimensions().removeDimension("L3");
            frame.getDimensions().removeDimension("L4");
        });
    }

    // ---- values

    @Test
    public void valuesAreTypedInPlaceInFieldsOfferingTheKnownValues() throws Exception {
        assertEquals(Arrays.asList("a", "5", "b", "7"),
                Arrays.asList(Ui.value(frame, "Alpha", "Phase"), Ui.value(frame, "Alpha", "Cost"), Ui.value(frame, "Beta", "Phase"), Ui.value(frame, "Beta", "Cost")));
        // Delta gets Phase "b" and an empty Cost. Its Phase field already offers "a" and "b", the
        // values other items have.
        List<JComboBox> fields = newItem("Delta", new Point(300, 420), "b", "");
        List<Object> known = new ArrayList<>();
        for (int i = 0; i < fields.get(0).getItemCount(); i++)
            known.add(fields.get(0).getItemAt(i));
        assertTrue(known.toString(), known.containsAll(Arrays.asList("a", "b")));
        assertEquals("b", Ui.value(frame, "Delta", "Phase"));
    }

    // ---- colour scheme and legend

    @Test
    public void colourSchemeColoursByADimensionAndTheLegendListsItsValues() throws Exception {
        colourBy("Phase");
        // Colouring by Phase makes it v's colour dimension and shows a legend with a button per
        // value.
        assertEquals("Phase", ProgramFixture.onEdt(() -> v.getDimensionDesc().getLabel()));
        assertTrue(ProgramFixture.onEdt(() -> v.getColourLegend().isVisible()));
        assertNotNull(ProgramFixture.onEdt(() -> Ui.findText(v.getColourLegend(), "a")));
    }

    @Test
    public void aLegendClickGivesTheValueToTheSelectedItems() throws Exception {
        colourBy("Phase");
        ProgramFixture.run(() -> {
            // Only Gamma is selected. Clicking the legend's "b" gives Gamma that value and leaves
            // Beta's "b" as it was, then "a" restores Gamma.
            for (InfoViewHolder h : v.getHolders())
                h.setSelected("Gamma".equals(h.getInfoDataName()));
            Ui.findText(v.getColourLegend(), "b").doClick(0);
        });
        assertEquals("b", Ui.value(frame, "Gamma", "Phase"));
        assertEquals("b", Ui.value(frame, "Beta", "Phase"));
        ProgramFixture.run(() -> Ui.findText(v.getColourLegend(), "a").doClick(0));
        assertEquals("a", Ui.value(frame, "Gamma", "Phase"));
    }

    @Test
    public void legendChangeColourSetsTheValuesColour() throws Exception {
        colourBy("Phase");
        // The popup's ChangeColour opens a dialog with a colour chooser; red is picked and
        // confirmed, and the dimension then maps "a" to red.
        legendPopup("a", "ChangeColour");
        JDialog d = dialog();
        ProgramFixture.run(() -> {
            Ui.find(d, JColorChooser.class, null).setColor(Color.RED);
            Ui.findText(d, "OK").doClick(0);
        });
        Thread.sleep(200);
        assertEquals(Color.RED, ProgramFixture.onEdt(() -> frame.getDimensions().findDimension("Phase").getColor("a")));
    }

    @Test
    public void legendDeleteValueDeletesTheItemsWithThatValueAfterAsking() throws Exception {
        // Doomed gets a Phase value "z" that no other item has, so deleting that value removes
        // only Doomed and drops "z" from the colour names, while Alpha stays.
        newItem("Doomed", new Point(500, 60), "z", "");
        colourBy("Phase");
        legendPopup("z", "DeleteValue");
        answer("OK");
        assertNull(Ui.itemNamed(frame, "Doomed"));
        assertFalse(ProgramFixture.onEdt(() -> frame.getDimensions().findDimension("Phase").getColorNames().contains("z")));
        assertNotNull(Ui.itemNamed(frame, "Alpha"));
    }

    // ---- filter tree

    @Test
    public void filterTreeShowsItemsWithAnySelectedValueOfADimensionAndAllDimensions() throws Exception {
        // Values of one dimension combine with or: a or b shows all three items but not the
        // welcome item, whose Phase is empty.
        filter("Phase/a", "Phase/b");
        assertTrue(shown(false).containsAll(Arrays.asList("Alpha", "Beta", "Gamma")));
        assertFalse(shown(false).contains("Welcome to i2Brain"));
        // Values of different dimensions combine with and: Phase b together with Cost 7 leaves
        // Beta only.
        filter("Phase/b", "Cost/7");
        assertTrue(shown(false).contains("Beta"));
        assertFalse(shown(false).contains("Alpha") || shown(false).contains("Gamma"));
        ProgramFixture.run(() -> Ui.find(v.getModelListener(), JTree.class, null).clearSelection());
        assertTrue(shown(false).contains("Welcome to i2Brain"));
    }

    @Test
    public void renamingAValueInTheFilterTreeRenamesItOnItsItems() throws Exception {
        // Renamed and then renamed back, so other tests still find Beta's Cost "7".
        renameInTree("Cost", "7", "70");
        assertEquals("70", Ui.value(frame, "Beta", "Cost"));
        assertNotNull(ProgramFixture.onEdt(() -> v.getModelListener().findValueNode(v.getModelListener().findDimensionNode("Cost"), "70")));
        renameInTree("Cost", "70", "7");
        assertEquals("7", Ui.value(frame, "Beta", "Cost"));
    }

    @Test
    public void renamingADimensionInTheFilterTreeTakesItsOwnOldName() throws Exception {
        renameInTree("Cost", null, "Price"); // once threw: the old name came from the last selected value
        assertEquals(Arrays.asList("Phase", "Price"), dims());
        // The dimension path is edited (value null); Alpha's Cost value is carried over under the
        // new label.
        assertEquals("5", Ui.value(frame, "Alpha", "Price"));
        renameInTree("Price", null, "Cost");
        assertEquals(Arrays.asList("Phase", "Cost"), dims());
    }

    @Test
    public void theFilterTreesRootIsNotEditedWhenF2IsPressedOnIt() throws Exception {
        JTree tree = ProgramFixture.onEdt(() -> Ui.find(v.getModelListener(), JTree.class, null));
        filter("Cost/7");
        ProgramFixture.run(() -> {
            for (int i = 0; i < 10; i++) // Ctrl+Up takes the lead up to the root, the value stays selected
                Ui.key(tree, KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK);
            // F2 with the lead on the root must not start editing. The editing state is read
            // first, and cleanup runs before the assert so that a failure leaves the tree
            // unselected.
            Ui.key(tree, KeyEvent.VK_F2, 0);
        });
        boolean editing = ProgramFixture.onEdt(tree::isEditing);
        ProgramFixture.run(() -> {
            tree.cancelEditing();
            tree.clearSelection();
        });
        assertFalse(editing);
    }

    // ---- totals and value bars

    @Test
    public void showTotalsAddsUpADimensionOverTheShownItems() throws Exception {
        menu("ShowTotals");
        answer("OK", "Cost");
        assertEquals(12.0, ProgramFixture.onEdt(() -> v.getTotalsPanel().getTotal()), 0); // 5 + 7, "x" counts 0
        assertTrue(ProgramFixture.onEdt(() -> v.getTotalsPanel().isVisible()));
        filter("Cost/5");
        // With only Cost 5 shown by the filter, the total is 5.
        assertEquals(5.0, ProgramFixture.onEdt(() -> v.getTotalsPanel().getTotal()), 0);
        ProgramFixture.run(() -> Ui.find(v.getModelListener(), JTree.class, null).clearSelection());
        Item gamma = Ui.itemNamed(frame, "Gamma");
        // 12345678901 + 5 + 7 = 12345678913, a total beyond the int range. The total must keep it
        // exact.
        ProgramFixture.run(() -> gamma.setValue("Cost", "12345678901")); // whole numbers: no decimals to keep
        menu("ShowTotals");
        answer("OK", "Cost");
        assertEquals(12345678913.0, ProgramFixture.onEdt(() -> v.getTotalsPanel().getTotal()), 0);
        // Restores Gamma's non-numeric Cost for later tests.
        ProgramFixture.run(() -> gamma.setValue("Cost", "x"));
    }

    /** Opens View > Options, sets the first value bar and runs the action on the dialog (on the event thread). */
    static JDialog options(String dim, String scale) throws Exception {
        menu("Options");
        JDialog d = dialog();
        ProgramFixture.run(() -> {
            // Picks the dimension of the first value bar. A null argument selects no entry. The
            // fourth text field of the content pane holds the bar's scale.
            Ui.find(d, JList.class, null).setSelectedValue(dim, false);
            Ui.all(d.getContentPane(), JTextField.class).get(3).setText(scale);
        });
        return d;
    }

    /** The OK button of the options dialog answers the mouse only. */
    static void ok(JDialog d) throws Exception {
        ProgramFixture.run(() -> {
            AbstractButton ok = Ui.findText(d, "OK");
            ok.dispatchEvent(new MouseEvent(ok, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
        // Waits up to about 5 s for the options dialog to close.
        for (int i = 0; i < 100 && d.isShowing(); i++)
            Thread.sleep(50);
    }

    @Test
    public void valueBarsAreDrawnForTheChosenDimensionWithItsScale() throws Exception {
        ok(options("Cost", "2"));
        InfoViewHolder alpha = Ui.holder(v, "Alpha");
        java.awt.Rectangle bar = ProgramFixture.onEdt(() -> ((ItemView2D) alpha.getInfoView()).getActiveShower().horizontalBar());
        assertEquals(10, bar.width); // 5 * 2
        // No list entry selected and the "<None>" entry both leave Alpha with no horizontal bar.
        ok(options(null, "2")); // no entry selected (a Ctrl+click takes it away) is none too
        assertNull(ProgramFixture.onEdt(() -> ((ItemView2D) alpha.getInfoView()).getActiveShower().horizontalBar()));
        ok(options("Cost", "2"));
        ok(options("<" + Messages.get("None") + ">", "2"));
        assertNull(ProgramFixture.onEdt(() -> ((ItemView2D) alpha.getInfoView()).getActiveShower().horizontalBar()));
    }

    @Test
    public void theOptionsPreviewDrawsNoValueBarWhenNoneIsChosen() throws Exception {
        String none = "<" + Messages.get("None") + ">";
        // Opens the options dialog with no bar chosen and scale 0. The preview is painted into
        // images three times: as it is, with scale 2 and no bar, and with the Cost bar.
        JDialog d = options(none, "0");
        Canvas preview = ProgramFixture.onEdt(() -> Ui.find(d, Canvas.class, null));
        java.util.concurrent.Callable<BufferedImage> paint = () -> {
            // Paints the preview canvas offscreen at its own size, so all three images can be
            // compared pixel by pixel.
            BufferedImage img = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
            preview.paint(img.getGraphics());
            return img;
        };
        BufferedImage noBar = ProgramFixture.onEdt(paint);
        List<JTextField> fields = ProgramFixture.onEdt(() -> Ui.all(d.getContentPane(), JTextField.class));
        ProgramFixture.run(() -> fields.get(3).setText("2"));
        BufferedImage noneWithScale = ProgramFixture.onEdt(paint);
        ProgramFixture.run(() -> Ui.find(d, JList.class, null).setSelectedValue("Cost", false));
        BufferedImage withBar = ProgramFixture.onEdt(paint);
        ProgramFixture.run(d::dispose);
        // The Cost bar changes the picture, while scale 2 with no bar chosen must leave it as it
        // was.
        assertFalse("a chosen bar shows", same(noBar, withBar));
        assertTrue("none shows no bar", same(noBar, noneWithScale));
    }

    static boolean same(BufferedImage a, BufferedImage b) {
        // Compares every pixel. Both images come from the same canvas, so they have the same size.
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y))
                    return false;
        return true;
    }

    // ---- find, bubble up, and the filter pane kept by the item visitors

    @Test
    public void findSelectsTheItemsWhoseDescriptionHoldsTheText() throws Exception {
        menu("Find");
        // Searches the descriptions for "tool bar". The second OK moves to the results, and
        // shown(true) lists the selected names in holder order.
        answer("OK", new String[] {"tool bar"}, new String[] {"InDescription"});
        answer("OK"); // move to the results
        assertEquals(Arrays.asList("Add your ideas", "Link them"), shown(true));
    }

    @Test
    public void bubbleUpStacksTheItemsOfAColumnOneBelowTheOther() throws Exception {
        menu("BubbleUp");
        Thread.sleep(300);
        java.awt.Rectangle add = Ui.holder(v, "Add your ideas").getBounds(), link = Ui.holder(v, "Link them").getBounds();
        // After bubble-up, "Link them" sits near the top and starts at or below the bottom edge of
        // "Add your ideas", so the two don't overlap.
        assertTrue(link.y < 200);
        assertTrue(link.y >= add.y + add.height);
    }

    @Test
    public void toggleNamesDetailsRestylesEveryItemAndKeepsTheFilterTree() throws Exception {
        // The filter pane instance is kept, so the toggle must restyle the items without replacing
        // the filter tree. The test checks that filtering still works, then toggles back.
        FilterPane pane = ProgramFixture.onEdt(() -> v.getModelListener());
        boolean before = ProgramFixture.onEdt(() -> v.isSelectionMode());
        menu("ToggleNamesDetails");
        Thread.sleep(300);
        assertNotEquals(before, ProgramFixture.onEdt(() -> v.isSelectionMode()));
        assertSame(pane, ProgramFixture.onEdt(() -> v.getModelListener()));
        filter("Cost/7");
        assertTrue(shown(false).contains("Beta") && !shown(false).contains("Alpha"));
        ProgramFixture.run(() -> Ui.find(v.getModelListener(), JTree.class, null).clearSelection());
        menu("ToggleNamesDetails");
        Thread.sleep(300);
    }

    // ---- a saved file keeps it; a Date dimension (typed only in the file) checks its values

    @Test
    public void aSavedMapKeepsColoursAndValueBarsAndADateDimensionRefusesAnInvalidDate() throws Exception {
        // The map is saved with a colour scheme, a value bar and an extra dimension "When", into a
        // temporary folder under a name the file dialog answer gives. When is then removed from
        // the live window to keep the dimension limit free.
        java.io.File dir = java.nio.file.Files.createTempDirectory("dims").toFile();
        colourBy("Phase");
        ok(options("Cost", "2"));
        addDimension("When");
        Ui.answerFileDialog(dir, "map"); // the save asks for a name with a file dialog
        ProgramFixture.run(() -> frame.getDocManager().saveFileAs());
        ProgramFixture.run(() -> frame.getDimensions().removeDimension("When"));
        java.nio.file.Path map = new java.io.File(dir, "copy.i2b").toPath(); // opened in a second window
        String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "map.i2b").toPath()), "UTF-8");
        // The saved text is copied with When's type changed to Date, since the type can only be
        // set in the file. The copy opens in a second window.
        java.nio.file.Files.write(map, text.replace("'When', 'None'", "'When', 'Date'").getBytes("UTF-8"));
        ProgramFixture.run(() -> {
            try {
                frame.getApp().openFile(map.toString());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        Viewer main = v;
        try {
            // v is switched to the second window's first viewer that is not a lane viewer, so the
            // helpers act there.
            v = ProgramFixture.onEdt(() -> {
                for (java.awt.Frame f : java.awt.Frame.getFrames())
                    if (f instanceof MapFrame && f != frame && f.isShowing())
                        for (Object w : ((MapFrame) f).getViewers())
                            if (!(w instanceof ViewerSwimLane))
                                return (Viewer) w;
                return null;
            });
            assertEquals("Phase", ProgramFixture.onEdt(() -> v.getDimensionDesc().getLabel()));
            assertEquals("Cost", ProgramFixture.onEdt(() -> v.getOptions().getHorizontalLabel()));
            // Phase and Cost are left empty, and the third field gets a day that the given month
            // does not have. The Date dimension must refuse it with the DateInvalid message.
            newItem("Due", new Point(500, 300), "", "", "31.2.2024");
            JDialog info = dialog();
            String said = ProgramFixture.onEdt(() -> Ui.find(info, JTextArea.class, null).getText());
            ProgramFixture.run(info::dispose);
            assertTrue(said, said.contains(Messages.get("DateInvalid")));
        } finally {
            // Puts back the main window's viewer so other tests use it.
            v = main;
        }
    }
}
