/*
 * Draws one small icon per hyperlink of an item in a column along its right edge, choosing the
 * image by the link's scheme. mailto and callto have their own images; any other scheme, or a link
 * without a colon, gets the generic link image. The images are loaded once at construction from
 * the /images resources and reused for every draw.
 */
package mapper;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

final class LinkIconRenderer {
    private HashMap iconsByScheme;
    private Image defaultIcon;

    LinkIconRenderer() {
        this.iconsByScheme = new HashMap();
        this.iconsByScheme.put("mailto", Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(String.valueOf("/images/") + "email.png")));
        this.iconsByScheme.put("callto", Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(String.valueOf("/images/") + "fon.png")));
        this.defaultIcon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(String.valueOf("/images/") + "link.png"));
    }

    /**
     * Draws one 16x16 icon per link, right-aligned at x + width and stacked 24 px apart. The last
     * icon ends at position.y + height. For example, with 3 links, y = 0 and height = 100, the tops
     * are at 36, 60 and 84.
     */
    final void drawLinkIcons(final Graphics2D graphics2D, final int width, final int height, final Position position, final Item item, final Viewer viewer) {
        LinkedList a;
        // An item without hyperlink names gets no icons.
        if ((a = item.hyperlinks.getNames()) == null) {
            return;
        }
        final Iterator<String> iterator = a.iterator();
        final int size = a.size();
        // Each extra link starts the column 24 px higher, so many links rise above the item. For
        // example, height 40 with 3 links gives 40 - 16 - 48 = -24 relative to position.y.
        int iconY = position.getY() + height - 16 - (size - 1) * 24;
        while (iterator.hasNext()) {
            final String s;
            final int index = (s = iterator.next()).indexOf(":");
            String x;
            if (index < 0) {
                x = null;
            }
            else {
                // The scheme is the text before the first colon, lower-cased, so "MAILTO:x" and
                // "mailto:x" get the same icon; a leading colon gives an empty scheme and the
                // default icon.
                x = s.substring(0, index).toLowerCase();
            }
            Image image;
            if (x == null) {
                image = this.defaultIcon;
            }
            else {
                image = (Image)this.iconsByScheme.get(x);
                if (image == null) {
                    image = this.defaultIcon;
                }
            }
            // The viewer is passed as image observer, so it is told when an image loaded in the
            // background becomes ready.
            graphics2D.drawImage(image, position.getX() + width - 16, iconY, 16, 16, viewer);
            iconY += 24;
        }
    }
}
