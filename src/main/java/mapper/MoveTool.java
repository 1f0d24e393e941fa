package mapper;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import app.commands.ChangeItemInfos;
import app.commands.ChangeItemViews;

/** Mouse tool that resizes the last edited item by a handle and records it as a {@link ChangeItemViews} command. */
final class MoveTool extends MouseTool {
    private Point startPoint;
    private ChangeItemViews resizeCommand;

    /**
     * The start point is already divided by zoom. The command is built around the last edited item
     * before it moves.
     */
    MoveTool(MouseDispatcher dispatcher, MouseEvent event) {
        super(dispatcher);
        this.startPoint = event.getPoint();
        this.resizeCommand = new ChangeItemViews(this.getViewer());
        this.resizeCommand.captureOldViews(this.getViewer().getLastEdited());
    }

    @Override
    final void onDrag(MouseEvent event) {
        this.getViewer().repaintAround(event.getPoint());
    }

    @Override
    final void onRelease(MouseEvent event, Point orgPoint) {
        // After any release, the default handler takes over once this event is done.
        this.dispatcher.setPendingTool(new ViewerMouseHandler(this.dispatcher));
        // A release at the start point pushes no command, so a plain click records no resize.
        if (!event.getPoint().equals(this.startPoint)) {
            Viewer viewer = this.getViewer();
            // A move into another lane gives the item that lane's value: the resize's undo step
            // takes the value back too.
            int position = viewer.getManager().getUndoCursor();
            LinkedList moved = new LinkedList();
            moved.add(viewer.getLastEdited().getInfoData());
            ChangeItemInfos values = new ChangeItemInfos(viewer.getManager(), moved);
            viewer.onShow();
            values.setNewInfos(moved);
            viewer.getManager().pushAction(values);
            this.resizeCommand.collectFrom(position);
            viewer.getLastEdited().confirmEdit();
            viewer.setMoving(false);
            viewer.repaint();
            this.getViewer().getManager().pushAction(this.resizeCommand);
        }
    }
}
