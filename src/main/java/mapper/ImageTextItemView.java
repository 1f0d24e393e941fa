/*
 * Draws an item as its text lines above its image. updateContent keeps the base width at least the
 * image width and makes the height the text and image stacked. drawContent paints the body, the
 * text and then the image scaled into the rest of the box. Without an image nothing is resized or
 * drawn.
 */
package mapper;

import java.awt.Graphics;
import java.awt.Graphics2D;

/** Item drawer for label style 4, the name above the graphic. */
final class ImageTextItemView extends ImageItemBase {
    ImageTextItemView(ItemView2D areaView) {
        super(areaView);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }

    @Override
    final void updateContent() {
        Graphics g = getView().getViewer().getGraphicsContext();
        layoutText(g);

        if (getView().getImage() != null) {
            setBaseWidth(Math.max(getBaseWidth(), getView().getImage().getWidth(getView().getViewer())));
            // For example, 2 lines give 17*2 + 5 = 39, so a 48 pixel tall image makes the height
            // 87.
            int textHeight = (17 * getItemCount()) + (5 * (getItemCount() - 1));
            int imgHeight = getView().getImage().getHeight(getView().getViewer());
            setHeight(imgHeight + textHeight);
        }
    }

    @Override
    final void drawContent(Graphics2D g2d) {
        if (getView().getImage() == null) return;

        int w0 = getBaseWidth();

        // text
        int yReadable = (17 * getItemCount()) + (5 * (getItemCount() - 1));
        setBaseWidth(Math.max(getBaseWidth(), w0));
        drawBody(g2d, 0);
        g2d.setFont(ItemView2D.getDefaultFont());
        drawStrings(g2d, 17, 5);

        // The image starts 3 px in and 5 px below the text block, is 4 px narrower than the box,
        // and is stretched to the remaining height. With height 87 and text 39 it is drawn 44 down
        // and 43 tall.
        drawImageTile(g2d, 3, yReadable + 5, 4); // image below the text
        drawLinkIconsIfShown(g2d, getBaseWidth());
    }

    @Override
    final int measureText(Graphics g, String text, boolean b) {
        g.setFont(FontHolder.getDefaultFont());
        getRenderer().layout(g, text, getBaseWidth());
        // The text is laid out at the current base width, but the result is always 12 whatever the
        // text.
        return 12;
    }

    @Override
    final void refresh() {
        // Only the text is rewrapped here.
        wrapText();
    }
}
