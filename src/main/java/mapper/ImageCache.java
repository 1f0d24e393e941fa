package mapper;

import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import app.dialog.InfoDialog;

/**
 * Caches the images of the MapFrame and remembers files that were not found.
 */
public final class ImageCache {
  /**
   * Keys are the paths as passed to loadImage; values are images that loaded.
   */
  private Hashtable cache = new Hashtable();
  private transient MapFrame owner;
  private Set missingFiles = new TreeSet();

  /**
   * Constructor taking the MapFrame.
   *
   * @param owner the MapFrame
   */
  ImageCache(final MapFrame owner) {
    this.owner = owner;
  }

  /**
   * Gets the image.
   *
   * @param fileName the name of the file
   * @return the image
   */
  final Image getImage(final String fileName) {
    final String name = MapperUtil.normalizePath(fileName);
    String dataDir = owner.getSourceData().getProductDir();
    dataDir = MapperUtil.normalizePath(dataDir);
    Image image = null;
    // Tries the path as given first, then relative to the source data directory.
    image = loadImage(name);
    if (image == null) {
      image = loadImage(dataDir + "/" + name);
    }
    if (image == null) {
      // Only the normalized name is recorded, not the directory path.
      missingFiles.add(name);
    }
    return (image);
  }

  /**
   * Attempts to load the image
   *
   * @param fileName Path (relative or absolute) to the file
   *
   * @return Image or null if image cannot be located
   */
  private Image loadImage(final String fileName) {
    Image image;

    image = (Image) cache.get(fileName);
    if (image != null) {
      return image;
    }
    // A name already known to be missing returns null at once, without asking the toolkit again.
    if (missingFiles.contains(fileName)) {
      return (null); // avoid time consuming attempt to reload already missing file
    }
    image = owner.getToolkit().createImage(fileName);
    final MediaTracker tracker = new MediaTracker(owner);
    tracker.addImage(image, 0);
    try {
      // Blocks until the image has loaded or failed. An interrupt ends the wait early.
      tracker.waitForAll();
    } catch (InterruptedException ex) {
    }

    // Height -1 means the image did not load, so it is treated as missing and is not cached.
    if (image != null && image.getHeight(owner) == -1) {
      image = null;
    }
    if (image != null) {
      cache.put(fileName, image);
    }
    return image;
  }

  /**
   * Clears the missing file set.
   */
  final void clearMissing() {
    missingFiles.clear();
  }

  /**
   * Shows the not found Files.
   */
  final void showMissingFiles() {
    if (missingFiles.isEmpty()) {
      return;
    }
    String body = Messages.get("FilesNotFound") + "\n\n";
    // The TreeSet keeps the names sorted in the dialog.
    for (Iterator it = missingFiles.iterator(); it.hasNext();) {
      body += it.next() + "\n";
    }
    final InfoDialog dialog = new InfoDialog(owner,
        "Information", body, false);
    dialog.buildDialog();
    dialog.setVisible(true);
  }
}
