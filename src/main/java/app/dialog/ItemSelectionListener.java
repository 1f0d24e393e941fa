package app.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import mapper.NodeRenderer;

/**
 * Item selection listener for NodeRenderer selection within a ViewerOptionsDialog. When the NodeRenderer selection
 * changes, the preview painter is replaced and the preview is redrawn.
 * 
 */
final class ItemSelectionListener implements ItemListener {

    private ViewerOptionsDialog owner;
    /**
     * Each listener is bound to a single renderer, fixed at construction.
     */
    private final NodeRenderer style;

    /**
     * Constructor for ItemSelectionListener.
     * 
     * @param dialog
     *            The ViewerOptionsDialog instance
     * @param renderer
     *            The NodeRenderer instance
     */
    ItemSelectionListener(ViewerOptionsDialog dialog, NodeRenderer renderer) {
        owner = dialog;
        style = renderer;
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(ItemEvent e)
     * @param e
     *            Not used
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Runs for SELECTED and DESELECTED events alike, since the state change is not checked.
        // The painter is set before the preview is redrawn.
        owner.previewPanel.setPainter(style);
        owner.refreshPreview();
    }
}
