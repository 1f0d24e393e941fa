package mapper;

/** The ItemCreator that also links the new item from a source item. */
final class LinkDrawingState extends ItemCreator {
  private Link link;
  private LinkView linkView;
  private InfoViewHolder linkHolder;

  /**
   * Instantiates a new link drawing state.
   *
   * @param viewer the viewer
   */
  LinkDrawingState(final Viewer viewer) {
    super(viewer);
  }

  /**
   * Creates the link.
   *
   * @param anchorType the anchor type
   * @param clickedPos the clicked pos
   * @param source     the source
   * @param level      the level
   */
  final void createLink(final int anchorType, final Position clickedPos,
      final Item source, final int level) {
    // Creates the pending target item first, so the link can run from source to that item.
    super.start(2, clickedPos);
    link = new Link(getViewer().getManager(), source,
        getItem(), level);
    link.initId();
    linkHolder = new InfoViewHolder(getViewer());
    getViewer().getManager();
    linkView = getViewer().createLinkView(link, linkHolder,
        getViewer(), false);
    linkHolder.setInfoData(link);
    linkHolder.setInfoView(linkView);
    // The link holder sits beside the pending item. undo removes both, and commit adds the link
    // to the data set through addLinkOf.
    getViewer().getHolders().add(linkHolder);
  }

  /**
   * Removes the link holder as well as the pending item.
   */
  @Override
  final void undo() {
    super.undo();
    getViewer().getHolders().remove(linkHolder);
    getViewer().repaint();
  }

  /**
   * Commits operation making status permanent.
   */
  @Override
  final void commit() {
    super.commit();
    getViewer().addLinkOf(linkHolder);
  }
}
