/*
 * The 15-pixel total bar under a viewer. It shows "Total: <value>" for the chosen column with a
 * line along its top edge, and paints only the background while no column is chosen.
 */
package mapper;

import java.awt.Graphics;

final class TotalsPanel extends TotalsPanelBase {
    private static final long serialVersionUID = 0L;

    TotalsPanel() {
    }

    TotalsPanel(final Viewer viewer) {
        super(viewer);
        this.setToolTipText(Messages.get("TotalsPanel"));
    }

    protected final int getPanelHeight() {
        return 15;
    }

    public final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        if (this.getColumn().length() > 0) {
            graphics.drawLine(0, 0, this.getViewer().getWidth(), 0);
            final StringBuilder sb = new StringBuilder(String.valueOf(Messages.get("Total")));
            sb.append(": ");
            sb.append(this.getTotal());
            graphics.drawString(sb.toString(), 4, 12);
        }
    }
}
