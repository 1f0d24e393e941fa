/*
 * Resolves an icon file name against this class's resources and loads it through the default
 * toolkit. A missing resource is first shown in an info dialog and then thrown as an IOException,
 * so no loader exists without an image.
 */
package mapper;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import app.dialog.InfoDialog;

final class IconLoader {
    private Image image;

    IconLoader(MapFrame controller, String fileName) throws IOException {
        URL url = this.getClass().getResource(fileName);
        if (url == null) {
            InfoDialog.showInfo(controller, Messages.get("IconFileNotFound") + " " + fileName);
            throw new IOException(Messages.get("IconFileNotFound") + " " + fileName);
        }
        this.image = Toolkit.getDefaultToolkit().getImage(url);
    }

    final Image getImage() {
        return this.image;
    }
}
