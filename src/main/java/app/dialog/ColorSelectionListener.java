package app.dialog;

import java.awt.Color;

/**
 * ColourCallback implementation that sets the preview background colour of a ViewerOptionsDialog.
 * 
 */
final class ColorSelectionListener implements ColourCallback {

    private ViewerOptionsDialog owner;

    /**
     * Constructor for ColorSelectionListener.
     * 
     * @param dialog
     *            the owning dialog
     */
    ColorSelectionListener(ViewerOptionsDialog dialog) {
        owner = dialog;
    }

    /**
     * @see app.dialog.ColourCallback#onColourChosen(Color)
     * @param color
     *            the selected colour
     */
    @Override
    public final void onColourChosen(final Color color) {
    	// Null and unchanged colours are ignored, so choosing the current colour again causes no
    	// update.
    	if ((color != null) && (!color.equals(owner.getPreviewBackground()))) {
    		// Both the dialog's stored value and the panel's own background are set.
    		owner.setPreviewBackground(color);
            owner.previewPanel.setBackground(color);
            owner.previewPanel.invalidate();
        }
    }
}
