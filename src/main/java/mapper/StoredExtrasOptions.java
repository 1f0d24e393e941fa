package mapper;

/**
 * Copies the ask-link-name, clip-art, grid-size, Favenet and look-and-feel options from the application's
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
    setLookAndFeel(parent.getSettings().getLookAndFeel());
  }
}
