/*
 * Places items on rings around a central view. Each placeNext call turns a running count into an
 * angle and a radius, then adds an item and link at that offset from the view's position.
 */
package mapper;

import java.io.Serializable;

final class ArcPlacer implements Serializable {
	private double angleStep = 0.785;
	private final double startAngle = 4.71 + angleStep;
	private InfoViewHolder lastItem;
	private int count = 0;

	/** View around which the items are placed */
	private ItemView2D view;

	public ArcPlacer(ItemView2D view) {
		this.view = view;
	}

	final void placeNext(InfoViewHolder item, int linkType) {
		this.setCurrent(item);
		int fillCircles = (this.count / 8);
		// Each completed group of 8 shifts the angle by half a step; e.g. count 9 gives 5.495 +
		// 9*0.785 + 0.3925 = 12.9525 rad on radius 200.
		double angle = this.startAngle + this.count * this.angleStep + fillCircles * this.angleStep / 2;
		Position pos = this.positionAt(angle);
		this.view.addItemView2DAndLink(linkType, pos);
		// Incremented after placing, so this item's radius comes from the count before it.
		this.count++;
	}

	final void placeAt(InfoViewHolder item, int linkType) {
		this.setCurrent(item);
		Position pos = this.positionAt(1.57);
		((ItemView2D)item.getInfoView()).addItemView2DAndLink(linkType, pos);
	}

	private Position positionAt(double angle) {
		double x = this.view.getPosition().getX() + this.getRadius() * Math.cos(angle);
		double y = this.view.getPosition().getY() + this.getRadius() * Math.sin(angle);
		return new Position( (int)x, (int)y );
	}

	private void setCurrent(InfoViewHolder item) {
		if (item != this.lastItem) {
			this.lastItem = item;
		}
	}

	/** Radius grows by 100 pixel for every 8 placed items */
	private double getRadius(){
		return ( (this.count / 8) + 1) * 100;
	}
}
