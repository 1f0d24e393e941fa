/*
 * Implements the main application window: a Swing frame whose desktop pane holds internal viewer
 * frames that all show one shared data set, dimension set and undo history. initialize builds the
 * look and feel, toolbar, desktop, menu bar and history in a fixed order, then loads a first-start
 * file or the file named in the arguments, or offers the wizard or the document store. Most edits
 * (new items, links, removals, dimension and value changes) come in through this frame, which
 * forwards them to each viewer in list order and often ends with validateAll. Loading queues rule
 * elements and item holders, which reloadViewers drains before rebuilding each viewer. Closing
 * goes through the frame's own WindowListener to tryClose.
 */
package mapper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;

import app.bookmarks.parser.BookmarkParser;
import app.commands.BaseCommand;
import app.commands.CloseViewer;
import app.commands.MarkerCommand;
import app.commands.RestoreViewer;
import app.dialog.ImportBookmarksDialog;
import app.dialog.InfoDialog;
import app.dialog.QuestionDialog;
import app.common.filechooser.FileOpenDialog;
import app.handler.CloseHandler;
import app.ui.component.Controller;

/**
 * The frame is its own WindowListener so that windowClosing can route through tryClose; the other
 * window callbacks do nothing.
 */
public class MapFrame extends JFrame implements WindowListener {
    private static final long serialVersionUID = 0L;
    /**
     * Static, so ids handed out by nextId are unique across every MapFrame in the process;
     * updateIdCounter raises it past ids read from files.
     */
    private static int idCounter;
    /**
     * Filled only through addSwimLane and kept apart from the viewers list.
     */
    private LinkedList swimLanes;
    private Application app;
    private InfoDataManager dataSet;
    private DimensionManager dimensions;
    private ImageCache imageCache;
    /**
     * Holds the open Viewer objects, which are also JInternalFrames (iconifyAll and setCursorAll
     * cast them). List order matters: the stagger of a new viewer is the list size, and
     * takePendingHolder moves its sender to the end.
     */
    private LinkedList viewers;
    private ColourPalettes colourPalettes;
    /**
     * Rule elements collected during loading; reloadViewers registers each with its owner and then
     * clears this list.
     */
    private transient LinkedList pendingRuleElements;
    /**
     * Item holders queued by addPendingItem while a file is read; reloadViewers loads their data
     * and attaches them to this frame.
     */
    private transient LinkedList pendingItems;
    private FileController docManager;
    private MenuActionListener menuListener;
    private ViewerActionListener viewerActionListener;
    private MainToolBar toolBar;
    private ClipArtLoader clipArtLoader;
    private JDesktopPane desktop;
    private MarkerCommand lastCopy;
    private LinkIconRenderer linkIconRenderer;
    private IconLoader appIcons;
    private Controller session;
    private CloseHandler saveDialog;
    private UndoManager history;
    private String subtitle;
    /**
     * Set and read only through setModified and isModified; the unsaved-changes check in
     * hasUnsavedChanges asks the undo history instead.
     */
    private boolean dirty = false;

    /**
     * Creates only the parts that do not need the GUI. The viewers list, data set, history and
     * desktop are created later in initialize, so getters such as getViewers return null until
     * initialize has run.
     */
    public MapFrame(Application app) {
        this.swimLanes = new LinkedList();
        this.docManager = new FileController(this);
        this.viewerActionListener = new ViewerActionListener(this);

        this.app = app;
        dimensions = new DimensionManager(this);
    }

    /**
     * Initializes this MapFrame: show the GUI on the screen. If args is not null and has a length > 0 then the first element of args is interpreted as the name of the data file which is to be loaded in this frame.
     */
    protected final void initialize(String[] args, boolean offerWizard, boolean defaultViewer) throws IOException {
        // The controller is created and this frame registered with it before anything else;
        // closeFrame closes it again.
        this.session = I2brain.getContext().createController();

        this.session.register(this);

        // The look and feel stored in the settings is preferred, otherwise the system one is used.
        // Any failure is swallowed, which leaves the current look and feel in place.
        final String previousLaF = getApp().getSettings().getLookAndFeel();
        try {
            if (previousLaF != null)
                UIManager.setLookAndFeel(previousLaF);
            else // use OS decor
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {

        }

        // The menu listener must exist before the menu bar is built at the end of the GUI setup,
        // because the menu bar receives it.
        this.menuListener = new MenuActionListener(new ViewerLauncher(this), this);
        this.createToolBar();

        Container pane = this.getContentPane();
        // With a null layout the internal frames keep their own bounds; live drag mode repaints
        // frame contents while they are dragged.
        desktop = new JDesktopPane();
        pane.add(desktop);
        desktop.setOpaque(false);
        desktop.setLayout(null);
        desktop.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
        try {
            setTitle(getAppTitle());
        } catch (MissingResourceException e) {
        }

        this.viewers = new LinkedList();

        String path = this.getApp().getDocumentStore().getImagePath();
        this.appIcons = new IconLoader(this, path);
        this.setIconImage(this.appIcons.getImage());

        this.setLocationByPlatform(true);
        this.setSize(700, 600);

        // Closing is handled by this frame's WindowListener:
        this.addWindowListener(this);
        // With DO_NOTHING_ON_CLOSE a click on the close button only fires windowClosing, so
        // tryClose decides whether the frame is disposed.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.saveDialog = I2brain.getContext().createCloseHandler();

        this.dataSet = new InfoDataManager(this);

        // Both pending lists must exist before any of the file reads below, which fill them.
        this.pendingItems = new LinkedList();
        this.pendingRuleElements = new LinkedList();
        this.setJMenuBar(new MainMenuBar(this, this.menuListener, this.viewerActionListener));
        // the history disables the menu's Undo and Redo entries, so it comes after the menu bar
        this.history = new UndoManager(this);
        this.getJMenuBar().setVisible(true);
        this.setVisible(true);
        this.getApp().getSettings().updateMenu(this);
        this.clipArtLoader = new ClipArtLoader(this);

        // The frame starts with the guarded File menu entries, the dimension entries and the edit
        // controls disabled; initViewer enables the File menu entries again when the first viewer
        // opens.
        this.setMenuEnabled(false);
        ((MainMenuBar) this.getJMenuBar()).setDimensionsEnabled(false);
        this.setEditMenuEnabled(false);

        this.imageCache = new ImageCache(this);
        this.linkIconRenderer = new LinkIconRenderer();
        this.colourPalettes = new ColourPalettes();
        // Clip arts load only when preferences exist and ask for them.
        if (getApp().getPreferences() != null && getApp().getPreferences().isShowClipArts())
            this.clipArtLoader.loadClipArts();
        // The first-start file is used only while this is at most the only open window. An
        // existing file is read and its errors are reported. Otherwise the language is toggled,
        // the interface rebuilt in the new language, and the file name taken from the message
        // resources. Both branches return, so the argument, wizard and default-viewer steps are
        // skipped.
        String firstFile = this.getApp().getEnvironment().getFirstStartFile();
        if (firstFile != null && this.getApp().getWindowCount() <= 1) {
            if ((new File(firstFile)).exists()) {
                this.reportReadError(this.docManager.readFile(firstFile));
                return;
            } else {
                /* Dummy file: find the string in RESOURCES in current language: */
                Messages.getInstance().toggleLanguage();
                this.rebuildInterface();
                this.docManager.readFile(Messages.get("FirstStartFileName"));
                return;
            }
        } else {
            boolean createViewer = true;
            // The first argument names the data file, and the whole array is then passed to
            // CommandDispatcher. Dispatch errors are shown in a dialog. Without arguments, a file
            // chooser is offered only when offerWizard is set.
            if (args != null && args.length > 0) {
                // The read result is handed to reportReadError, which shows a dialog only for a
                // non-empty message.
                this.reportReadError(this.docManager.readFile(args[0]));
                try {
                    new CommandDispatcher().dispatch(this, args);
                    if (!this.validateAll()) {
                        String errorMsg = "Problem with params: " + args;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(MapFrame.this, ex.toString(), Messages.get("Error"), JOptionPane.ERROR_MESSAGE);
                }
                // A file given in args suppresses the start wizard below.
                createViewer = false;
            }
            if (offerWizard && createViewer) {
                if (!this.getApp().getFileChooser().openFromWizardAtStart(this))
                    this.getApp().getDocumentStore();
            }
            // When defaultViewer is set and nothing has opened a viewer yet, the document store opens
            // itself in this frame.
            if (defaultViewer && this.viewers.size() == 0)
                this.getApp().getDocumentStore().attachTo(this);

        }
    }

    /**
     * The message is always printed to standard output. A null or empty message means the read
     * succeeded, so no dialog is shown.
     */
    private void reportReadError(String msg) {
        System.out.println("Reading error: " + msg);
        if (!MapperUtil.isNullOrEmpty(msg))
            InfoDialog.showInfo(this, Messages.get("ProblemReading1") + ":\n\n" + msg + "\n" + Messages.get("ProblemReading2"));
    }

    /**
     * A MapFrame is never read only.
     */
    public final boolean isReadOnly() {
        return false;
    }

    public final String getAppTitle() {
        return this.getApp().getAppName();
    }

    public final JDesktopPane getDesktop() {
        return this.desktop;
    }

    private ViewerType getDocument() {
        return this.getApp().getDocumentStore();
    }

    final ImageCache getImageCache() {
        return this.imageCache;
    }

    /**
     * True as soon as any viewer has a pending object; false for an empty list.
     */
    final boolean hasPendingViewer() {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            if (v.getPending() != null)
                return true;
        }
        return false;
    }

    /**
     * True as soon as any viewer reports that it is moving; false when there are no viewers.
     */
    final boolean hasMovingViewer() {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            if (v.isMoving()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any viewer has a link drag active; false when there are no viewers.
     */
    final boolean hasLinkDraggingViewer() {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            if (v.isDragActive())
                return true;
        }
        return false;
    }

    final void setModified(boolean value) {
        this.dirty = value;
    }

    final boolean isModified() {
        return this.dirty;
    }

    protected final UndoManager getHistory() {
        return this.history;
    }

    final SettingsStore getSettings() {
        return this.getApp().getSettings();
    }

    final FileController getDocManager() {
        return this.docManager;
    }

    public final ColourPalettes getColourPalettes() {
        return this.colourPalettes;
    }

    final ViewerStateHolder getOptions() {
        return this.getApp().getPreferences();
    }

    public final Application getApp() {
        return this.app;
    }

    /**
     * The toolbar is placed at BorderLayout.NORTH of the content pane. An IOException while
     * building it is shown in a question dialog, and the toolbar field keeps its previous value.
     */
    private void createToolBar() {
        try {
            this.toolBar = new MainToolBar(this, this.viewerActionListener);
            Container pane = this.getContentPane();
            pane.add(this.toolBar, BorderLayout.NORTH);
        } catch (IOException ioerror) {
            QuestionDialog.ask(this, ioerror.getMessage());
        }
    }

    /**
     * Returns the first selected viewer in list order, or null when none is selected.
     */
    final Viewer getSelectedViewer() {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            if (v.isSelected())
                return v;
        }
        return null;
    }

    /**
     * Pre-increments the shared counter, so a counter at 4 yields "5" and stays at 5.
     */
    public static String nextId() {
        return new Integer(++MapFrame.idCounter).toString();
    }

    public static void updateIdCounter(String newId) {
        // Keeps the larger value: with the counter at 5, "3" leaves it at 5, while "12" raises it
        // to 12 so the next id is "13". A non-numeric id makes parseInt throw
        // NumberFormatException.
        MapFrame.idCounter = Math.max(Integer.parseInt(newId), MapFrame.idCounter);
    }

    /**
     * Uses super.setTitle to build "AppName: subtitle" from the application name; the subtitle
     * alone is stored for getSubtitle.
     */
    final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        super.setTitle(this.getAppTitle() + ": " + subtitle);
    }

    final String getSubtitle() {
        return this.subtitle;
    }

    public final InfoDataManager getDataSet() {
        return this.dataSet;
    }

    /**
     * Returns null when the application has no environment yet, instead of failing on the missing
     * environment.
     */
    public final ResourceTable getCurrentSelection() {
        if (this.getApp().getEnvironment() == null)
            return null;
        return this.getApp().getEnvironment().getManager();
    }

    public final AppSetup getSourceData() {
        return this.getApp().getEnvironment();
    }

    public final LinkedList getViewers() {
        return this.viewers;
    }

    public final DimensionManager getDimensions() {
        return this.dimensions;
    }

    /**
     * The data set dumps first, then each viewer in list order, all at the same level.
     */
    final void dumpData(int level) {
        this.dataSet.dumpData(level);
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            v.dumpData(level);
        }
    }

    /**
     * On Yes a dimension lane is added and control continues into the default branch, so every
     * answer returns whether at least one dimension exists now. Choosing No therefore returns true
     * only if dimensions were already defined.
     */
    public final boolean checkDimensionsDefined(String message) {
        switch (JOptionPane.showConfirmDialog(this, new String[]{Messages.get(message), "", Messages.get("DefineDimNow")
        }, Messages.get("ThereAreNoAspects"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
        case JOptionPane.YES_OPTION:
            this.addDimensionLane();

        default:
            return this.dimensions.getDimensionCount() > 0;
        }
    }

    /**
     * Creates and opens a new swim lane viewer for the dimension <code>dim</code>.
     *
     * @return the new ViewerSwimLane.
     */
    public final ViewerSwimLane createSwimLane(String dim) {
        // The lane is opened through openViewer, so its opening is also recorded in the undo
        // history.
        final ViewerSwimLane swimLane = new ViewerSwimLane(this);
        swimLane.setManager(this);
        swimLane.setLaneDimension(dim);
        // The lane's dimension value is the dimension's index, as in addDimensionLane; the reload
        // (ViewerSwimLane.initWithManager) reads it back as an index.
        swimLane.setDimensionIndex(String.valueOf(this.dimensions.getDimensionIndex(dim)));
        this.openViewer(swimLane);
        return swimLane;
    }

    final void changeLanguage() {
        // The language choice takes effect only through the rebuild that follows, which recreates
        // the menus and toolbar in the new language.
        Messages.getInstance().chooseLanguage(this);
        this.rebuildInterface();
    }

    /**
     * The menu bar and toolbar are recreated and the history re-applies its Undo and Redo state to
     * the new menu. Every viewer reloads, the dimension entries get the state derived from the
     * dimension count, and the options panel and settings menu are rebuilt before the new
     * components are revalidated.
     */
    private void rebuildInterface() {
        this.setJMenuBar(new MainMenuBar(this, this.menuListener, this.viewerActionListener));
        Container pane = this.getContentPane();
        pane.remove(this.toolBar);
        this.createToolBar();
        this.history.updateMenus();

        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            v.reloadViewer();
        }
        ((MainMenuBar) this.getJMenuBar()).setDimensionsEnabled(this.dimensions.getDimensionCount() > 0);
        this.getOptions().rebuildPanel(this);
        this.getSettings().updateMenu(this);
        this.getJMenuBar().revalidate();
        this.toolBar.revalidate();
    }

    /**
     * Iconifies each viewer; a viewer that vetoes the change is left as it is.
     */
    final void iconifyAll() {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            JInternalFrame viewer = (JInternalFrame) (it.next());
            try {
                viewer.setIcon(true);
            } catch (PropertyVetoException e) {
            }
        }
    }

    /**
     * A CloseViewer command is recorded in the history before the viewer is initialised and shown.
     */
    final void openViewer( Viewer viewer) {
        this.pushAction(new CloseViewer(this, viewer));
        this.initViewer(viewer);
    }

    /**
     * The stagger is the viewer count before this viewer is added; with two open viewers it is 2.
     * If memory runs out while building, loading or sizing the viewer, a dialog is shown, the
     * viewer is disposed, and the method returns before the title, Window menu entry and
     * activation event.
     */
    final void initViewer( Viewer viewer) {
        this.setMenuEnabled(true);
        viewer.setStagger(this.viewers.size());
        viewer.initOptions();
        try {
            viewer.initComponents();
            this.addViewer(viewer);
            viewer.lookForData();
            viewer.updateSize();
        } catch (OutOfMemoryError e) {
            InfoDialog.showInfo(this, Messages.get("OutOfMemory"));
            viewer.dispose();
            return;
        }

        viewer.refreshTitle();
        // The Window menu entry carries the viewer title; removeViewer later finds the entry by
        // that same text.
        this.getWindowMenu().addItem(viewer.getTitle());

        // Fires the activated event so the new viewer is handled as the active internal frame.
        viewer.fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
    }

    /**
     * The viewer goes into the list and onto the desktop before it is made visible.
     */
    public final void addViewer( Viewer viewer) {
        this.viewers.add(viewer);
        this.desktop.add(viewer);

        this.desktop.revalidate();
        viewer.setVisible(true);
    }

    /**
     * Returns the first viewer whose file name equals fileName, or null when none matches; the
     * loop resets the variable on each miss so null is left after a full scan.
     */
    public final Viewer findViewer(String fileName) {
        Viewer viewer = null;
        final Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            viewer = (Viewer) (it.next());
            if (viewer.getFileName().equals(fileName))
                break;
            else
                viewer = null;
        }
        return viewer;
    }

    /**
     * Only the Window menu entries before the first separator are searched, and the first one
     * whose text equals the viewer title is removed. The viewer is then removed from the list; a
     * viewer that is not in the list raises a RuntimeException after its menu entry is already
     * gone.
     */
    public final void removeViewer( Viewer viewer) {
        final WindowMenu menu = this.getWindowMenu();
        final String viewerName = viewer.getTitle();
        boolean removed = false;

        for (int i = 0; i < menu.getItemCount(); ++i) {
            if (menu.getMenuComponent(i).getClass() == JPopupMenu.Separator.class)
                break;
            else if (viewerName.equals(((JMenuItem) menu.getMenuComponent(i)).getText())) {
                removed = true;
                menu.remove(i);
                break;
            }
        }
        if (!removed) {
            String errorMsg = "MenuWindows.removeItem error: " + viewerName;
        }

        if (!this.viewers.remove(viewer))
            throw new RuntimeException("MapFrame couldn't find a Viewer while it was closing.");
    }

    /**
     * Queued rule elements register first and their list is cleared. Pending holders then load
     * their data and attach to this frame. After that, link ends are resolved, dimension values
     * loaded, hyperlinks collected and menu state updated. Missing-image records are cleared
     * before every viewer reattaches its holders and rebuilds, and shown afterwards. Only the last
     * viewer in the list gets the activation event, and none is fired when the list is empty.
     */
    final void reloadViewers() {
        Viewer viewer = null;
        Iterator it = this.pendingRuleElements.iterator();
        while (it.hasNext()) {
            RuleElement ruleElement = (RuleElement) (it.next());
            ruleElement.registerWithOwner();
        }
        this.pendingRuleElements.clear();
        it = this.pendingItems.iterator();
        while (it.hasNext()) {
            InfoViewHolder viewItem = (InfoViewHolder) (it.next());
            viewItem.loadInfoData(this.dataSet);
            viewItem.attachViewer(this);
        }
        this.dataSet.resolveLinkEnds();
        this.dimensions.loadValues();
        this.dataSet.collectAllHyperlinks();
        this.updateMenuState();
        this.imageCache.clearMissing();
        // attach holders to viewers and data, then rebuild the frames:
        it = this.viewers.iterator();
        while (it.hasNext()) {
            viewer = (Viewer) (it.next());
            viewer.reattachHolders();
            viewer.initWithManager(this);
        }
        this.imageCache.showMissingFiles();
        this.getDocument();
        if (viewer != null)
            viewer.fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
    }

    /**
     * Dimension menu entries are enabled only when at least one dimension exists.
     */
    public final void updateMenuState() {
        ((MainMenuBar) this.getJMenuBar()).setDimensionsEnabled(this.dimensions.getDimensionCount() > 0);
    }

    /**
     * Removes a single data item from the data set and all viewers.
     */
    public final void removeData(InfoData item) {
        // Wraps the single item in a list so that it follows the same path as a multi-item
        // removal.
        final LinkedList items = new LinkedList();
        items.add(item);
        this.removeItems(items);
    }

    final void removeItems(LinkedList items) {
        // addConnectedLinks runs before the viewers are given the items as their selection, and removeAll
        // runs only after all of them.
        this.dataSet.addConnectedLinks(items);
        Viewer viewer = null;
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            viewer = (Viewer) (it.next());
            // The same list object is passed to each viewer in turn and then to the data set.
            viewer.removeInfoViews(items);
        }
        this.dataSet.removeAll(items);
    }

    /**
     * This procedure is used by Viewers to submit a new item to their owner, which is the MapFrame. All other viewers create a holder for it.
     */
    public final void addNewItem( Viewer sender, Item item, int layer) {
        // The data set receives the item first. Each viewer other than the sender then creates a
        // holder for it at the default place on the given layer.
        this.dataSet.add((InfoData) item);
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer viewer = (Viewer) (it.next());
            if (viewer != sender)
                viewer.createHolderAtDefault(item, layer);
        }
    }

    /**
     * Every viewer reloads the given items, then validateAll checks the data set and viewers; its
     * result is not used here.
     */
    public final void refreshViewerData(LinkedList items) {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            v.reloadItems(items);
        }
        this.validateAll();
    }

    /**
     * Only refreshes the holders of each viewer, without any data set check.
     */
    public final void refreshViewers() {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            v.refreshAllHolders();
        }
    }

    /**
     * Each viewer updates the items, then validateAll runs over the data set and all viewers.
     */
    public final void updateItems(LinkedList items) {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            v.updateItems(items);
        }
        this.validateAll();
    }

    /**
     * The link is handed only to the viewers other than the sender, then validateAll runs.
     */
    public final void addLink( Viewer sender, Link link) {
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer v = (Viewer) (it.next());
            if (v != sender) {
                v.addLink(link);
            }
        }
        this.validateAll();
    }

    /**
     * Passes a changed attribute value on to all viewers.
     */
    public final void applyChange( String attribute, String value, int act) {
        // Each viewer receives the attribute, value and act code through onValueDeleted.
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer viewer = (Viewer) (it.next());
            viewer.onValueDeleted(attribute, value, act);
        }
    }

    /**
     * Renames a value of an attribute: the items holding the old value are looked up in the data set and all viewers are updated with them.
     */
    public final void renameValue( String attribute, String oldName, String newName) {
        // The matching items are looked up once and the same list is passed to every viewer.
        LinkedList infoItems = this.dataSet.findByAttribute(attribute, oldName);
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            Viewer viewer = (Viewer) (it.next());
            viewer.renameWithLinks(attribute, oldName, newName, infoItems);
        }
    }

    final void addPendingItem(InfoViewHolder item) {
        this.pendingItems.add(item);
    }

    /**
     * The RestoreViewer command is recorded in the history first and then executed at once.
     */
    final void closeViewer(Viewer viewer) {
        RestoreViewer cmd = new RestoreViewer(this, viewer);
        this.pushAction(cmd);
        cmd.execute();
    }

    final void addRuleElement(RuleElement element) {
        this.pendingRuleElements.add(element);
    }

    final void addDimensionLane() {
        // The new dimension's label is used both as the lane's dimension and to look up the index
        // stored in the lane.
        DimDesc currentDimension = this.dimensions.createDimension();
        // A lane opens only for a non-null dimension that asks for one; validateAll runs either way.
        if (currentDimension != null && currentDimension.isCreateColView()) {
            ViewerSwimLane swimLane = new ViewerSwimLane(this);
            swimLane.setManager(this);
            swimLane.setLaneDimension(currentDimension.getLabel());
            swimLane.setDimensionIndex(String.valueOf(this.dimensions.getDimensionIndex(currentDimension.getLabel())));
            this.openViewer(swimLane);
        }
        this.validateAll();
    }

    public final void addDimension(DimDesc currentDimension) {
        this.dimensions.addDimension(currentDimension);
    }

    /**
     * This procedure is used by Viewers to submit a dimension change to their owner, which is the MapFrame. Every viewer is updated with the changed dimension.
     */
    public final void changeDimension(DimDesc entry) {
        // The data set adds empty values before any viewer sees the changed dimension.
        this.dataSet.addEmptyValues();
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            // The viewer's filter pane gets the new dimension, then each item view its label row.
            viewer.getModelListener().addDimension(entry);
            viewer.visitHolders(new DimAssigner(entry));
            viewer.repaint();
        }
    }

    public final void renameDimension(DimDesc before, DimDesc dimension) {
        // The index is read once from the stored dimension, before any viewer renames its items.
        final int index = this.dimensions.indexOfDimension(dimension);
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            viewer.renameDimension(index, before.getLabel(), dimension.getLabel());
        }
    }

    /**
     * The four File menu entries are toggled only when the first menu's item at position 11
     * carries the ChangeLanguage label; with any other layout the method changes nothing.
     */
    final void setMenuEnabled(boolean value) {
        boolean check = this.getJMenuBar().getMenu(0).getItem(11).getText().equals(Messages.getLabel("ChangeLanguage"));
        if (check) {
            this.getJMenuBar().getMenu(0).getItem(2).setEnabled(value);
            this.getJMenuBar().getMenu(0).getItem(3).setEnabled(value);
            this.getJMenuBar().getMenu(0).getItem(5).setEnabled(value);
            this.getJMenuBar().getMenu(0).getItem(7).setEnabled(value);
        }
    }

    public final WindowMenu getWindowMenu() {
        return ((MainMenuBar) this.getJMenuBar()).getWindowMenu();
    }

    final void setWindowItemEnabled(String itemName, boolean value) {
        ((MainMenuBar) this.getJMenuBar()).setWindowItemEnabled(itemName, value);
    }

    /**
     * args must have at least one element. Only when args[0] names the file already loaded here is
     * the frame restored, brought to front and given the whole array to dispatch; dispatch errors
     * are shown in a dialog. Returns whether this frame handled the arguments.
     */
    final boolean openFromArgs(String[] args) {
        if (this.getDocManager().getFileReader().isCurrentFile(args[0])) {
            this.setState(Frame.NORMAL);
            this.toFront();
            try {
                new CommandDispatcher().dispatch(this, args);
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(MapFrame.this, ex.toString(), Messages.get("Error"), JOptionPane.ERROR_MESSAGE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the first viewer whose title equals frameTitle, de-iconifies and selects it (a veto is
     * ignored), and brings it to front. A RuntimeException is thrown when no viewer has that
     * title.
     */
    final void setFocusOn(String frameTitle) {
        Viewer frame = null;
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            frame = (Viewer) (it.next());
            if (frame.getTitle().equals(frameTitle)) {
                break;
            }
            frame = null;
        }
        if (frame != null) {
            try {
                frame.setIcon(false);
                frame.setSelected(true);
            } catch (PropertyVetoException e) {
            }
            frame.toFront();
        }
        else {
            throw new RuntimeException("MapFrame.setFocus: No Frame found with title = <" + frameTitle + ">.");
        }
    }

    /**
     * The frame and each viewer get the same predefined cursor, so type must be one of the Cursor
     * constants accepted by getPredefinedCursor.
     */
    protected final void setCursorAll(int type) {
        Cursor myCursor = Cursor.getPredefinedCursor(type);
        this.setCursor(myCursor);
        Iterator it = this.viewers.iterator();
        while (it.hasNext()) {
            ((java.awt.Component) (it.next())).setCursor(myCursor);
        }
    }

    /**
     * The result starts as the data set's cleanup result and becomes false if any viewer fails its
     * integrity check against the data set size and item count. Every viewer is still checked
     * after one fails.
     */
    public final boolean validateAll() {
        boolean result = this.dataSet.cleanup();
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            if (!viewer.checkIntegrity(this.dataSet.size(), this.dataSet.countItems())) {
                result = false;
            }
        }
        return result;
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Any close request from the window system takes the same path as the menu's close action.
     */
    public void windowClosing(WindowEvent e) {
        this.tryClose();
    }

    /**
     * After confirmation the document is saved and the frame closed; declining leaves the frame
     * open.
     */
    final void saveAndQuit() {
        if (QuestionDialog.ask(this, "ReallySaveAndQuit")) {
            this.docManager.saveAgain();
            this.closeFrame();
        }
    }

    final void tryClose() {
        // Because of the short-circuit, the save prompt appears only when there are unsaved
        // changes. The frame closes when there are none, or when confirmClose returns true.
        if (!this.hasUnsavedChanges() || this.saveDialog.confirmClose(this, this.docManager)) {
            this.closeFrame();
        }
    }

    /**
     * True for a frame with no data and at most one viewer, for example a fresh window with a
     * single empty viewer.
     */
    final boolean isSingleEmpty() {
        if (this.dataSet.size() == 0 && this.viewers.size() <= 1) {
            return true;
        }
        return false;
    }

    /**
     * A single empty frame never counts as changed; otherwise the undo history's dirty state
     * decides, not the dirty field.
     */
    private boolean hasUnsavedChanges() {
        if (this.isSingleEmpty())
            return false;
        else {
            return this.history.isDirty();
        }
    }

    /**
     * Closes the session if one was created, hides and disposes the frame, then removes it from
     * the application's window list. No saving happens here.
     */
    public final void closeFrame() {
        if (this.session != null)
            this.session.close();
        this.setVisible(false);
        this.dispose();
        this.getApp().removeWindow(this);
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    /**
     * The index page is opened through the application's help page handling.
     */
    final void showHelp() {
        this.showHelpPage("index.htm");
    }

    public final void showHelpPage(String url) {
        this.getApp().openHelpPage(url);
    }

    public final boolean isImageCached() {
        // The frame keeps no image for the options preview, which loads its file itself.
        return false;
    }

    public final String getPreviewText() {
        return Messages.get("Text");
    }

    /**
     * On a confirmed dialog, a new project opens a new window through the application and hands it
     * to the callback together with the dialog; an IOException there is ignored. Otherwise the
     * bookmarks are imported into this frame.
     */
    final void importBookmarks() {
        ImportBookmarksDialog d = new ImportBookmarksDialog(this);
        d.buildDialog();
        d.setVisible(true);
        if (d.getResult()) {
            if (d.isNewProject())
                try {
                    OwnerCallback cb = new OwnerCallback(this, d);
                    MapFrame f = this.getApp().openWindow(null, false, false);
                    cb.onFrameOpened(f);
                } catch (IOException e1) {
                }
            else
                importBookmarksInto(this, d);
        }
    }

    /**
     * The file is parsed only when the parser confirms the needed dimensions exist; an IOException
     * is printed and otherwise ignored.
     */
    static void importBookmarksInto(MapFrame frame, ImportBookmarksDialog importBookmarks) {
        try {
            BookmarkParser parser = new BookmarkParser(frame, importBookmarks.createStrategy(frame));
            if (parser.ensureDimensions())
                parser.parseFile(importBookmarks.getFileName());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    final void editOptions() {
        this.getOptions().edit(this);
    }

    /**
     * A null or empty command shows an info dialog and stops. Text ending in ".i2b", in any letter
     * case such as "Map.I2B", is opened as a file, with IOException ignored. Anything else is
     * opened as an external link relative to the product directory.
     */
    final void openCommand(String commandText) {
        if (commandText == null || commandText.length() <= 0) {
            InfoDialog.showInfo(this, "CommandStringMayNotBeEmpty");
            return;
        }
        if (commandText.toLowerCase().endsWith(".i2b")) {
            try {
                this.getApp().openFile(commandText);
            } catch (IOException e) {
            }
        } else {
            // OK - it is an external link. Open that.
            MapperUtil.openExternal(this.getSourceData().getProductDir(), commandText);
        }
    }

    /**
     * Moves <code>sender</code> to the end of the viewer list and returns the current holder of the last other viewer, or null if there is no other viewer.
     */
    public final InfoViewHolder takePendingHolder( Viewer sender) {
        // Example: with viewers [A, S, B] and sender S the list becomes [A, B, S]. A and B are
        // each asked for their current holder, and B's answer is returned because it comes last. A
        // null sender leaves the order alone and asks every viewer.
        if (sender != null) {
            this.viewers.remove(sender);
            this.viewers.add(sender);
        }
        InfoViewHolder aspect = null;
        for (Object object : viewers) {
            Viewer viewer = (Viewer) object;
            if (viewer != sender) {
                aspect = viewer.takeCurrentHolder();
            }
        }
        return aspect;
    }

    public final void repaintViewers() {
        for (Object o : viewers) {
            Viewer v = (Viewer) o;
            v.repaint();
        }
    }

    public void repaint() {
        super.repaint();
    }

    /** Gets the clip art files of this window.
     * @return The files loaded by the ClipArtLoader.
     */
    final File[] getClipArts() {
        // Returns the loader's own array, not a copy.
        return this.clipArtLoader.clipArts;
    }

    final ClipArtLoader getClipArtLoader() {
        return this.clipArtLoader;
    }

    public final void refreshColours( String colourDimension) {
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            viewer.refreshColours(colourDimension);
        }
    }

    /**
     * Actions go straight into the undo history; undo and redo below both run validateAll
     * afterwards.
     */
    public final void pushAction(BaseCommand action) {
        this.history.recordAction(action);
    }

    final void undo() {
        this.history.undo();
        this.validateAll();
    }

    final void redo() {
        this.history.redo();
        this.validateAll();
    }

    /**
     * The last recorded action is removed from the history and returned.
     */
    public final BaseCommand takeLastAction() {
        return this.history.discardLast();
    }

    public final int getUndoCursor() {
        return this.history.getCursor();
    }

    /**
     * Makes a mapping of every viewer to its holder for the given <code>data</code>.
     *
     * @return a mapping of viewers to InfoViewHolders.
     */
    public final java.util.HashMap collectViewerData( InfoData data) {
        // Every viewer becomes a key, paired with whatever getHolderFor returns for the data;
        // addHolders puts these pairs back.
        HashMap map = new HashMap();
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            map.put(viewer, viewer.getHolderFor(data));
        }
        return map;
    }

    /**
     * Adds the InfoViewHolders of the map <code>map</code> to their viewers.
     */
    static void addHolders(HashMap map) {
        // Each holder is added to its viewer's list, the viewer is notified, and the viewer
        // repaints once per holder.
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            InfoViewHolder holder = (InfoViewHolder) entry.getValue();
            Viewer viewer = (Viewer) entry.getKey();
            viewer.addHolderToList(holder);
            viewer.onHolderAdded(holder);
            viewer.repaint();
        }
    }

    /**
     * @param items the items to collect the holders for.
     * @return a mapping from viewers to holder lists for use with addHolderLists().
     */
    public final java.util.HashMap collectViewerResults(LinkedList items) {
        // Each viewer is mapped to the holder list it builds for the items; addHolderLists applies
        // such a map.
        HashMap map = new HashMap();
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            map.put(viewer, viewer.buildHolderList(items));
        }
        return map;
    }

    /**
     * Applies the map of HolderLists <code>map</code>to all components represented as Viewers.
     */
    public static void addHolderLists(HashMap map) {
        // All holders of a viewer are added and announced one by one, and the viewer repaints once
        // after its whole list.
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            HolderList list = (HolderList) entry.getValue();
            Viewer viewer = (Viewer) entry.getKey();
            for (Object items : list) {
                InfoViewHolder holder = (InfoViewHolder) items;
                viewer.addHolderToList(holder);
                viewer.onHolderAdded(holder);
            }
            viewer.repaint();
        }
    }

    /**
     * Creates a new Dimension for graphics.
     */
    final DimDesc createGraphicDimension() {
        // The new dimension takes the next id from the shared counter, is marked to show graphics
        // and is registered with the dimension manager before it is returned.
        DimDesc currentDimension = new DimDesc(this, Messages.get("Graphic"), MapFrame.nextId());
        currentDimension.setShowsGraphic(true);
        this.dimensions.addDimension(currentDimension);
        return currentDimension;
    }

    /**
     * The value is forwarded to each viewer for the target dimension; the data set is not touched
     * here.
     */
    final void addValue(String targetDimension, String value) {
        for (Object o : viewers) {
            Viewer viewer = (Viewer) o;
            viewer.addValue(targetDimension, value);
        }
    }

    final void setEditMenuEnabled(boolean value) {
        ((MenuBarBase) this.getJMenuBar()).findMenu("Insert").setEnabled(value);
        ((MenuBarBase) this.getJMenuBar()).findMenu("Edit").setEnabled(value);

        JMenu viewMenu = ((MenuBarBase) this.getJMenuBar()).findMenu("View");
        int length = viewMenu.getMenuComponentCount();
        for (int i = 3; i < viewMenu.getMenuComponentCount(); i++) {
            viewMenu.getMenuComponent(i).setEnabled(value);
        }
        this.toolBar.setButtonEnabled("NewItem", value);
        this.toolBar.setButtonEnabled("Link", value);
        this.toolBar.setButtonEnabled("PartOf", value);
        this.toolBar.setButtonEnabled("Precedes", value);
        this.toolBar.setButtonEnabled("CreateFilter", value);
        this.toolBar.setButtonEnabled("ColourScheme", value);
        this.toolBar.setButtonEnabled("PrintPreview", value);

    }

    final LinkIconRenderer getLinkIconRenderer() {
        return this.linkIconRenderer;
    }

    final MainToolBar getToolBarPanel() {
        return this.toolBar;
    }

    /**
     * The name is stored in the settings first, so the application's menu update sees it.
     */
    public final void addRecentFile(String name) {
        this.getSettings().addRecentFile(name);
        this.app.updateRecentFileMenus();
    }

    final void addSwimLane( SwimLane swimLane) {
        this.swimLanes.add(swimLane);
    }

    final LinkedList getSwimLanes() {
        return this.swimLanes;
    }

    /**
     * Both attribute map methods delegate to the data set, keyed by label.
     */
    public final Hashtable getAttributeMap(String label) {
        return this.dataSet.getAttributeMap(label);
    }

    public final void setAttributeMap(String label,Hashtable attributes) {
        this.dataSet.setAttributes(label,attributes);
    }

    final ViewerActionListener getViewerActionListener() {
        return this.viewerActionListener;
    }

    final MenuActionListener getMenuListener() {
        return this.menuListener;
    }

    public final void setLastCopy(MarkerCommand copy) {
        this.lastCopy = copy;
    }

    public final MarkerCommand getLastCopy() {
        return this.lastCopy;
    }

    /**
     * The chooser starts in the settings' data directory. A null selection returns without action,
     * and an IOException while opening is ignored.
     */
    final void openFileDialog() {
        FileOpenDialog chooser = new FileOpenDialog(this);
        chooser.setDirectory(this.getSettings().getDataDirectory());
        chooser.setVisible(true);
        String fileName;
        if ((fileName = chooser.getSelectedFile()) == null)
            return;
        try {
            this.getApp().openFile(fileName);
        } catch (IOException e) {
        }
    }
}
