/*
 * Draws an item as its image alone, sized to the image's own width and height, followed by link
 * icons when shown.
 */
package mapper;

import java.awt.Graphics2D;

/** Item drawer for label style 3, the graphic only. */
final class ImageItemView extends ImageItemBase {
    ImageItemView(ItemView2D areaView) {
        super(areaView);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }

    @Override
    final void updateContent() {
        getView().getViewer().getGraphicsContext();
        // The size is taken from the image only while the base width is still 0, so once set it
        // stays; without an image both values stay unchanged.
        if (getBaseWidth() == 0) {
            if (getView().getImage() != null) {
                setBaseWidth(getView().getImage().getWidth(getView().getViewer()));
                setHeight(getView().getImage().getHeight(getView().getViewer()));
            }
        }
    }

    @Override
    final void updateSize() {
    }

    @Override
    final void drawContent(Graphics2D g2d) {
        if (getView().getImage() == null) return;
        drawImageTile(g2d, 0, 0, 0); // image
        drawLinkIconsIfShown(g2d, getBaseWidth());
    }

    @Override
    final void refresh() {}
}
