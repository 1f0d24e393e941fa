/*
 * Drags each visited holder's view from the start point to the end point and builds the union of
 * the areas to repaint. That union covers each result grown by the handle extent and the bounds of
 * linked items. getBounds stays null until a non-null rectangle is added.
 */
package mapper;

import java.awt.Point;
import java.awt.Rectangle;

final
class
RectangleDragAction
	extends ItemBoundsCalculator
	implements ItemVisitor
{
	private Point startPoint;
	private Point endPoint;
	private Rectangle bounds;

	RectangleDragAction(Point startPoint, Point endPoint, HolderList holders)
	{
		super(holders);

		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.bounds = null;
	}

	@Override
	public final boolean
	visit(InfoViewHolder holder)
	{
		// The dragTo result is grown in place on every side by the handle extent, so the handles
		// at its edges are covered.
		Rectangle r1;
		(r1 = holder.getInfoView().dragTo(this.startPoint, this.endPoint)).grow(HandleSet.extent(), HandleSet.extent());
		this.addBounds(r1);
		// Bounds of linked items are added as well; a null result is skipped.
		this.addBounds(this.linkedItemsBounds((Item)holder.getInfoData()));
		return true;
	}

	private void
	addBounds(Rectangle r1)
	{
		if (r1 == null) {
			return;
		}
		if (this.bounds == null) {
			// The first rectangle is kept as given and later ones are added into that same object.
			this.bounds = r1;
			return;
		}
		this.bounds.add(r1);
	}

	final Rectangle
	getBounds()
	{
		return this.bounds;
	}
}
