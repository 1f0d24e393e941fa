package app.dialog;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Permits a pair of vertical and horizontal value bar tabs to be created in the ViewerOptionsDialog.
 * 
 */
public final class OrientationPanels {

    ValueBarEditor horizontalSettings;
    ValueBarEditor verticalSettings;

    /**
     * Constructor for OrientationPanels.
     * 
     */
    public OrientationPanels() {
        horizontalSettings = new ValueBarEditor();
        verticalSettings = new ValueBarEditor();
    }

    /**
     * Builds and returns the panel holding the horizontal and vertical value bar editors.
     * 
     * @param availableList
     *            definitions of available measurable properties
     * @param frame
     *            the parent component
     * @param canvas
     *            the preview canvas
     * @return the panel
     */
    final JPanel buildPanel(final LinkedList availableList, final Component frame,
            final ItemPreviewCanvas canvas) {
        // Two rows: the horizontal editor above the vertical one. Each editor keeps its own list,
        // field and colour.
        JPanel panel = new JPanel(new GridLayout(2, 1));

        // "Horizontal" and "Vertical" are message keys; ValueBarEditor looks up the border titles
        // through Messages.
        panel.add(horizontalSettings.buildPanel(availableList, frame, canvas,
                "Horizontal"));
        panel.add(verticalSettings.buildPanel(availableList, frame, canvas,
                "Vertical"));
        return panel;
    }
}
