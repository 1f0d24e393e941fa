/*
 * A bar of ToolButtons, one per clip art file, rebuilt each time it is shown. The first showing
 * loads the clip art list through the manager's ClipArtLoader, and the bar stays hidden when no
 * list can be read.
 */
package mapper;

import java.awt.Component;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JPanel;

final class ClipArtPanel extends JPanel {
    Viewer viewer;

    public final void setVisible(final boolean b) {
        if (b) {
            // Old buttons are removed first, so showing the bar again does not add duplicates.
            this.removeAll();
            File[] clipArts;
            if ((clipArts = this.viewer.getManager().getClipArts()) == null) {
                this.viewer.getManager().getClipArtLoader().loadClipArts();
                clipArts = this.viewer.getManager().getClipArts();
                // Without a cliparts folder the loader has told the user and turned the bar off.
                if (clipArts == null) {
                    super.setVisible(false);
                    return;
                }
            }
            for (int i = 0; i < clipArts.length; ++i) {
                this.add(new ToolButton(this.viewer, clipArts[i].getAbsolutePath()));
            }
        }
        super.setVisible(b);
    }

    /**
     * The height is fixed at 32 pixels, whatever the layout assigns.
     */
    public final int getHeight() {
        return 32;
    }

    /**
     * Repaints each child instead of clearing the background the way the default update does.
     */
    public final void update(final Graphics graphics) {
        final Component[] components;
        for (int length = (components = this.getComponents()).length, i = 0; i < length; ++i) {
            components[i].repaint();
        }
    }
}
