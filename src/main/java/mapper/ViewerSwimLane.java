package mapper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JViewport;
import javax.swing.event.InternalFrameEvent;

import app.dialog.ListDialog;
import app.view.actions.SwimLaneViewerActionHandler;

/**
 * Shows item views grouped into swim lanes, one lane per value of the chosen dimension. The lanes
 * are kept in swimLanes, and their headers are drawn by a column header above the scroll pane.
 */
public class ViewerSwimLane extends Viewer2D {
  private static final long serialVersionUID = 0L;
  /**
   * Not serialized; initWithManager restores the lanes from the holders.
   */
  transient SwimLaneList swimLanes;
  /// The dimension used for the swim lanes.
  private String dimension;
  /// The index of the dimension, kept as text.
  private String dimensionIndex;
  private ColumnHeader columnHeader;

  /**
   * Instantiates a new viewer swim lane.
   */
  ViewerSwimLane() {
    // At this point dimension is still null, so the list has no name until setLaneDimension is
    // called.
    swimLanes = new SwimLaneList(this, dimension);
    setTotalsPanel(new GrandTotalsPanel(this));
    setCanvas(new LaneView(this));
    columnHeader = new ColumnHeader(this);
    setActionHandler(new SwimLaneViewerActionHandler(this));
  }

  /**
   * Instantiates a new viewer swim lane.
   *
   * @param manager
   *          the manager
   */
  ViewerSwimLane(final MapFrame manager) {
    this();
    setManager(manager);
  }

  /**
   * Inits the component.
   */
  @Override
  final void initComponents() {
    super.initComponents();
    columnHeader.addListeners();
  }

  /**
   * Returns the swim lane list.
   *
   * @return the swim lane list.
   */
  public final SwimLaneList getLaneList() {
    return swimLanes;
  }

  /**
   * Installs the column header in the scroll pane.
   */
  @Override
  public final void updateView() {
    // Starts at 1600x25. rebuildView later sets the width to the canvas width and scales the
    // height by the zoom.
    columnHeader.setPreferredSize(new Dimension(1600, 25));
    scrollPane.setColumnHeader(new JViewport());
    scrollPane.setColumnHeaderView(columnHeader);
    // Each call registers one more LaneScrollListener on the horizontal scroll bar.
    scrollPane.getHorizontalScrollBar().addAdjustmentListener(
        new LaneScrollListener(this));
  }

  /**
   * Resizes the column header to the canvas width and the zoom.
   */
  @Override
  final void rebuildView() {
    // The height follows the zoom. At zoom 1.5 the header is (int) (25 * 1.5) = 37 pixels high.
    columnHeader.setPreferredSize(new Dimension(getCanvas()
        .getSize().width, (int) (25 * getZoom())));
    columnHeader.revalidate();
  }

  /**
   * Initializes ItemViews from Item data.
   *
   * @param data
   *          the data
   * @param level
   *          the level
   * @param scaledPosition
   *          the scaled position
   * @return the info view holder
   */
  @Override
  public final InfoViewHolder createHolder(final Item data,
      int level, Position scaledPosition) {
    final InfoViewHolder holder = super.createHolder(data,
        level, scaledPosition);
    // assigns it to a lane
    return swimLanes.placeItem(holder);
  }

  /**
   * Moves the added holder to its lane.
   *
   * @param newHolder
   *          the new holder
   */
  @Override
  final void onHolderAdded(final InfoViewHolder newHolder) {
    swimLanes.moveItem(newHolder);
  }

  /**
   * Look for data.
   */
  @Override
  final void lookForData() {
    // The lanes are loaded from the values in use before the inherited lookup runs.
    swimLanes.loadLanes(getDataSet());
    super.lookForData();
  }

  /**
   * Sets the dimension used for swim lanes.
   *
   * @param dim
   *          the name of the dimension.
   */
  final void setLaneDimension(final String dim) {
    // dimension and the name of the lane list are set together here, so they stay equal.
    dimension = dim;
    swimLanes.setName(dimension);
  }

  /**
   * Gets the dimension used for swim lanes.
   *
   * @return the name of the dimension
   */
  public final String getLaneDimension() {
    return dimension;
  }

  /**
   * Sets the dimension index.
   *
   * @param value
   *          the new dimension index, as text
   */
  final void setDimensionIndex(final String value) {
    // Holds the dimension index as decimal text. Integer.parseInt reads it in hasFocusMode,
    // removeDimension and initWithManager, and throws NumberFormatException when it is null or not a
    // number.
    dimensionIndex = value;
  }

  /**
   * Gets the padding for the Viewer as a whole.
   *
   * @return the padding
   */
  @Override
  public final int getPadding() {
    // The padding is SwimLane's static header height, so it is the same for every swim-lane
    // viewer.
    return SwimLane.getHeaderHeight();
  }

  /**
   * Gets the columnHeader.
   *
   * @return the columnHeader
   */
  protected final ColumnHeader getColumnHeader() {
    return columnHeader;
  }

  /**
   * Prompt name.
   *
   * @return the string
   */
  @Override
  public final String promptName() {
    // Returns null when the dialog is cancelled or the selection is empty.
    if (chooseDimension()) {
      return (dimension);
    }
    return (null);
  }

  /**
   * Sets the zoom.
   *
   * @param zoom
   *          the new zoom
   */
  @Override
  protected final void setZoom(final double zoom) {
    super.setZoom(zoom);
    // rebuildView runs after super.setZoom so that getZoom already returns the new zoom.
    rebuildView();
    columnHeader.setZoom(zoom);
  }

  /**
   * Paint lane dividers.
   *
   * @param g
   *          The Graphics object.
   */
  final void paintLanes(final Graphics g) {
    columnHeader.repaint();
    // The range is the canvas height in unzoomed units. A 600-pixel canvas at zoom 2 paints lanes
    // 0 to 300.
    swimLanes.paintDividers(g, 0, (int) (getCanvas().getSize().height
        / getZoom()));
    getTotalsPanel().repaint();
  }

  /**
   * Revalidate.
   */
  @Override
  public void revalidate() {
    super.revalidate();
    // columnHeader is null until the constructor body has run, and revalidate may be called before
    // that.
    if (columnHeader != null) {
      columnHeader.revalidate();
      columnHeader.repaint();
    }
  }

  /**
   * Gets the header height.
   *
   * @param g
   *          the g
   * @return the header height
   */
  final int getHeaderHeight(final Graphics g) {
    return (columnHeader.paintContents(g));
  }

  /**
   * Creates the view and assigns the holder to a lane.
   *
   * @param holder
   *          the data object.
   * @param level
   *          the level.
   * @param position
   *          the Position.
   * @return the item view
   */
  @Override
  final ItemView createViewFor(final InfoViewHolder holder, final int level,
      final Position position) {
    final ItemView itemView = super.createViewFor(holder, level, position);
    // The lane is assigned from the same position the view was created at.
    swimLanes.assignLaneToItem(holder, position);
    return itemView;
  }

  /**
   * Initializes ItemViews from Item data.
   *
   * @param item
   *          the data
   * @param holder
   *          the holder
   * @param level
   *          the level
   * @param scaledPosition
   *          the scaled position
   * @return the item view
   */
  @Override
  final ItemView createItemView(final Item item,
      final InfoViewHolder holder, final int level, final Position scaledPosition) {
    final ItemView itemView = super.createItemView(item, holder, level,
        scaledPosition);
    // assigns it to a lane
    swimLanes.assignLaneToItem(holder, scaledPosition);
    return itemView;
  }

  /**
   * Checks the lanes when the viewer is shown and updates the manager if
   * they changed.
   */
  @Override
  public final void onShow() {
    // The checker is handed to visitHolders first. The manager is updated only when it then
    // reports a change.
    final MapperUtil dcc = new MapperUtil(swimLanes);
    this.visitHolders(dcc);
    if (dcc.isChanged()) {
      this.getManager().refreshViewerData(
          collectSelectedHolders().getInfoDatas());
    }
  }

  /**
   * Gets the handle index.
   *
   * @param e
   *          the e
   * @return the handle index
   */
  @Override
  final int getHandleIndex(final MouseEvent e) {
    final Point point = e.getPoint();
    final int left = getInsets().left;
    return swimLanes.findLaneIndexAt(point);
  }

  /**
   * Can start drag.
   *
   * @param e
   *          the e
   * @param position
   *          the position
   * @return true, if successful
   */
  @Override
  final boolean canStartDrag(final MouseEvent e, final Point position) {
    // Only presses on the column header can start a lane drag.
    if (!(e.getSource() instanceof ColumnHeader)) {
      return (false);
    }
    swimLanes.findLaneIndexForEvent(e, position);
    return true;
  }

  /**
   * Snaps the dropped position and adjusts the lanes at that point.
   *
   * @param position
   *          the x,y position the selected lane's right edge is dragged to
   */
  public final void moveLaneEdgeTo(final Point position) {
    final Position pos = new Position(
        position);
    // The point is snapped before the lanes are adjusted, so lanes change at the snapped position,
    // not at the raw mouse point.
    snapCenter(pos);
    swimLanes.adjustLanesAt(new Point(pos.getX(), pos.getY()));
    updateSize();
    clearRepaintRect();
    repaint();
  }

  /**
   * Widens the scroll extent to at least the given width.
   *
   * @param width
   *          the width
   */
  final void ensureExtentX(final int width) {
    getScrollbarController().ensureExtentX(width);
  }

  /**
   * Gets the view width.
   *
   * @return the view width
   */
  @Override
  final int getViewWidth() {
    return swimLanes.getTotalWidth();
  }

  /**
   * Saves layout state.
   *
   * @param array
   *          the list receiving the state
   */
  @SuppressWarnings("unchecked")
  @Override
  final void saveState(final LinkedList array) {
    super.saveState(array);
    // Lane states go after the inherited state, and a reader of the list must take them in that
    // order.
    swimLanes.collectLaneStates(array);
  }

  /**
   * Stores the dimension value in the record before the inherited state.
   *
   * @param parent
   *          the record.
   */
  @Override
  final void saveScroll(final LabeledStringList parent) {
    // The dimension index is written before the inherited scroll state. fromDBRecord reads it back
    // in the same order.
    parent.addItem(dimensionIndex);
    super.saveScroll(parent);
  }

  /**
   * From db record.
   *
   * @param parent
   *          the parent
   * @param record
   *          the record
   */
  @Override
  public void fromDBRecord(final MapFrame parent,
      final LabeledStringList record) {
    super.fromDBRecord(parent, record);
    // Must be read before loadScroll, to match the order saveScroll writes in.
    dimensionIndex = record.pop();
    loadScroll(record);
  }

  /**
   * Initializes viewers with MapManager when created.
   *
   * @param mgr
   *          the mgr
   */
  @Override
  final void initWithManager(final MapFrame mgr) {
    super.initWithManager(mgr);
    final DimensionManager dims = getManager().getDimensions();
    // Throws NumberFormatException if dimensionIndex was never set or is not a number.
    setLaneDimension(dims.getDimension(
        Integer.parseInt(dimensionIndex)).getLabel());
    // set up swimlanes from the holders
    swimLanes.restoreLanes(mgr, getFileName(), getHolders());
    updateTitle();
    clearRepaintRect();
    getTotalsPanel().updateTotal(this);
  }

  /**
   * Chooses the dimension to be used for swim lanes.
   *
   * @return true, if successful
   */
  private boolean chooseDimension() {
    final LinkedList options = getManager().getDimensions()
        .getLabels();
    final ListDialog dim = new ListDialog(getManager(),
        "ChooseWhichDimensionHasVerticalColumns", true, options,
        "helpDimForVertCols");
    dim.buildDialog();
    dim.setVisible(true);
    if (dim.getResult()) {
      final String s = dim.getSelectedValue();
      // A null or empty selection is treated like a cancel.
      if (!MapperUtil.isNullOrEmpty(s)) {
        final String oldTitle = getTitle();
        setLaneDimension(s);
        final DimensionManager dims = getManager().getDimensions();
        // Stores the index of the chosen name as text, for saving and for hasFocusMode.
        setDimensionIndex(String.valueOf(dims.getDimensionIndex(
            dimension)));
        return true;
      }
    }
    return false;
  }

  /**
   * Updates the title from the dimension and the page name.
   */
  @Override
  final void refreshTitle() {
    if (dimension != null) {
      // With dimension "Phase" and page "Draft", the localized prefix is followed by " Phase,
      // Draft.". Without a page name the title ends in " Phase.".
      setTitle(Messages.get(
          "SwimLaneWithColumns")
          + " "
          + dimension
          + (getPageName() != null && getPageName().length() > 0
          ? ", " + getPageName() : "")
          + ".");
    }
  }

  /**
   * Refreshes the lanes of the given items, then reloads them.
   *
   * @param newItems
   *          the newItems LinkedList.
   */
  @Override
  final void reloadItems(final LinkedList newItems) {
    // Unchecked cast: an element that is not an InfoData throws ClassCastException. Only Items get
    // their lanes refreshed, and this happens before the inherited reload.
    for (final InfoData newItem : (LinkedList<InfoData>) newItems) {
      if (newItem instanceof Item) {
        refreshItem((Item) newItem);
      }
    }
    super.reloadItems(newItems);
  }

  /**
   * Renames the lane when the item belongs to the lane dimension, then
   * renames with links.
   *
   * @param dimName
   *          the dim name
   * @param thisName
   *          the this name
   * @param newName
   *          the new name
   * @param links
   *          a list of Links to modify
   */
  @Override
  final void renameWithLinks(final String dimName,
      final String thisName, final String newName,
      final LinkedList links) {
    // Requires dimension to be set; a null dimension throws NullPointerException here, as in
    // onValueDeleted and renameDimension.
    if (dimension.equals(dimName)) {
      swimLanes.renameLane(thisName, newName);
    }
    super.renameWithLinks(dimName, thisName, newName, links);
  }

  /**
   * Updates the holder of an item and its lane.
   *
   * @param item
   *          the item.
   */
  @Override
  protected final void updateItem(final Item item) {
    super.updateItem(item);
    refreshItem(item);
    getTotalsPanel().updateTotal(this);
  }

  /**
   * Removes the lane of a value of the lane dimension whose items were deleted.
   *
   * @param sourceDimName
   *          the List or Sequence.
   * @param value
   *          the deleted value.
   * @param count
   *          the number of deleted items.
   */
  @Override
  final void onValueDeleted(final String sourceDimName,
      final String value, final int count) {
    super.onValueDeleted(sourceDimName, value, count);
    if (dimension.equals(sourceDimName)) {
      // When the value belongs to the lane dimension, the lane with that name is removed.
      swimLanes.removeLaneNamed(value, count);
    }
  }

  /**
   * Refresh item.
   *
   * @param newItem
   *          the item
   */
  private void refreshItem(final Item newItem) {
    final InfoViewHolder holder = getHolderFor(
        newItem);
    // Repaints only when a holder exists and the lane list reports a change.
    if (holder != null
        && swimLanes.updateItemLane(newItem, holder,
        dimension)) {
      clearRepaintRect();
      repaint();
    }
  }

  /**
   * Update tooltip.
   *
   * @param e
   *          the e
   */
  @Override
  final void updateTooltip(final MouseEvent e) {
    // we don't do that during Wait mode
    if (getCursor().getType() == Cursor.WAIT_CURSOR) {
      return;
    }
    if (e.getSource() instanceof ColumnHeader) {
      // findLaneIndexAt returns -1 when no lane handle is under the pointer. Otherwise the
      // east-west resize cursor is shown.
      if (getHandleIndex(e) != -1) {
        scrollPane
            .setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      } else {
        scrollPane
            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    } else {
      super.updateTooltip(e);
    }
  }

  /**
   * Notify focus.
   */
  @Override
  final void notifyFocus() {
    super.notifyFocus();
  }

  /**
   * Tells whether the given dimension index is the one used for the lanes.
   *
   * @param index
   *          the index
   * @return true, if successful
   */
  @Override
  final boolean hasFocusMode(final int index) {
    // True only when index equals the stored lane dimension index.
    return (Integer.parseInt(dimensionIndex) == index);
  }

  /**
   * When a dimension is removed, a higher dimension index is renumbered.
   *
   * @param removedDimIndex
   *          the index of the removed dimension.
   * @param oldName
   *          the old name of the dimension.
   */
  @Override
  final void removeDimension(final int removedDimIndex,
      final String oldName) {
    super.removeDimension(removedDimIndex, oldName);
    final int index = Integer.parseInt(dimensionIndex);
    // Example: with lanes on dimension 3, removing dimension 1 makes the stored index 2. Removing
    // dimension 3 or a higher one leaves it as it is.
    if (index > removedDimIndex) {
      dimensionIndex = String.valueOf(index - 1);
    }
  }

  /**
   * Notification that a list or sequence has been renamed. If it is the one
   * used to determine the swimlanes, the dimension is renamed and the window
   * menu entry updated.
   *
   * @param dimensionIndex
   *          the dimension index.
   * @param oldName
   *          the old list or Sequence Name.
   * @param newName
   *          the new list or Sequence Name.
   */
  @Override
  final void renameDimension(final int dimensionIndex,
      final String oldName, final String newName) {
    if (dimension.equals(oldName)) {
      // The title is taken before the rename so the window menu entry can still be found under its
      // old text.
      final String oldTitle = getTitle();
      setLaneDimension(newName);
      getManager().getWindowMenu().renameItem(oldTitle,
          getTitle());
    }
    super.renameDimension(dimensionIndex, oldName, newName);
  }

  /**
   * Sums a dimension over each lane and over the whole viewer.
   *
   * @param dim
   *          the dimension
   * @return the double
   */
  @Override
  final double sumDimension(final String dim) {
    // sumLanes runs before the inherited sum.
    swimLanes.sumLanes(dim);
    return (super.sumDimension(dim));
  }

  /**
   * Dump data.
   *
   * @param deltaLevel the delta level
   */
  @Override
  final void dumpData(final int deltaLevel) {
    super.dumpData(deltaLevel);
    new StringBuilder("  --ViewerSwimLane.dumpData: there are ")
        .append(swimLanes.getLanes().size())
        .append(" SwimLanes in the list with a total of ")
        .append(swimLanes.getItemCount()).append(" ItemViews.");
    // Only a positive deltaLevel dumps the lanes too.
    if (deltaLevel > 0) {
      swimLanes.dumpLanes(deltaLevel);
    }
  }

  /**
   * Check integrity.
   *
   * @param numLinks            the num links
   * @param numItems            the num items
   * @return true, if successful
   */
  @Override
  final boolean checkIntegrity(final int numLinks, final int numItems) {
    boolean ok = super.checkIntegrity(numLinks, numItems);
    final int totalViews = swimLanes.getItemCount();
    // The views summed over all lanes must equal numItems. A mismatch raises a diagnostic alert
    // and fails the check.
    if (numItems != totalViews) {
      new StringBuilder("ViewerSwimLane.checkIntegrity <").append(getTitle())
          .append("> wrong! numItems (").append(numItems)
          .append(") != sum of ItemViews (").append(totalViews)
          .append(") in all SwimLanes.");
      final int itemCount = swimLanes.getItemCount();
      SoundResources.getInstance();
      ok = false;
    }
    // Lane validation still runs when the count check has already failed.
    if (!swimLanes.validateLanes()) {
      ok = false;
    }
    return (ok);
  }

  /**
   * Removes the holder from the vector of holders.
   *
   * @param holder
   *          the holder to remove.
   */
  @Override
  protected final void removeHolder(final InfoViewHolder holder) {
    // The holder leaves its lane before it is removed from the viewer's holders.
    swimLanes.removeItem(holder);
    super.removeHolder(holder);
  }

  /**
   * Enables the NewSwimLane menu item.
   *
   * @param e
   *          the e
   */
  @Override
  public void internalFrameActivated(final InternalFrameEvent e) {
    // NewSwimLane is enabled only while a swim-lane frame is active.
    super.internalFrameActivated(e);
    ((MenuBarBase) getManager().getJMenuBar())
    .findItemAndSetEnabled("NewSwimLane", true); //$NON-NLS-1$
  }

  /**
   * Disables the NewSwimLane menu item.
   *
   * @param e
   *          the e
   */
  @Override
  public void internalFrameDeactivated(final InternalFrameEvent e) {
    super.internalFrameDeactivated(e);
    ((MenuBarBase) getManager().getJMenuBar())
    .findItemAndSetEnabled("NewSwimLane", false); //$NON-NLS-1$
  }

  /**
   * Sorts the lanes.
   */
  public final void sortLanes() {
    swimLanes.sortLanes();
  }

  /**
   * toString.
   *
   * @return String.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("ViewerSwimLane: <").append(getTitle())
        .append(">.");
    return (sb.toString());
  }

  /**
   * Reloads the viewer and refreshes the lanes.
   */
  @Override
  final void reloadViewer() {
    super.reloadViewer();
    // The lanes are refreshed after the inherited reload.
    swimLanes.refreshLanes();
  }
}
