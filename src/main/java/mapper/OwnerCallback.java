package mapper;

import app.dialog.ImportBookmarksDialog;

/**
 * Passes the callback on to the owning frame, together with the dialog it was created for.
 */
final class OwnerCallback implements ItemEventListener {

  private MapFrame owner;
  private final ImportBookmarksDialog exporter;

  OwnerCallback(MapFrame owner, ImportBookmarksDialog exporter) {
    this.owner = owner;
    this.exporter = exporter;
  }

  /**
   * Hands the owner the frame that raised the change along with the dialog stored at construction.
   */
  @Override
  public final void onItemChanged(MapFrame source) {
    owner.importBookmarksInto(source, this.exporter);
  }


}
