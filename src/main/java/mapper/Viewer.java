package mapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import app.commands.AddItemView;
import app.commands.AddLink;
import app.commands.BaseCommand;
import app.commands.ChangeItemViews;
import app.commands.RemoveInfoData;
import app.commands.ToggleViewerState;
import app.dialog.InfoDialog;
import app.dialog.InputDialog;
import app.dialog.LinkTypesDialog;
import app.view.actions.ViewerActionHandler;

public abstract class Viewer extends JInternalFrame implements
		ComponentListener, InternalFrameListener, KeyEventHandler, ElementLoader {
	private static final long serialVersionUID = 0L;

	/** A flag indicating if painting, validating etc. is enabled at the moment. */
	boolean enabled = true;

	/** Reference to the associated MapFrame object */
	private transient MapFrame manager;

	/** List of holders of ItemView objects associated with this one. */
	private transient HolderList holderList;

	/** Reference to the selected holder */
	private transient InfoViewHolder selectedHolder;

	/**
	 * Handles mouse events in the drawing area of this Viewer instance.
	 */
	private transient MouseDispatcher mouseHandler;

	/** The name of the view, can be changed by the user. */
	private transient String pageName;

	/** Identifier of this Viewer, stored with its serialized record. */
	private String fileName;

	/** Widget where the note belonging to the selected item is displayed */
	private JTextArea descriptionArea;

	/** Set of labels that decide which holders are visible. */
	private transient FilterModel labels;

	/**
	 * The colour dimension name read by fromDBRecord(), applied later in
	 * initWithManager().
	 */
	protected transient String savedDimension;

	/** A component containing the Viewer's scroll bars. */
	JScrollPane scrollPane;

	/** The stored x-scroll position, read by loadScroll(). */
	protected int scrollX = 0;

	/** The stored y-scroll position, read by loadScroll(). */
	protected int scrollY = 0;

	/** The stored window state value, read by loadScroll(). */
	protected int windowState = 0;

	/** Selection mode flag; see {@link #isSelectionMode()}. */
	private transient boolean selectionMode;

	/** Shows the total of a dimension over the holders. */
	private transient TotalsPanelBase totalsPanel;

	/** Show or hide each kind of link. */
	private transient LinkTypesDialog linkSettings;

	/** Area that has to be repainted for the current drag operation. */
	private transient Rectangle repaintRect;

	/** Set to true while selected holders are being moved. */
	private transient boolean moving;

	/** Flag for drawing line between two holders. */
	private transient boolean dragActive;

	/** Holder that is in the process of being created. */
	private transient InfoViewHolder pendingHolder;

	/** Position where the pop-up menu has last been shown. */
	private transient Position lastPoint;

	/** Tracks the selection rectangle dragged with the mouse pointer. */
	transient RectangleTracker dragSource;

	/** Tracks the line drawn when linking or placing items on the canvas. */
	private transient LineTracker dragState;

	/** Reference to the ViewerOptions object associated with this Viewer. */
	private transient ViewerOptions options;

	/** Scale the view: 1.0 = normal size. */
	private transient double zoom;

	/** Item holder which has last been edited. */
	private transient InfoViewHolder lastEditedHolder;

	/** Command recording the move of the selected holders. */
	private transient ChangeItemViews itemChange;

	/** Shows or hides the items connected to the selected ones. */
	private transient SelectionHandler showHideHandler;

	/** Component in which the canvas is drawn. */
	private ViewerPainter canvas;

	/** Viewer's main widget where the drawing happens. */
	private ViewerPanel viewPanel;

	/** If set, the next move or resize does not record a snapshot. */
	private boolean suppressMove;

	/** Handles the actions of this Viewer. */
	private transient ViewerActionHandler viewerActions;

	/** Handles some frequent keyboard input by dispatching to concrete funcs. */
	private transient ViewerKeyHandler keyHandler;

	transient InfoViewHolder currentHolder;

	/**
	 * Default constructor. Primary construction happens in
	 * <code>initWithManager()</code>.
	 */
	Viewer() {
		// The four flags make the frame resizable, closable, maximizable and iconifiable. The
		// title is recomputed by refreshTitle() in initWithManager().
		super("blubber", true, true, true, true);

		setSize(450, 450);
		setBackground(Color.WHITE);
		getContentPane().setLayout(new BorderLayout());

		pageName = "";
		holderList = new HolderList();
		labels = new FilterModel();

		descriptionArea = new JTextArea(2, 2);
		descriptionArea.setEnabled(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setToolTipText(Messages.get("ItemDescr"));
		descriptionArea.setDisabledTextColor(Color.GRAY);
		descriptionArea.setName("ItemDescr");

		selectionMode = true;
		// manager is still null at this point. setManager() later passes the frame to
		// linkSettings.
		linkSettings = new LinkTypesDialog(manager, "ShowWhichLinks");
		linkSettings.buildDialog();
		moving = false;
		dragActive = false;
		viewerActions = new ViewerActionHandler(this);
		keyHandler = new ViewerKeyHandler(this);
		addKeyListener(keyHandler);
		deleteHandler = new DeleteHandler(this);
	}

	/** Stores Viewer's reference to the MapFrame instance. */
	final void setManager(MapFrame frame) {
		manager = frame;
		linkSettings.setFrame(frame);
	}

	/** Returns the MapFrame this Viewer belongs to. */
	public final MapFrame getManager() {
		return manager;
	}

	/** Create the ViewerOptions object belonging to this Viewer. */
	void initOptions() {
		// A new view gets a fresh id here; fromDBRecord() overwrites fileName for loaded views.
		fileName = MapFrame.nextId();
		options = new ViewerOptions(this);
		setZoom(1.0);
	}

	/** Initialise this internal frame. Called by initWithManager(). */
	void initComponents() {
		// icon
		Image iconImage = manager.getIconImage();
		if (iconImage != null) {
			setFrameIcon(new ImageIcon(iconImage));
		}

		viewPanel = new ViewerPanel(this);

		// build layout: view panel, and item description below
		descriptionArea.setMinimumSize(new Dimension(1, 1));
		JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				true, viewPanel, new JScrollPane(descriptionArea));
		// All extra height goes to the view panel, so the description area keeps its size when the
		// frame is resized.
		mainSplitPane.setResizeWeight(1);
		mainSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setContinuousLayout(false);
		getContentPane().add("Center", mainSplitPane);
		addComponentListener(this);
		addVetoableChangeListener(new CloseVetoListener(this));

		// set initial size of internal frame
		setPreferredSize(new Dimension(450, 450));
		mainSplitPane.setDividerLocation(0.85);

		// set mouse listener
		mouseHandler = new MouseDispatcher(canvas);
		canvas.addMouseListener(mouseHandler);
		canvas.addMouseMotionListener(mouseHandler);

		// Forward keyboard input received by the canvas.
		canvas.addKeyListener(new KeyPressForwarder(canvas));

		addInternalFrameListener(this);

		requestFocusInWindow();

		showHideHandler = new SelectionHandler(this);
		repaintRect = null;

		// enable certain items in the menu
		manager.setEditMenuEnabled(true);

		enabled = true;
		// Baseline snapshot for the first move or resize that refreshSnapshot() records for undo.
		viewSnapshot = createViewSnapshot();
	}

	/** Apply a visitor to all holders of this Viewer. */
	public final void visitHolders(ItemVisitor f) {
		holderList.visitAll(f);
	}

	/** Get the identifier of this Viewer. */
	public final String getFileName() {
		return fileName;
	}

	/** Get the horizontal scroll offset of the view. */
	final int getScrollX() {
		// When the view is scrolled, its x bound is negative, so the negation gives the offset:
		// scrolled 120 px to the right, the view sits at x = -120 and this returns 120.
		return -(int) scrollPane.getViewport().getView().getBounds().getX();
	}

	/** Get the vertical scroll offset of the view. */
	final int getScrollY() {
		return -(int) scrollPane.getViewport().getView().getBounds().getY();
	}

	/** Sets the bounds and repaints the parent. */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (getParent() != null)
			getParent().repaint();
	}

	/** Return the selected holder, or null. */
	protected final InfoViewHolder getSelectedHolder() {
		return selectedHolder;
	}

	/**
	 * Notifies Viewer that a particular holder has been selected or deselected.
	 */
	final void setSelectedHolder(InfoViewHolder holder) {
		try {
			if (holder != null) {
				// On null, the description area keeps its previous text; only selectedHolder is
				// cleared.
				descriptionArea.setText(holder.getDescription());
			}
			selectedHolder = holder;
		} catch (ClassCastException e) {
			// ignored
		}
	}

	/** Assign the model of filterable labels and their individual on/off state */
	final void setLabels(FilterModel filterModel) {
		labels = filterModel;
	}

	/**
	 * Return filterable labels and their individual state which decides what is
	 * visible in the Viewer view and what is not.
	 */
	public final FilterModel getLabels() {
		return labels;
	}

	/** The component that is informed about changes to dimension values. */
	private FilterPane modelListener;

	final FilterPane getModelListener() {
		return modelListener;
	}

	final void setModelListener(FilterPane modelListener) {
		this.modelListener = modelListener;
	}

	/** Return the dimension selected to be visualised, or null. */
	public final DimDesc getDimensionDesc() {
		if (getColourLegend() == null) {
			return null;
		}
		return getColourLegend().getDimension();
	}

	/** Return the scroll pane's height. */
	public final int getScrollHeight() {
		return scrollPane.getHeight();
	}

	/** Return the number of Items counted in this Viewer. */
	final int getItemCount() {
		ItemCounter counter = new ItemCounter();
		visitHolders(counter);
		return counter.getCount();
	}

	/** Find the single selected holder among this Viewer's items. */
	final InfoViewHolder findSingleSelected() {
		SingleSelector selector = new SingleSelector();
		visitHolders(selector);
		return selector.getSingleSelection();
	}

	/** Return all currently selected InfoViewHolder objects. */
	public final HolderList collectSelectedHolders() {
		ItemListCollector collector = new ItemListCollector();
		visitHolders(collector);
		return collector.getCollection();
	}

	/** Access the Viewer's object that handles mouse events. */
	public final MouseDispatcher getMouseHandler() {
		return mouseHandler;
	}

	/** Return the position where a new item would be shown. */
	public abstract Position getCurrentPoint();

	/** Store which holder was last edited. */
	protected final void setLastEdited(InfoViewHolder holder) {
		lastEditedHolder = holder;
	}

	/** Return the last edited InfoViewHolder. */
	final InfoViewHolder getLastEdited() {
		return lastEditedHolder;
	}

	/** Return the padding of this view. */
	public int getPadding() {
		return 0;
	}

	private ViewerState viewSnapshot;

	/** Return last-saved state of viewer position and size. */
	final ViewerState getViewSnapshot() {
		return viewSnapshot;
	}

	public final void setViewSnapshot(ViewerState viewSnapshot) {
		this.viewSnapshot = viewSnapshot;
	}

	/**
	 * Stagger a newly-opened view compared to the last one, using the border's
	 * top inset as the step.
	 */
	final void setStagger(int offset) {
		Insets insets = getBorder().getBorderInsets(this);
		// Offset steps scale with the border's top inset. With a top inset of 5 and offset 2, the
		// frame is placed at (60, 60).
		setLocation(offset * insets.top * 6, offset * insets.top * 6);
	}

	/** Return the Viewer's width. */
	int getViewWidth() {
		return getWidth();
	}

	/**
	 * Store the holder that is in the process of being created.
	 * 
	 * @param holder
	 *            the InfoViewHolder or null to clear
	 */
	final void setPending(InfoViewHolder holder) {
		pendingHolder = holder;
	}

	/** Return holder in the process of being created. */
	final InfoViewHolder getPending() {
		return pendingHolder;
	}

	/** Set the scale of this view. */
	protected void setZoom(double value) {
		zoom = value;
	}

	public final double getZoom() {
		return zoom;
	}

	/** @return true if selected holders are currently being moved. */
	final boolean isMoving() {
		return moving;
	}

	final void setMoving(boolean flag) {
		moving = flag;
	}

	/** Return whether the temporary line is currently visible. */
	final boolean isDragActive() {
		return dragActive;
	}

	/** Get the Viewer's main panel. */
	final ViewerPanel getViewPanel() {
		return viewPanel;
	}

	/** Return the handler that shows or hides connected items. */
	public final SelectionHandler getShowHideHandler() {
		return showHideHandler;
	}

	/** Changes the Viewer object's show/hide handler */
	final void setShowHideHandler(SelectionHandler showHideHandler) {
		this.showHideHandler = showHideHandler;
	}

	/** Get the scroll pane. */
	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	/** Setter for the canvas object */
	protected final void setCanvas(ViewerPainter painter) {
		canvas = painter;
	}

	/** Get the canvas component contained within this Viewer. */
	public final ViewerPainter getCanvas() {
		return canvas;
	}

	/** Get the view showing the dimension used for colouring, or null. */
	public final ColourLegendPanel getColourLegend() {
		if (viewPanel == null) {
			return null;
		}
		return viewPanel.getInfoBar();
	}

	/**
	 * This value is used as the divisor in the grid methods, so options.getGridSize() must not return
	 * 0.
	 */
	private int getGridSpacing() {
		return options.getGridSize();
	}

	public final void setSuppressMove(boolean suppressMove) {
		this.suppressMove = suppressMove;
	}

	/** Returns a new snapshot of the current view properties. */
	public final ViewerState createViewSnapshot() {
		return new ViewerState(this);
	}

	/** Reinstates a previously captured state of a Viewer. */
	public static void restoreViewSnapshot(ViewerState state) {
		state.restore();
	}

	/** Round both coordinates of p to the nearest grid line. */
	final void snapToGrid(Position p) {
		p.setX(roundToGrid(p.getX(), getGridSpacing()));
		p.setY(roundToGrid(p.getY(), getGridSpacing()));
	}

	/** Move the y coordinate of p to the next higher grid line. */
	final void snapUp(Position p) {
		int gridSpacing = getGridSpacing();
		// Always moves to the next line, even from a point already on one. With spacing 20, both
		// 40 and 45 become 60.
		p.setY(((p.getY() / gridSpacing) + 1) * gridSpacing);
	}

	/** Place the x coordinate of p at the center of a grid cell. */
	final void snapCenter(Position p) {
		p.setX(roundToGrid(p.getX(), getGridSpacing()));
		// Rounds and then adds half a cell. With spacing 20, x = 47 becomes 40 and then 50.
		p.setX(p.getX() + getGridSpacing() / 2);
	}

	/**
	 * Rounds to the nearest multiple of spacing; a remainder of exactly half rounds up. With
	 * spacing 20, 47 gives 40 and 50 gives 60. Because integer division truncates, negative values
	 * within one cell go toward zero, e.g. -13 gives 0.
	 */
	private static int roundToGrid(int value, int spacing) {
		if ((value % spacing) * 2 < spacing) {
			return (value / spacing) * spacing;
		} else {
			return ((value / spacing) + 1) * spacing;
		}
	}

	/** Update the view. */
	public abstract void updateView();

	/** Rebuild the view. */
	abstract void rebuildView();

	/** Register this Viewer with the given MapFrame. */
	@Override
	public void addToList(MapFrame server) {
		setManager(server);
		manager.addViewer(this);
	}

	/**
	 * Moves the selected holders. On the first call of a move, the current
	 * state is recorded for undo.
	 * 
	 * @return the bounds of the moved holders, or null if nothing is moved
	 */
	final Rectangle moveSelection(Point offset, Point startPos) {
		if (pendingHolder != null) { // holder is in process of being created
			return null;
		}

		if (selectedHolder == null) {
			return null;
		}
		HolderList newSet = collectSelectedHolders();

		// Only the first call of a drag records the undo command and sets moving. Later calls of
		// the same drag reuse itemChange, so the command holds the positions from before the whole
		// move.
		if (!moving) {
			itemChange = new ChangeItemViews(this);
			itemChange.captureOldViews(newSet);
			newSet.visitAll(new ItemResetter());
			// Moves the selected holders to the foreground before the first offset is applied.
			moveSelectionToForeground();
			moving = true;
		}

		RectangleDragAction action = new RectangleDragAction(offset, startPos,
				holderList);
		newSet.visitAll(action);

		return action.getBounds();
	}

	/** Called upon mouseReleased: ends the move and records it for undo. */
	void endMove() {
		visitHolders(new ItemResetter());
		moving = false;
		repaintRect = null;
		repaint();
		itemChange.captureNewViews(collectSelectedHolders());
		manager.pushAction(itemChange);
	}

	/** Called when the object needs to be repainted on the screen. */
	@Override
	public void repaint() {
		// The override only repaints the canvas, not the frame itself. While enabled is false,
		// painting, repaint requests and revalidation are all dropped.
		if (!enabled) {
			return;
		}
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/** Repaints the given area, scaled by the zoom factor. */
	@Override
	public void repaint(Rectangle bounds) {
		if (!enabled) {
			return;
		}
		if (bounds == null) {
			return;
		}
		if (canvas != null) {
			// Converts model coordinates to canvas pixels. With zoom 1.5, (10, 20, 100, 40)
			// becomes (15, 30, 150, 60). The casts truncate, so fractional edges can be cut by one
			// pixel.
			Rectangle scaledBounds = new Rectangle((int) (bounds.x * zoom),
					(int) (bounds.y * zoom), (int) (bounds.width * zoom),
					(int) (bounds.height * zoom));
			canvas.repaint(scaledBounds);
		}
	}

	/** Called when the object needs to be repainted on the screen. */
	@Override
	public void paint(Graphics g) {
		if (!enabled) {
			return;
		}
		super.paint(g);
	}

	/** Bring the Viewer window view into a valid state. */
	@Override
	public void revalidate() {
		if (!enabled) {
			return;
		}
		super.revalidate();
	}

	/**
	 * Return the current canvas Graphics object, or defaultGraphics if the
	 * canvas has none.
	 */
	final Graphics getGraphicsContext() {
		// Component.getGraphics() returns null while the canvas is not displayable.
		// defaultGraphics is returned in that case and may itself be null.
		Graphics graphics = canvas.getGraphics();
		if (graphics == null) {
			graphics = defaultGraphics;
		}
		return graphics;
	}

	/** Graphics object used when the canvas has none. */
	Graphics defaultGraphics;

	/** Add a new item to the model and place it at the given location. */
	final void addNewItem(String text, String dimName, Point location) {
		manager.takePendingHolder(this);
		Item item = new Item(manager);
		item.initId();
		item.initValues();
		item.setName(".");
		item.setDescription("");
		registerItem(item);
		item.setValue(text, dimName);
		manager.addNewItem(null, item, 3);
		((ItemView2D) getHolderFor(item).getInfoView())
				.setPosition(new Position(location.x, location.y));
		scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/** Add back a holder and record the action for undo. */
	final void reinsertHolder(InfoViewHolder holder) {
		BaseCommand action = new AddItemView(manager, holder);
		// The id is taken before the update, so collectFrom() can gather what the update adds.
		int oldId = manager.getUndoCursor();
		onHolderAdded(holder);
		manager.addNewItem(this, (Item) holder.getInfoData(), 0);
		action.collectFrom(oldId);
		manager.pushAction(action);
		// pendingHolder must be non-null here; it is used before being cleared below. Its mode
		// becomes 0 in selection mode and 2 otherwise.
		pendingHolder.setLabelStyle(selectionMode ? 0 : 2);

		pendingHolder = null;

		holder.updateView();
		setSelectedHolder(holder);
		refreshSelection(true);
		totalsPanel.updateTotal(this);
		repaint();
	}

	/** Adds the holder's link to the data set and notifies the manager. */
	final void addLinkOf(InfoViewHolder holder) {
		manager.getDataSet().add(holder.getInfoData());
		manager.addLink(this, (Link) holder.getInfoData());
		repaint();
	}

	/**
	 * Creates an item holder object, makes it the selected one and adds it to
	 * the holder list.
	 */
	public InfoViewHolder createHolder(Item item, int itemMode, Position p) {
		InfoViewHolder holder = new InfoViewHolder(this);
		ItemView view = createItemView(item, holder, itemMode, p);

		holder.setInfoView(view);
		setSelectedHolder(holder);
		refreshSelection(true);

		addHolderToList(holder);
		// Visibility follows the label model; applyLinkVisibility() then applies the link-type
		// visibility.
		holder.setVisible(labels.accepts(holder));

		applyLinkVisibility();
		return holder;
	}

	/**
	 * Copies view attributes (text style etc.) from a given view to the view of
	 * an existing holder.
	 * 
	 * @param fromView
	 *            ItemView to copy from
	 * @param fromItem
	 *            Item passed on to the manager's update
	 * @param newHolder
	 *            holder to copy to
	 * @return the new holder
	 */
	public final InfoViewHolder copyHolderFrom(InfoView fromView,
			Item fromItem, InfoViewHolder newHolder) {

		// The names are reversed from what they suggest: to is the source view (fromView) and to2
		// is the target holder's view.
		ItemView2D to = (ItemView2D) fromView;
		ItemView2D to2 = (ItemView2D) newHolder.getInfoView();

		try {
			to2.setTextStyle((FontHolder) to.getTextStyle().clone());
		} catch (CloneNotSupportedException e) {
			// If cloning fails, the text style is not copied, but spacing and margin are still
			// copied.
			e.printStackTrace();
		}

		to2.setHeight(to.getHeight());
		to2.setWidth(to.getWidth());

		lastEditedHolder = newHolder;
		// repaintAround() sets moving to true.
		repaintAround(new Point(to2.getPosition().getX(), to2.getPosition()
				.getY()));
		// Cleared again here, so the next moveSelection() starts a new undo record instead of
		// extending an old one.
		moving = false;

		manager.addNewItem(this, fromItem, 0);
		return newHolder;
	}

	/** Create the view for an item, specific to the kind of viewer. */
	abstract ItemView createItemView(Item item, InfoViewHolder holder,
			int itemMode, Position position);

	/** Create a view for a holder, specific to the kind of viewer. */
	abstract ItemView createViewFor(InfoViewHolder holder, int itemMode,
			Position position);

	/** Notifies Viewer objects that a holder is being added back. */
	void onHolderAdded(InfoViewHolder holder) {
		// Nothing to do in the standard case!
	}

	/**
	 * Create a LinkView object specific to the kind of viewer.
	 * 
	 * @param link
	 *            the Link object carrying the InfoData for this link
	 * @param holder
	 *            the holder being built
	 * @param viewer
	 *            the associated Viewer object
	 * @param isHighlighted
	 *            the highlight flag for the new view
	 * @return the LinkView obtained
	 */
	abstract LinkView createLinkView(Link link, InfoViewHolder holder,
			Viewer viewer, boolean isHighlighted);

	/**
	 * Creates a link holder object, makes it the selected one and adds it to
	 * the holder list.
	 */
	private InfoViewHolder addLinkHolder(Link link, boolean isHighlighted) {
		InfoViewHolder holder = new InfoViewHolder(this);
		LinkView view = createLinkView(link, holder, this, isHighlighted);

		holder.setInfoView(view);
		setSelectedHolder(holder);

		addHolderToList(holder);
		return holder;
	}

	/** Add links from the data set as holders to the current view. */
	private void loadLinks() {
		// lookForData() calls this only after every item in the data set has a holder.
		Iterator iter = manager.getDataSet().iterator();
		while (iter.hasNext()) {
			InfoData data = (InfoData) iter.next();
			if (data instanceof Link) {
				addLinkHolder((Link) data, false);
			}
		}
	}

	/**
	 * Invokes the concrete viewer's createHolder() method for each item in the
	 * manager's data set, then adds the links.
	 */
	void lookForData() {
		try {
			Iterator dataIterator = manager.getDataSet().iterator();
			while (dataIterator.hasNext()) {
				InfoData data = (InfoData) dataIterator.next();
				if (data instanceof Item) {
					createHolder((Item) data, 0, getCurrentPoint());
				}
			}
		} catch (TaggedException e) {
			InfoDialog.showInfo(this.manager, "Inconsistent data in "
					+ "Viewer.lookForData: " + e.toString());
		}
		loadLinks();
		getGraphics();

		visitHolders(new ItemActivator(this));
		sortHolders();
		clearRepaintRect();
	}

	/** Apply the label model to an item. */
	protected final void registerItem(Item item) {
		labels.applyTo(item);
	}

	/** Return item holder at the mouse coordinates, or null. */
	abstract InfoViewHolder findHolderAt(MouseEvent evt);

	/** Return the cursor to show for the mouse position, or null. */
	abstract Cursor getCursorFor(MouseEvent evt);

	/** Show the cursor and tooltip for a holder under the pointer. */
	void updateTooltip(MouseEvent evt) {
		// While the frame shows a wait or crosshair cursor, neither the cursor nor the tooltip is
		// changed.
		if (getCursor().getType() == Cursor.WAIT_CURSOR
				|| getCursor().getType() == Cursor.CROSSHAIR_CURSOR) {
			return;
		}

		Cursor newCursor = getCursorFor(evt);
		// A cursor supplied by the subclass takes precedence and leaves the current tooltip text
		// unchanged.
		if (newCursor != null) {
			scrollPane.setCursor(newCursor);
			return;
		}
		InfoViewHolder holder = findHolderAt(evt);
		if (holder != null) {
			scrollPane.setCursor(Cursor
					.getPredefinedCursor(Cursor.HAND_CURSOR));
			String tip2 = holder.getTooltip(evt);
			// A holder's own tooltip takes precedence. The note is only used when ShowDescrAsToolTip
			// is selected and the note is not empty.
			if (tip2 != null) {
				// the holder's own tooltip is used
			} else if (!MapperUtil.isNullOrEmpty(holder.getDescription())
			&& (manager.getToolBarPanel().isTooltipSelected())) {
					String noteString = holder.getDescription();
					StringBuffer bf = new StringBuffer();
					bf.append("<html>");
					// A note "a\nb" becomes "<html>a<br>b<br>", so every line break shows in the
					// tooltip.
					for (String line : noteString.split("\\n")) {
						bf.append(line + "<br>");
					}

					tip2 = bf.toString();

					// longer tooltips stay visible longer
					if (tip2.length() < 100) {
						// ToolTipManager.sharedInstance() is shared by the whole application, so
						// this delay also applies to every later tooltip elsewhere. The length of
						// 100 includes the HTML markup.
						ToolTipManager.sharedInstance().setDismissDelay(4000);
					} else {
						ToolTipManager.sharedInstance().setDismissDelay(20000);
					}
			}
			canvas.setToolTipText(tip2);
		} else {
			scrollPane.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			canvas.setToolTipText(null);
		}
	}

	/**
	 * Stores the mouse position and shows the pop-up menu for new items at the
	 * given position.
	 */
	final void showPopupMenu(MouseEvent evt, Point mapperWipPos) {
		setLastPoint(new Position(evt.getPoint().x, evt.getPoint().y));
		final Point p = mapperWipPos;

		final NewItemMenu popupMenu = new NewItemMenu(manager.getViewerActionListener());
		add(popupMenu);
		popupMenu.show(evt.getComponent(), p.x, p.y);
	}

	/**
	 * Returns the index of the resize handle at the mouse position, or -1.
	 */
	int getHandleIndex(MouseEvent evt) {
		// to be implemented by subclasses!
		return -1;
	}

	/** Check if starting a drag might be appropriate for a given event. */
	boolean canStartDrag(MouseEvent evt, Point lastPointXY) {
		// to be implemented by subclasses!
		return false;
	}

	/** Move the selected holders to the end of the holder list, so they are painted on top. */
	public final void moveSelectionToForeground() {
		ItemBuffer fillBuffer = new ItemBuffer();
		visitHolders(fillBuffer);
		fillBuffer.moveToForeground(holderList);
	}

	/**
	 * Update the selected state of the selected holder and repaint the area
	 * around the selection.
	 * 
	 * @param extended
	 *            if true, the holder is selected; otherwise its state is
	 *            toggled
	 */
	final void refreshSelection(boolean extended) {
		if (selectedHolder == null) {
			return;
		}
		// The bounds of the selection are taken before it changes, so the area of the previous
		// selection is repainted as well.
		Rectangle oldBounds = getSelectionBounds();
		if (extended) {
			// Only when the holder is not drawable are all highlights cleared first.
			if (!selectedHolder.isDrawable()) {
				setHighlight(false);
			}
			selectedHolder.setSelected(true);
		} else {
			selectedHolder.setSelected(!selectedHolder.isDrawable());
		}

		moveSelectionToForeground();

		Rectangle selBounds = selectedHolder.getGraphicBounds();
		// Grows the area by the selection outline on each side; with ResizeHandle.handleWidth 4 that
		// is 7 pixels per side.
		selBounds.grow(2 + ResizeHandle.handleWidth + 1,
				2 + ResizeHandle.handleWidth + 1);
		if (oldBounds != null) {
			selBounds.add(oldBounds);
		}
		repaint(selBounds);
	}

	private Rectangle getSelectionBounds() {
		BoundsAccumulator travellingAccu = new BoundsAccumulator();
		HolderList selList = collectSelectedHolders();
		selList.visitAll(travellingAccu);
		return travellingAccu.getBounds();
	}

	/**
	 * Set or clear the highlight of the holders; highlighting uses the label
	 * model.
	 * 
	 * @param highlight
	 *            whether to highlight or to dim out
	 */
	public final void setHighlight(boolean highlight) {
		if (highlight) {
			visitHolders(new ConditionalFlagSetter(highlight, labels));
		} else {
			visitHolders(new FlagSetter(highlight));
		}
	}

	/** Removes the holders whose data could not be attached. */
	void reattachHolders() {
		FailedItemCollector holdersToRemove = new FailedItemCollector();
		visitHolders(holdersToRemove);
		// Failed holders are collected first and removed only after the visit, so the list is not
		// changed while visitAll() walks it.
		for (InfoViewHolder holder : (LinkedList<InfoViewHolder>) holdersToRemove.failed) {
			holderList.remove(holder);
		}
		holdersToRemove.failed.size();
	}

	/** Recreates the show/hide handler and link settings and re-registers the title. */
	void reloadViewer() {
		// Both fields are transient, so this rebuilds them instead of keeping earlier instances.
		showHideHandler = new SelectionHandler(this);
		linkSettings = new LinkTypesDialog(manager, "ShowWhichLinks");
		linkSettings.buildDialog();
		refreshTitle();
		manager.getWindowMenu().addItem(getTitle());
		clearRepaintRect();
	}

	/**
	 * Store the relevant view information (name, size, viewer specific data)
	 * in the given list.
	 */
	void saveState(LinkedList list) {
		// Record layout: fileName, class name, pageName, width, height, x, y, colour dimension
		// label or "", totals column or "", then scroll x, scroll y and window state from
		// saveScroll(). Label values and options follow as separate entries, keyed by fileName.
		LabeledStringList rec = new LabeledStringList();
		rec.addItem(fileName);
		rec.addItem(getClass().getName());
		rec.addItem(pageName);

		rec.addItem(String.valueOf(getSize().width));
		rec.addItem(String.valueOf(getSize().height));
		rec.addItem(String.valueOf(getLocation().x));
		rec.addItem(String.valueOf(getLocation().y));
		if (getDimensionDesc() != null) {
			rec.addItem(getDimensionDesc().getLabel());
		} else {
			rec.addItem("");
		}
		if (totalsPanel.getColumn().length() > 0) {
			rec.addItem(totalsPanel.getColumn());
		} else {
			rec.addItem("");
		}

		saveScroll(rec);
		list.add(rec);

		visitHolders(new RecordCollector(list));
		labels.exportTo(list, fileName);
		options.saveToList(list, fileName);
	}

	void saveScroll(LabeledStringList rec) {
		rec.addItem(String.valueOf((int) scrollPane.getViewport()
				.getViewPosition().getX()));
		rec.addItem(String.valueOf((int) scrollPane.getViewport()
				.getViewPosition().getY()));

		int maximised;
		// Saved window state: 1 means iconified, -1 maximised, 0 normal. The icon test comes
		// first, so a frame that is both iconified and maximised is saved as 1.
		if (isIcon()) {
			maximised = 1;
		} else if (isMaximum()) {
			maximised = -1;
		} else {
			maximised = 0;
		}
		rec.addItem(String.valueOf(maximised));
	}

	/** Read the View information from its serialized record. */
	@Override
	public void fromDBRecord(MapFrame server, LabeledStringList record) {
		// Pops fileName first and then pageName; the class name that saveState() writes between
		// them is not popped here. The scroll and window-state fields at the end are read by
		// loadScroll().
		fileName = record.pop();
		pageName = record.pop();
		// Java evaluates arguments left to right, so the first pop is the width and the second the
		// height. The same holds for x and y below, which matches the order written by
		// saveState().
		setSize(Integer.parseInt(record.pop()), Integer.parseInt(record.pop()));
		setLocation(Integer.parseInt(record.pop()),
				Integer.parseInt(record.pop()));
		savedDimension = record.pop();

		// totalsPanel must already be set through setTotalsPanel() when this runs, because
		// the constructor does not create it.
		totalsPanel.setColumn(record.pop());
	}

	/**
	 * Reads the scroll position and window state values of a view record.
	 * 
	 * @param record
	 *            record to be parsed
	 */
	protected void loadScroll(LabeledStringList record) {
		// A value that is not an integer leaves the field at its previous value, which is
		// initially 0.
		String str = record.pop();
		try {
			scrollX = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			"Corrupt value for x-scroll position: ".concat(String.valueOf(str));
		}
		str = record.pop();
		try {
			scrollY = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			"Corrupt value for y-scroll position: ".concat(String.valueOf(str));
		}
		str = record.pop();
		try {
			windowState = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			// value may be missing
		}
	}

	/** Stores the specified InfoViewHolder object in the holder list. */
	final void addHolderToList(InfoViewHolder holder) {
		holderList.add(holder);
	}

	/** Attach this Viewer to a MapFrame and build its components. */
	void initWithManager(MapFrame server) {
		// The order matters. initComponents() uses manager, so setManager() must come first.
		// setDimension() calls getColourLegend(), which returns null until initComponents() has
		// created viewPanel.
		setManager(server);
		initComponents();
		refreshTitle();
		manager.getWindowMenu().addItem(getTitle());

		visitHolders(new ViewerAttacher(this));
		visitHolders(new ItemApplyVisitor(holderList));
		// Applies the colour dimension name that fromDBRecord() stored. Null or "" leaves the view
		// without a colour dimension.
		setDimension(savedDimension);
	}

	/** Recompute the title of this Viewer. */
	abstract void refreshTitle();

	/**
	 * Extend setTitle(): appends the label model's description and the colour
	 * dimension to the given title.
	 */
	@Override
	public void setTitle(String str) {
		String result = str;
		String modelChange = labels.describe();
		if (modelChange.length() > 0) {
			result = result + " " + modelChange;
		}
		if (getDimensionDesc() != null) {
			result = result + " " + Messages.get("Colours") + ": "
					+ getDimensionDesc().getLabel() + ".";
		}
		super.setTitle(result);
	}

	/** Assign the {@link TotalsPanelBase}. */
	protected final void setTotalsPanel(TotalsPanelBase totalsPanel) {
		this.totalsPanel = totalsPanel;
	}

	/** Getter method for the totalsPanel member object. */
	public final TotalsPanelBase getTotalsPanel() {
		return totalsPanel;
	}

	/** Changes the settings for this viewer. */
	final void setOptions(ViewerOptions options) {
		this.options = options;
	}

	/** Returns an object handling this viewer's individual parameter values. */
	public final ViewerOptions getOptions() {
		return options;
	}

	/** Remove a holder from the holder list. */
	protected void removeHolder(InfoViewHolder holder) {
		holderList.remove(holder);
	}

	/** Handle keyboard input. */
	@Override
	public final void handleKey(KeyEvent evt) {
		keyHandler.handleKey(evt);
	}

	/** Build descriptive text about object state. */
	void dumpData(int level) {
		StringBuilder builder = new StringBuilder(
				"Viewer.dumpData: title = <").append(getTitle())
				.append(">, there are ").append(holderList.size())
				.append(" InfoViewHolders in the holderList. Size = ")
				.append(getWidth()).append(", ").append(getHeight())
				.append(".");

		if (level > 0) {
			visitHolders(new RecordPrinter());
		}
	}

	/**
	 * Open a dialog to get a new name for the current Viewer. After dialog is
	 * closed, get the result and store it in pageName.
	 */
	public String promptName() {
		InputDialog nDialog = new InputDialog(manager, "NameView", true);
		nDialog.buildDialog();
		nDialog.setText(pageName);
		nDialog.setVisible(true);
		if (nDialog.getResult()) {
			pageName = nDialog.getText();
			// The window menu lists titles, so the entry is renamed from the old title.
			updateTitle();
			return nDialog.getText();
		}
		return null;
	}

	/** Return the widget showing item descriptions (notes). */
	public final JTextArea getDescriptionArea() {
		return descriptionArea;
	}

	/** Perform all actions relevant to changing the colour dimension. */
	public final void setDimension(String dim) {
		DimDesc dim_Desc = null;
		// Null, "" and the localised "<None>" entry all clear the colour dimension. getColourLegend()
		// must be non-null, so initComponents() must already have run.
		if ((dim != null) && (!dim.equals(""))
				&& (!dim.equals("<" + Messages.get("None") + ">"))) {
			dim_Desc = manager.getDimensions().findDimension(dim);
		}
		getColourLegend().setDimension(dim_Desc);

		getRootPane().revalidate();
		updateTitle();
		repaint();
	}

	/** Sort item holders and let the manager validate. */
	public final void sortHolders() {
		holderList.sortBy(0);
		manager.validateAll();
	}

	/** Show again every item view that hiding disabled. */
	public final void revokeHiding() {
		visitHolders(new ViewVisibilitySetter(true));
	}

	/** Commit a pending new item, so a filter works on its data and links. */
	final void prepareFilter() {
		takeCurrentHolder();
	}

	/** Reload every view from its data (e.g. a changed link label) and resize the view area. */
	final void updateLayout() {
		visitHolders(new FailedItemCollector());
		updateSize();
	}

	public void onShow() {
	}

	/** Fire an InternalFrame event. */
	@Override
	public void fireInternalFrameEvent(int id) {
		super.fireInternalFrameEvent(id);
	}

	/** Called if current view is activated. */
	@Override
	public void internalFrameActivated(InternalFrameEvent evt) {
		// While the frame is iconified, activation leaves the menus unchanged.
		if (!isIcon()) {
			manager.setEditMenuEnabled(true);
			((MenuBarBase) manager.getJMenuBar()).findItemAndSetEnabled(
					"NewSwimLane", false);
			manager.setWindowItemEnabled(getTitle(), false);
		}
	}

	/** Called at internal frame deactivation. */
	@Override
	public void internalFrameDeactivated(InternalFrameEvent event) {
		manager.setEditMenuEnabled(false);
		manager.setWindowItemEnabled(getTitle(), true);
	}

	/** Called after the frame has been iconified; records the change. */
	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
		// Iconifying and de-iconifying are both pushed as undo actions.
		ToggleViewerState action = new ToggleViewerState(this);
		action.captureIconified(true);
		manager.pushAction(action);
	}

	/** Called after the frame has been de-iconified; records the change. */
	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
		manager.setEditMenuEnabled(true);
		getColourLegend().refresh();

		ToggleViewerState action = new ToggleViewerState(this);
		action.captureIconified(false);
		manager.pushAction(action);
	}

	/** Called after window is opened. */
	@Override
	public void internalFrameOpened(InternalFrameEvent arg0) {
	}

	/** Called after a window is closed. */
	@Override
	public void internalFrameClosed(InternalFrameEvent arg0) {
	}

	/** Called when a window is closing. */
	@Override
	public void internalFrameClosing(InternalFrameEvent arg0) {
	}

	/** Create a holder, select it and notify about the change. */
	public final InfoViewHolder createAndShowHolder(final Item item,
			final int itemMode, Position pos) {
		InfoViewHolder newHolder = createHolder(item, itemMode, pos);
		newHolder.setSelected(true);
		totalsPanel.updateTotal(this);
		repaint();
		return newHolder;
	}

	/** Create and show a holder at the current point. */
	public final InfoViewHolder createHolderAtDefault(Item item, int itemMode) {
		return createAndShowHolder(item, itemMode, getCurrentPoint());
	}

	/** Add a holder for the given link. */
	final void addLink(Link link) {
		addLinkHolder(link, false);
		applyLinkVisibility();
		repaint();
	}

	/** Reattach holders and refresh the holders of the given items. */
	void reloadItems(LinkedList savedItems) {
		reattachHolders();
		for (InfoData item : (LinkedList<InfoData>) savedItems) {
			if (item instanceof Item) {
				InfoViewHolder holder = getHolderFor((Item) item);
				if (holder != null) {
					holder.updateAttributes();
					holder.setVisible(labels.accepts(holder));
				}
			}
		}
		updateDescription();
		visitHolders(new LinkEndsConnector());
		applyLinkVisibility();
		totalsPanel.updateTotal(this);
		repaint();
	}

	/** Update the holders of the given items. */
	final void updateItems(LinkedList itemList) {
		for (Item item : (LinkedList<Item>) itemList) {
			updateItem(item);
		}
	}

	/** Update the holder of a single item. */
	protected void updateItem(Item item) {
		// The item must already have a holder; getHolderFor() returns null otherwise and the next
		// line throws.
		InfoViewHolder holder = getHolderFor(item);
		holder.setInfoData(item);
		refreshHolder(holder);
		item.collectHyperlinks();
	}

	private void refreshHolder(InfoViewHolder holder) {
		try {
			holder.loadView();
		} catch (TaggedException e) {
			"Viewer.updateDueToEdit running: ".concat(String.valueOf(e));
		}

		holder.updateView();
		holder.widenToText();
		holder.setVisible(labels.accepts(holder));

		updateDescription();
		visitHolders(new LinkEndsConnector());
		applyLinkVisibility();
		totalsPanel.updateTotal(this);
		repaint();
	}

	/** Update all holders in response to a model change. */
	final void refreshAllHolders() {
		// Each refreshHolder() call also runs a full LinkEndsConnector pass, a count update, a
		// change notification and a repaint. With n holders this loop therefore makes about n²
		// visitor calls; for 200 holders that is 40,000.
		for (InfoViewHolder holder : (Iterable<InfoViewHolder>) holderList) {
			refreshHolder(holder);
		}
	}

	/** Show the note of the selected holder in the description area. */
	private void updateDescription() {
		String descr = null;
		if (selectedHolder != null) {
			descr = selectedHolder.getDescription();
		}

		// With no selection, the text is cleared.
		descriptionArea.setText(descr);
		descriptionArea.repaint();
	}

	/** Enable or disable the description area. */
	final void setDescriptionEnabled(boolean enabled) {
		descriptionArea.setEnabled(enabled);
	}

	void onValueDeleted(String dimension, String value, int count) {
		// Repaints only if the dimension is the current colour dimension.
		if (getDimensionDesc() != null
				&& dimension.equals(getDimensionDesc().getLabel()))
			repaint();
	}

	/** Apply a renamed value to the holders of the given items. */
	void renameWithLinks(String newName, String newCat, String newDim,
			LinkedList linkedItemArray) {
		buildHolderList(linkedItemArray).visitAll(
				new AttributeSetter(newName, newDim));
		labels.replaceValue(newName, newCat, newDim);

		updateTitle();
		reloadItems(linkedItemArray);
	}

	/** Returns the class name and the title. */
	@Override
	public String toString() {
		return this.getClass().getName() + ", " + getTitle();
	}

	/** The name of this view. */
	final String getPageName() {
		return pageName;
	}

	/** Return the {@link HolderList} of this Viewer. */
	public final HolderList getHolders() {
		return holderList;
	}

	/** Return the summed value of a dimension over the holders. */
	double sumDimension(String dim) {
		ColumnSummer summer = new ColumnSummer(dim);
		visitHolders(summer);
		return summer.getRoundedTotal();
	}

	/** Return the Viewer's holder matching an InfoData object. */
	public final InfoViewHolder getHolderFor(InfoData data) {
		return holderList.findByData(data);
	}

	final HolderList buildHolderList(LinkedList itemArray) {
		HolderList holders = new HolderList();
		// Data without a holder adds null to the list.
		for (InfoData data : (LinkedList<InfoData>) itemArray) {
			holders.add(getHolderFor(data));
		}
		return holders;
	}

	/** Set flag for all holders of a given link type. */
	private void setLinkTypeVisible(boolean visible, int type) {
		visitHolders(new ItemFlagSetter(visible, type));
	}

	/** Apply the link settings' visibility of each link type. */
	public final void applyLinkVisibility() {
		// Link types 0, 1 and 2 are set visible or hidden from the normal, part-of and precedes
		// settings in that order.
		setLinkTypeVisible(linkSettings.isNormalLinks(), 0);
		setLinkTypeVisible(linkSettings.isPartOfLinks(), 1);
		setLinkTypeVisible(linkSettings.isPrecedesLinks(), 2);
	}

	/** Show or hide the tool controls of the Viewer. */
	public final void setPanelVisible(boolean isVisible) {
		showHideHandler.show(isVisible);
		updateSize();
		repaint();
	}

	/**
	 * This method does nothing and may be overridden by subclasses of Viewer.
	 * 
	 * @param newMode
	 *            the new focus mode
	 * @return true if requested item focus mode is available, false otherwise
	 * */
	boolean hasFocusMode(int newMode) {
		return false;
	}

	/** Remove a dimension from this Viewer. */
	void removeDimension(final int index, final String dimension) {
		// modelListener must be non-null here, unlike in addValue(), which checks it.
		modelListener.removeDimension(dimension);
		visitHolders(new IntValueAction(index));
		// A totals column that names the removed dimension is cleared, so saveState() does not write
		// it back.
		if (dimension.equals(totalsPanel.getColumn())) {
			totalsPanel.setColumn("");
		}
		labels.removeEntry(dimension);
		refreshAll();
		// The colour dimension is cleared only after refreshAll(), and only if it is the dimension
		// being removed.
		if ((getDimensionDesc() != null)
				&& (dimension.equals(getDimensionDesc().getLabel()))) {
			setDimension(null);
		}
		options.getHorizontalBar().clearIfLabelMatches(dimension);
		options.getVerticalBar().clearIfLabelMatches(dimension);
	}

	/** Rename a dimension in this Viewer. */
	void renameDimension(final int index, String from, String to) {
		visitHolders(new LabelAction(index, to));
		modelListener.renameDimension(from, to);
		labels.renameEntry(from, to);
		updateTitle();
		// getColumn() must not return null here.
		if (totalsPanel.getColumn().equals(from)) {
			totalsPanel.setColumn(to);
		}
		options.getHorizontalBar().replaceLabel(from, to);
		options.getVerticalBar().replaceLabel(from, to);
		repaint();
	}

	/** Recompute the title and rename it in the window menu. */
	protected final void updateTitle() {
		// The old title is captured before refreshTitle(), so the window menu entry can still be
		// found by its old text.
		String old_title = getTitle();
		refreshTitle();
		manager.getWindowMenu().renameItem(old_title, getTitle());
	}

	void notifyFocus() {
		manager.closeViewer(this);
	}

	/**
	 * Recompute the title, notify about the change, update counts and size and
	 * repaint.
	 */
	final void refreshAll() {
		updateTitle();
		visitHolders(new ItemForwarder(labels));
		totalsPanel.updateTotal(this);
		applyLinkVisibility();
		updateSize();
		repaint();
	}

	/** Clear the stored repaint area. */
	public void clearRepaintRect() {
		repaintRect = null;
	}

	@Override
	public void componentHidden(ComponentEvent arg0) {
	}

	/** Revalidate and record the new position. */
	@Override
	public void componentMoved(ComponentEvent arg0) {
		invalidate();
		clearRepaintRect();
		revalidate();
		refreshSnapshot();
	}

	/**
	 * Records the previous snapshot for undo and takes a new one, unless this
	 * is suppressed once.
	 */
	private void refreshSnapshot() {
		// The flag is consumed by exactly one componentMoved or componentResized event. A
		// setBounds() that changes both position and size fires two events; the first records
		// the whole change, and the second finds the bounds of the snapshot and is skipped.
		if (suppressMove || viewSnapshot.hasBounds()) {
			suppressMove = false;
			return;
		}
		// The action is built from the snapshot taken before this move or resize, and only then is
		// the snapshot replaced. Swapping these two steps would make undo restore the new state
		// instead of the old one.
		ToggleViewerState action = new ToggleViewerState(viewSnapshot);
		action.captureState();
		manager.pushAction(action);
		viewSnapshot = createViewSnapshot();
	}

	/** Revalidate and record the new size. */
	@Override
	public void componentResized(ComponentEvent arg0) {
		invalidate();
		clearRepaintRect();
		revalidate();
		refreshSnapshot();
	}

	@Override
	public void componentShown(ComponentEvent arg0) {
	}

	/** Update and repaint the selection rectangle for a given point. */
	final void updateSelection(Point mousePos) {
		// dragSource must be set when this runs. Growing by one pixel also repaints the
		// rectangle's outline edges.
		repaintRect = dragSource.updateBounds(mousePos);
		repaintRect.grow(1, 1);
		repaint(repaintRect);
	}

	/** Finalises a selection rectangle drag. */
	final void endDrag() {
		setHighlight(false);
		repaintRect = null;
		// ItemSetter reads dragSource, so it is cleared only afterwards.
		visitHolders(new ItemSetter(dragSource));
		dragSource = null;
		repaint();
	}

	/**
	 * Starts drawing a line from a holder.
	 * 
	 * @param itemMode
	 *            mode passed to the line tracker
	 */
	final void beginLinkLine(int itemMode) {
		dragState = new LineTracker(itemMode);
		manager.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		scrollPane.setCursor(Cursor
				.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	final void moveDrag(Point mousePos) {
		// dragState must have been set by beginLinkLine() or setDragState() first.
		repaintRect = dragState.updateBounds(mousePos);
		dragActive = true;
		repaint(repaintRect);
	}

	final void finishDrag(MouseEvent evt, int beginLinking) {
		InfoViewHolder i = findHolderAt(evt);
		// Only a selectable holder accepts the link. Releasing anywhere else lets the start view
		// create a new item at the release point.
		if ((i != null) && (i.isSelectable())) {
			// linking a holder to itself is ignored
			if (i != dragState.getTarget()) {
				Link newLink = createLinkBetween((Item) dragState.getTarget()
						.getInfoData(), (Item) i.getInfoData(), beginLinking);
				// Whether the new link is highlighted follows the manager's options.
				addLinkHolder(newLink, manager.getOptions().isAskLinkName());
				AddLink action = new AddLink(manager, newLink);
				manager.pushAction(action);
				manager.addLink(this, newLink);
				manager.validateAll();
			}
		} else {
			// this call handles actual creation of the item
			((ItemView2D) dragState.getTarget().getInfoView()).addItemView2DAndLink(
					beginLinking,
					new Position(evt.getPoint().x, evt.getPoint().y));
		}
		// The tracker's last area is computed before dragState is cleared.
		repaintRect = dragState.updateBounds(evt.getPoint());
		manager.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		scrollPane.setCursor(Cursor
				.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dragState = null;
		dragActive = false;
		repaint();
	}

	/**
	 * Create a new link object and add it to the data set.
	 * 
	 * @param lastItem
	 *            the first item
	 * @param item
	 *            the item linked from the first one
	 * @return the new Link object
	 */
	final Link createLinkBetween(Item lastItem, Item item, int kind) {
		// Only adds the link to the data set; the caller still creates the holder and records the
		// action.
		Link link = new Link(manager, lastItem, item, kind);
		link.initId();
		manager.getDataSet().add(link);
		return link;
	}

	/** Remove the given InfoView objects via the delete handler. */
	final void removeInfoViews(LinkedList infoViewList) {
		deleteHandler.removeInfoViews(infoViewList);
		totalsPanel.updateTotal(this);
		repaint();
	}

	private DeleteHandler deleteHandler;

	final void deleteSelection() {
		deleteHandler.deleteIfConfirmed(getItemCount());
	}

	public final boolean confirmDelete() {
		return deleteHandler.confirmDelete(getItemCount());
	}

	public final RemoveInfoData createDeleteCommand() {
		return deleteHandler.deleteSelected();
	}

	/**
	 * Checks holder list integrity and adds holders missing for data in the
	 * manager.
	 */
	boolean checkIntegrity(int noOfItems, int noOfLinks) {
		// The validator's invalid holders are removed before the count check. The result is false
		// whenever the count differed, even if the loop below repaired the list.
		boolean isCorrect = true;
		HolderValidator validator = new HolderValidator(manager);
		visitHolders(validator);
		validator.removeHolders(holderList);
		if (noOfItems != holderList.size()) {
			StringBuilder builder = new StringBuilder("Viewer.checkIntegrity <")
					.append(getTitle())
					.append("> wrong! manager.getNumItems() =")
					.append(noOfItems)
					.append(", but holderList.size() = ")
					.append(holderList.size()).append(".");

			SoundResources.getInstance();
			String path = SoundResources.soundPath;

			isCorrect = false;
			// try to retrieve item & repair db
			Iterator dataIterator = manager.getDataSet().iterator();
			while (dataIterator.hasNext()) {
				InfoData dataItem = (InfoData) dataIterator.next();
				if (getHolderFor(dataItem) == null) {
					builder.append(" - manager has something with name <")
							.append(dataItem.getName()).append(">, ID = ")
							.append(dataItem.getId())
							.append(" but there isn't a holder!");
					// Data without a holder gets one. Anything that is not an Item is cast to
					// Link.
					if (dataItem instanceof Item) {
						InfoViewHolder holder = createHolder((Item) dataItem,
								0, getCurrentPoint());
						holder.setVisible(labels.accepts(holder));
						builder.append(" - Item and holder with name <")
								.append(dataItem.getName()).append("> added!");
					} else {
						addLinkHolder((Link) dataItem, false);
						builder.append(" - holder with name <")
								.append(dataItem.getName())
								.append("> was a Link: added!");
					}
				}
			}
		}

		// A second filter pass also covers holders created by the repair above.
		HolderValidityFilter filter = new HolderValidityFilter();
		visitHolders(filter);
		filter.removeHolders(holderList);
		return isCorrect;
	}

	/**
	 * Return the pending holder, if any, after clearing its item view; the
	 * pending holder is reset.
	 * 
	 * @return the pending holder, null if there is none
	 */
	final InfoViewHolder takeCurrentHolder() {
		InfoViewHolder holder = null;
		// The pending holder's item view is cleared before the holder is handed back;
		// pendingHolder is null afterwards in every case.
		if (pendingHolder != null) {
			holder = pendingHolder;
			pendingHolder.confirmEdit();
		}
		pendingHolder = null;
		return holder;
	}

	/** Start dragging a selection rectangle from a press on empty space. */
	abstract void startRectangleSelection(MouseDispatcher mouseListener, MouseEvent evt);

	/** Pass on a mouse drag event for further handling by concrete Viewer. */
	abstract void handleDrag(Point mp, MouseEvent evt);

	final void repaintAround(Point dest) {
		Rectangle rect;
		moving = true;
		// lastEditedHolder must be non-null. The old item bounds are joined with the bounds at
		// dest, so both the old and the new position are repainted.
		rect = lastEditedHolder.resizeTo(dest, getGraphics());
		ItemBoundsCalculator travellingAccu = new ItemBoundsCalculator(
				holderList);
		Rectangle itemBounds = travellingAccu.linkedItemsBounds((Item) lastEditedHolder
				.getInfoData());
		if (itemBounds != null) {
			rect = itemBounds.union(rect);
		}
		repaint(rect);
	}

	public void zoom(boolean zoomIn) {
		// to be implemented by subclass as needed
	}

	/** Show the given rectangle as selected. */
	public abstract void paintSelection(Rectangle boundsRect);

	/** Move the selection to the next selected holder. */
	final void reselectHolder() {
		HolderList selList = collectSelectedHolders();
		// If nextAfter() returns null, the selection stays unchanged.
		InfoViewHolder nextHolder = selList.nextAfter(selectedHolder);
		if (nextHolder == null) {
			return;
		}
		paintSelection(nextHolder.getBounds());
		setSelectedHolder(nextHolder);
	}

	/** Set each given ItemView as the view of its holder. */
	public final void applyViews(LinkedList holders) {
		// Each view carries its holder, so the views can be put back without knowing the holders
		// separately.
		for (ItemView view : (LinkedList<ItemView>) holders) {
			InfoViewHolder holder = view.getContainer();
			holder.setInfoView(view);
		}
		repaint();
	}

	final void refreshColours(final String colorDim) {
		if (getDimensionDesc() != null
				&& getDimensionDesc().getLabel().equals(colorDim)) {
			getColourLegend().refresh();
			repaint();
		}
	}

	/** Inform the dimension view and model listener about an added value. */
	final void addValue(String dimension, String value) {
		if (getColourLegend() != null) {
			getColourLegend().onValueAdded(dimension);
		}
		if (modelListener != null) {
			modelListener.addValue(dimension, value);
		}
	}

	/** Inform the dimension view and model listener about a removed value. */
	final void removeValue(String dimension, String value) {
		// getColourLegend() must be non-null here. A null modelListener is tolerated.
		getColourLegend().onValueRenamed(dimension);
		try {
			modelListener.removeValue(dimension, value);
		} catch (NullPointerException npe) {
		}
	}

	/** @return the selection mode flag. */
	public final boolean isSelectionMode() {
		return selectionMode;
	}

	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	final ViewerActionHandler getActionHandler() {
		return viewerActions;
	}

	/**
	 * @param actionHandler
	 *            the new actionHandler to set
	 */
	protected final void setActionHandler(ViewerActionHandler actionHandler) {
		this.viewerActions = actionHandler;
	}

	/** Get reference to a simple dialog that handles link types' visibility. */
	public final LinkTypesDialog getLinkSettings() {
		return linkSettings;
	}

	/** @return the point where the pop-up menu was last opened */
	public final Position getLastPoint() {
		return lastPoint;
	}

	public final void setLastPoint(Position position) {
		lastPoint = position;
	}

	/** Return the manager's data set. */
	protected final InfoDataManager getDataSet() {
		return manager.getDataSet();
	}

	final void setDragState(LineTracker lineState) {
		dragState = lineState;
	}

	final LineTracker getDragState() {
		return dragState;
	}

	final boolean isShowingUrlButtons() {
		// The link icons show while the ShowURLButtons toggle is selected.
		return manager.getToolBarPanel().isUrlSelected();
	}

	/**
	 * Set the preferred size of the scrolled view from the extent of the
	 * holders, scaled by the zoom factor plus 10%.
	 */
	public final void updateSize() {
		ExtentCalculator calc = new ExtentCalculator();
		visitHolders(calc);
		// Width is at least the frame width; height comes from the holders alone. With maxRight
		// 800, maxBottom 600 and zoom 1.0, the preferred size is 880×660. At zoom 0.5 it is
		// 440×330. If the frame is 1000 wide, the width becomes 1100.
		int width = Math.max(calc.getMaxRight(), getViewWidth());
		int height = calc.getMaxBottom();

		if (scrollPane != null) {
			((JComponent) scrollPane.getViewport().getView())
					.setPreferredSize(new Dimension(
					(int) (width * zoom * 1.1), (int) (height * zoom * 1.1)));
			scrollPane.getViewport().revalidate();
		}
	}
}
