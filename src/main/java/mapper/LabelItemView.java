package mapper;

import java.awt.Graphics;
import java.awt.Graphics2D;

/** Item drawer for label style 0, the name only. */
final class LabelItemView extends ItemDrawer {
    LabelItemView(ItemView2D areaView) {
        super(areaView);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }

    @Override
    final void updateContent() {
        Graphics g;
        // Without a graphics context, the size stays as it was.
        if ((g = getView().getViewer().getGraphicsContext()) == null) return;

        g.setFont(getView().getTextFont());
        layoutText(g);

        // Height depends on the number of text lines.
        setHeight(getLineHeight() * getItemCount() + getLineGap() * (getItemCount() - 1));

        if (getView().isLocked()) {
            // Locked labels are at least 200 px wide, plus 8 px.
            setBaseWidth(Math.max(getBaseWidth(), 200) + 8);
        }

        setHeight(getHeight() + paddingX);

        getView().getText();
    }

    @Override
    protected final void drawContent(Graphics2D g2) {
        if (!isVisibleIn(g2, getWidth(), getHeight())) return;

        drawBody(g2, getWidth());
        drawLinkIconsIfShown(g2, getWidth());

        int LINEHEIGHT = 17;
        int COLGAP = 5;

        // While the editor is open, the default font and 17/5 spacing are used. Otherwise the
        // label's line height and gap are used, matching updateContent.
        if (getView().getEditor() != null) {
            g2.setFont(ItemView2D.getDefaultFont());
        } else {
            g2.setFont(getView().getTextFont());
            LINEHEIGHT = getLineHeight();
            COLGAP = getLineGap();
        }
        drawStrings(g2, LINEHEIGHT, COLGAP);
    }
}
