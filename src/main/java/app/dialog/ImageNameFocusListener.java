package app.dialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the percent field when it loses focus; no image name is involved.
 */
final class ImageNameFocusListener extends FocusAdapter {

    private ViewerOptionsDialog dialog;

    ImageNameFocusListener(ViewerOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // Registered on percentField. Losing focus commits the typed text, and bad or non-positive
        // input becomes 100 in setPercentValue.
        dialog.percentText = dialog.percentField.getText();
        dialog.setPercentValue(dialog.percentText);
        dialog.previewPanel.repaint();
        dialog.previewPanel.refresh();
    }
}
