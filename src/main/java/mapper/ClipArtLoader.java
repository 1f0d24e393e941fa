/*
 * Lists the files in the cliparts folder under the product directory into clipArts, which
 * ClipArtPanel reads through the manager. When the listing fails, clipArts stays null, an
 * information dialog names the folder, and the clip art option is switched off.
 */
package mapper;

import java.io.File;

import app.dialog.InfoDialog;

final class ClipArtLoader {
    File[] clipArts;
    private transient MapFrame document;

    ClipArtLoader(final MapFrame document) {
        this.document = document;
    }

    final void loadClipArts() {
        final StringBuilder sb = new StringBuilder(String.valueOf(this.document.getSourceData().getProductDir()));
        sb.append("/cliparts");
        // listFiles gives null when the path is missing or is not a directory; an empty folder
        // gives an empty array and shows no dialog.
        if ((this.clipArts = new File(sb.toString()).listFiles()) == null) {
            final StringBuilder sb2 = new StringBuilder(String.valueOf(Messages.get("ClipArtsNotFound1")));
            sb2.append(sb);
            sb2.append(Messages.get("ClipArtsNotFound2"));
            final InfoDialog infoDialog = new InfoDialog(this.document, "Information", sb2.toString(), false);
            infoDialog.buildDialog();
            infoDialog.setVisible(true);
            this.document.getOptions().setShowClipArts(false);
        }
    }
}
