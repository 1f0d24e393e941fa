package mapper;

import java.awt.Graphics;

/** Base of the item drawers that show the item's graphic. */
abstract class ImageItemBase extends ItemDrawer {
    ImageItemBase(ItemView2D view) {
        super(view);
    }

    /**
     * Draws the image at the view location offset by the borders. It is narrowed by
     * widthBorderExtra and shortened by yBorder, so it ends at the item's bottom edge.
     */
    protected final void drawImageTile(Graphics g, int xBorder, int yBorder, int widthBorderExtra) {
        g.drawImage(getView().getImage(), getView().getPosition().getX() + xBorder, getView().getPosition().getY() + yBorder, getBaseWidth() - widthBorderExtra, getHeight() - yBorder, getView().getViewer());
    }

    /** Images don't have extra width for anything. */
    @Override
    final boolean hasExtraWidth() {
        return false;
    }
}
