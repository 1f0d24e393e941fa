package mapper;

/**
 * Used by the Viewer to create a new {@link Item} by dragging. It keeps the
 * pending {@link InfoViewHolder} so that the creation can be undone or
 * committed.
 */
public class ItemCreator {
  private Viewer viewer;
  private Item item;
  private InfoViewHolder holder;
  /**
   * The view of the new item.
   */
  private ItemView itemViewRef;

  /**
   * ItemCreator constructor.
   * @param viewer the Viewer.
   */
  public ItemCreator(final Viewer viewer) {
    this.viewer = viewer;
    // The item exists from construction on, before start. Each creator makes exactly one item.
    item = new Item(viewer.getManager()); // make a new item
    item.initId();
    item.initValues();
  }

  /**
   * Accessor for the Viewer.
   * @return the Viewer.
   */
  protected final Viewer getViewer() {
    return viewer;
  }

  /**
   * Accessor for the {@link Item}.
   * @return the Item.
   */
  protected final Item getItem() {
    return item;
  }

  /**
   * Starts creating a new item.
   * @param labelStyle the label style of the new view.
   * @param pi the clicked position.
   */
  public final void start(final int labelStyle, final Position pi) {
    holder = new InfoViewHolder(viewer);
    holder.setInfoData(item);
    // Holder and view are linked both ways before the holder is added, selected, made pending and
    // registered.
    itemViewRef = viewer.createViewFor(holder, labelStyle, pi);
    itemViewRef.setContainer(holder);
    holder.setInfoView(itemViewRef);
    viewer.getHolders().add(holder);
    viewer.setSelectedHolder(holder);
    // Stays pending until undo clears it or commit reinserts the holder.
    viewer.setPending(holder);
    viewer.registerItem(item);
  }

  /**
   * Passes this creator to the view of the new item.
   */
  public final void finish() {
    // Requires start to have run; itemViewRef is null before that.
    itemViewRef.onEvent(this);
  }

  /**
   * Delete the item and resets the pending holder to null.
   */
  void undo() {
    // Removes the pending holder and clears the pending state.
    viewer.getHolders().remove(holder);
    viewer.setPending((InfoViewHolder) null);
    viewer.repaint();
  }

  /**
   * Commits operation making status permanent.
   */
  void commit() {
    viewer.reinsertHolder(holder);
  }
}
