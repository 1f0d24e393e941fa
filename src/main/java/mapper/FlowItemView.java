/*
 * Sizes and draws an item box holding its wrapped text lines followed by one row per dimension of
 * the manager. updateContent fixes width and height from the text, the data labels and the
 * dimension count. drawContent paints the box, text, labels and link icons within that size, and
 * updateAttributes simply reruns updateContent.
 */
package mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/** Item drawer for label style 2, the name and attributes. */
final class FlowItemView extends ItemDrawer {
    FlowItemView(ItemView2D areaView) {
        super(areaView);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    final void fitText() {
        wrapText();
    }

    @Override
    final void updateContent() {
        Graphics graphics = getView().getViewer().getGraphicsContext();
        layoutText(graphics);
        // The text block height is 17 per line plus 5 between lines, so 2 lines give 17*2 + 5 =
        // 39.
        setHeight((17 * getItemCount()) + (5 * (getItemCount() - 1)));

        int width = getBaseWidth();
        ItemList dims = getView().getDims();

        for (int v = 0; v < dims.size(); v++) {
            // Each label receives the width so far and returns a new one, so the final width
            // follows every label in order.
            width = ((DataLabel) dims.get(v)).measureWidth(width, graphics);
        }
        // 18 pixels are added past the widest text or label.
        setBaseWidth(width + 18);

        int yTmp = getView().getViewer().getManager().getDimensions().getDimensionCount();
        // Each dimension adds a 17 pixel row and a 5 pixel gap, so 3 dimensions add 66 and 2 text
        // lines reach 105 before paddingX is added below.
        setHeight(getHeight() + (yTmp * 17) + (5 * yTmp));

        if (getView().isLocked()) {
            setBaseWidth(Math.max(getBaseWidth(), 200));
        }

        setHeight(getHeight() + paddingX);
    }

    @Override
    final void updateAttributes() {
        updateContent();
    }

    @Override
    protected final void drawContent(Graphics2D g2d2) {
        Dimension contentDim;
        if (getView().isLocked()) {
            // Locked views reserve paddingY and spacing beyond the base width.
            contentDim = new Dimension(getBaseWidth() + paddingY + spacing, getHeight());
        } else {
            contentDim = new Dimension(getBaseWidth(), getHeight());
            // extra room when the item holds other items
            if (((Item) getView().getData()).hyperlinks.getNames() != null && ((Item) getView().getData()).hyperlinks.getNames().size() > 0) {
                contentDim.width += 16;
            }
        }

        // Nothing is drawn when the box at this size is not visible in the graphics context.
        if (!isVisibleIn(g2d2, contentDim.width, contentDim.height)) return;

        ViewerOptions painting = getView().getViewer().getOptions();
        painting.drawPainting(g2d2, getView().getItemColor(), getView().getPosition(), contentDim, false);
        g2d2.setColor(Color.black);
        g2d2.setFont(ItemView2D.getDefaultFont());
        drawStrings(g2d2, 17, 5);

        // Labels use the same 17/5 spacing as the text; the last argument is true only for
        // unlocked views.
        getView().getDims().paintAll(g2d2, getView().getPosition(), getItemCount(), paddingY, 17, 5, !getView().isLocked());

        drawLinkIconsIfShown(g2d2, contentDim.width);
    }
}
