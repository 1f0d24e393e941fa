/*
 * Drags a swim lane edge with the mouse. Each drag moves the edge. On release the tool moves it
 * once more, sets the selected lane and the point on the DragSwimLane command, and pushes the
 * command. It then hands control back to a ViewerMouseHandler.
 */
package mapper;

import app.commands.DragSwimLane;
import java.awt.Point;
import java.awt.event.MouseEvent;

final
class
SwimLaneDragTool extends MouseTool
{
	private  DragSwimLane laneShape;

	SwimLaneDragTool(MouseDispatcher dispatcher, Point p)
	{
		super(dispatcher);

		// The command is created with the point given to the tool, and the viewer must be a
		// ViewerSwimLane.
		this.laneShape = new DragSwimLane((ViewerSwimLane)this.getViewer(), p);
	}

	@Override
	final void
	onDrag(MouseEvent event)
	{
		((ViewerSwimLane)this.getViewer()).moveLaneEdgeTo(event.getPoint());
	}

	@Override
	final void
	onRelease(MouseEvent event, Point p)
	{
		ViewerSwimLane lane = (ViewerSwimLane)this.getViewer();
		lane.moveLaneEdgeTo(event.getPoint());
		// The target lane is the one at the viewer's selected index in its lane list, paired with
		// the release point.
		this.laneShape.setTarget((SwimLane) ((ViewerSwimLane)this.getViewer()).swimLanes.getLanes().get(((ViewerSwimLane)this.getViewer()).swimLanes.getSelectedIndex()), p);
		// Pushed only once, on release; then the default handler takes over again.
		this.getViewer().getManager().pushAction(this.laneShape);
		this.dispatcher.setPendingTool(new ViewerMouseHandler(this.dispatcher));
	}
}
