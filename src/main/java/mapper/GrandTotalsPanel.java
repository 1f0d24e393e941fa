/*
 * The 30-pixel grand total bar of a swim-lane viewer. It shows "Grand total <column>: <total>" and
 * draws the swim lanes' value markers for the same column below the text. Nothing is drawn while
 * no column is chosen, and painting casts the viewer to ViewerSwimLane.
 */
package mapper;

import java.awt.Graphics;

final class GrandTotalsPanel extends TotalsPanelBase {
    private static final long serialVersionUID = 0L;

    GrandTotalsPanel() {
    }

    GrandTotalsPanel(final Viewer viewer) {
        super(viewer);
        this.setToolTipText(Messages.get("TotalsPanelSL"));
    }

    protected final int getPanelHeight() {
        return 30;
    }

    public final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        if (this.getColumn().length() > 0) {
            final StringBuilder sb = new StringBuilder(String.valueOf(Messages.get("GrandTotal")));
            sb.append(" ");
            sb.append(this.getColumn());
            sb.append(": ");
            sb.append(this.getTotal());
            graphics.drawString(sb.toString(), 4, 24);
            graphics.drawLine(0, 0, this.getViewer().getWidth(), 0);
            // Markers shift left by twice the scroll offset, and the shift is undone afterwards so
            // later painting is unaffected; scrollX 15 moves them 30 px left.
            graphics.translate(-2 * this.getViewer().getScrollX(), 0);
            final ViewerSwimLane viewerSwimLane = (ViewerSwimLane)this.getViewer();
            String column = this.getColumn();
            final int height = this.getHeight();
            viewerSwimLane.swimLanes.paintValueMarkers(graphics, column, height);
            graphics.translate(2 * this.getViewer().getScrollX(), 0);
        }
    }
}
