/*
 * Small tool button showing the command's cached image; a click on it arms the viewer for placing
 * that graphic. It listens to its own mouse events and tracks the pressed state for drawing. On
 * click it sets a crosshair cursor and queues a MouseClickCommand on the viewer's MouseDispatcher,
 * which takes over at the end of the next viewer mouse event.
 */
package mapper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.SwingConstants;

final class ToolButton extends JButton implements MouseListener, ImageObserver {
    private Image image;
    private Viewer viewer;
    private String command;
    /**
     * True between press and release, and read only by paint.
     */
    private boolean pressed = false;

    ToolButton(Viewer viewer, String command) {
        this.command = command;
        this.viewer = viewer;
        this.setPreferredSize(new Dimension(22, 22));
        this.setLayout(new BorderLayout());
        // The image may be null, and then only the plain button is painted.
        this.image = viewer.getManager().getImageCache().getImage(command);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.setBorderPainted(true);
        this.setToolTipText(command);
        this.addMouseListener(this);
    }

    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if (this.image != null) {
            // The 16 by 16 image sits 3 px inside the 22 px button and moves 1 px right and down
            // while pressed.
            int x = pressed ? 1 : 0;
            int y = pressed ? 1 : 0;
            graphics.drawImage(image, 3 + x, 3 + y, 16, 16, this);
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        this.pressed = true;
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        this.pressed = false;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        LinkedList dims = viewer.getManager().getDimensions().getGraphicLabels();
        // The first graphic label is used, or a new graphic dimension is created when the manager
        // has none.
        String dimName = dims.size() > 0 ? (String) dims.getFirst() : viewer.getManager().createGraphicDimension().getLabel();
        viewer.scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        viewer.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        MouseDispatcher mouseHandler = viewer.getMouseHandler();
        mouseHandler.setPendingTool(new MouseClickCommand(mouseHandler, dimName, command));
        this.repaint();
    }

    @Override
    public final void mouseEntered(MouseEvent event) {}

    @Override
    public final void mouseExited(MouseEvent event) {}
}
