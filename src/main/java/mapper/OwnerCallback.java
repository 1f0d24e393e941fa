package mapper;

import app.dialog.ImportBookmarksDialog;

/**
 * Passes the callback on to the owning frame, together with the dialog it was created for.
 */
final class OwnerCallback implements ItemEventListener {

  private MapFrame owner;
  private final ImportBookmarksDialog importDialog;

  OwnerCallback(MapFrame owner, ImportBookmarksDialog importDialog) {
    this.owner = owner;
    this.importDialog = importDialog;
  }

  /**
   * Hands the owner the frame that raised the change along with the dialog stored at construction.
   */
  @Override
  public final void onFrameOpened(MapFrame source) {
    owner.importBookmarksInto(source, this.importDialog);
  }


}
