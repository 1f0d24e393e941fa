package app.commands;

import java.beans.PropertyVetoException;

import mapper.MapFrame;
import mapper.Viewer;

/**
 * Records the opening of a viewer: undo closes it, redo opens it again.
 */
public class CloseViewer extends BaseCommand {
    private Viewer viewer;

    public CloseViewer(MapFrame frame, Viewer viewer) {
        super(frame);
        this.viewer = viewer;
    }

    @Override
    public void undo() {
        this.close();
    }

    @Override
    public void redo() {
        this.open();
    }

    final void close() {
        this.frame.removeViewer(this.viewer);
        this.viewer.setVisible(false);
        this.frame.getDesktop().remove(this.viewer);
        this.frame.getDesktop().repaint();
    }

    final void open() {
        try {
            // a viewer closed by its close button stays marked closed
            this.viewer.setClosed(false);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
        this.frame.addViewer(this.viewer);
        this.frame.getWindowMenu().addItem(this.viewer.getTitle());
    }
}
