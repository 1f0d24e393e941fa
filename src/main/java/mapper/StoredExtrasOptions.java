package mapper;

/**
 * Copies the ask-link-name, show-clip-arts, grid-size, read-Favenet and look-and-feel state from the application's
 * settings when created.
 */
final class StoredExtrasOptions extends ViewerStateHolder {
  /**
   * Creates the options from the application's settings.
   * @param parent the Application.
   */
  StoredExtrasOptions(final Application parent) {
    super(parent);
    setAskLinkName(parent.getSettings().isAskLinkName());
    setShowClipArts(parent.getSettings().isShowClipArtToolbar());
    setGridSize(parent.getSettings().getGridSize());
    setReadFavenet(parent.getSettings().isReadFavenet());
    setTitleText(parent.getSettings().getLookAndFeel());
  }
}
