/*
 * Captures a viewer's display settings, bounds and frame state at construction so they can be
 * written back later. restore applies them in a fixed order, and hasBounds tells whether the
 * viewer has since moved or been resized.
 */
package mapper;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;

/*
 * state of a concrete visual Viewer
 */
public final class ViewerState {
    private Viewer viewer;
	
    private FilterModel labels;
    private boolean selectionMode;
    private ViewerOptions options;
    private double zoom;
    private SelectionHandler showHideHandler;
    private Point location;
    private Dimension size;
    private boolean iconized;
    private boolean maximized;

    /**
     * Snapshot of the viewer's labels, selection mode, options, zoom, show/hide handler, bounds and
     * frame state.
     */
    ViewerState(Viewer viewer) {
        this.viewer = viewer;
		
        this.labels = viewer.getLabels();
        this.selectionMode = viewer.isSelectionMode();
        this.options = viewer.getOptions();
        this.zoom = viewer.getZoom();
        this.showHideHandler = viewer.getShowHideHandler();
        this.location = viewer.getLocation();
        this.size = viewer.getSize();
        this.iconized = viewer.isIcon();
        this.maximized = viewer.isMaximum();
    }

    final void restore() {
        viewer.setLabels(labels);
        viewer.setSelectionMode(selectionMode);
        viewer.setOptions(options);
        viewer.setZoom(zoom);
        viewer.setShowHideHandler(showHideHandler);
        viewer.setLocation(location);
        viewer.setSize(size);
        // Iconified state is set before maximized. If the icon change is vetoed, the maximize step
        // is skipped and the stack trace is printed. All other settings have already been restored
        // by then.
        try {
            viewer.setIcon(iconized);
            viewer.setMaximum(maximized);
        } catch (PropertyVetoException exc) {
            exc.printStackTrace();
        }
    }

    /** Whether the viewer still has the location and size of this snapshot. */
    final boolean hasBounds() {
        return viewer.getLocation().equals(location) && viewer.getSize().equals(size);
    }

    public final Viewer getViewer() {
        return viewer;
    }

    /**
     * The iconized flag is the only field that can change after capture, so a later restore
     * applies the new value.
     */
    public final void setIconized(boolean iconized) {
        this.iconized = iconized;
    }
}
