/*
 * Keeps the offset from the grab point to the item's corner, and the previous drag point. Each
 * drag step sets the item's position and widens the repaint area with the item's bars stretched
 * over the distance moved since the last step.
 */
package mapper;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Moves a dragged item and computes the area that has to be repainted.
 */
public final class PositionAdjuster
{
  private Point lastPoint;

  /**
   * Subtracted from the mouse point to get the position: size (10,5) and mouse (100,50) give
   * (90,45).
   */
  private Position size;

  PositionAdjuster(int width, int height)
  { size = new Position(width, height); }

  final Rectangle layoutRectangle(Position position, Rectangle area,
			Point oldBoundsLeftUpperCorner, Point currentLocation, ItemDrawer drawer)
  {
    position.setFromPoint(new Point(currentLocation.x - size.getX(),
                                    currentLocation.y - size.getY()));

    area.grow(HandleSet.extent(), HandleSet.extent());

    accumulateBounds(oldBoundsLeftUpperCorner, currentLocation, area, drawer.horizontalBar());
    accumulateBounds(oldBoundsLeftUpperCorner, currentLocation, area, drawer.verticalBar());

    // Set only after both bars are added, so both measure from the same previous point.
    lastPoint = currentLocation;
    return(area);
  }

	private void accumulateBounds(Point oldBoundsLeftUpperCorner, Point currentPoint, Rectangle area, Rectangle newBounds) 
	{
		if(newBounds == null)
			return;
		// The first step measures from the old upper-left corner, and later steps from the
		// previous point.
		if(lastPoint == null)
			lastPoint = oldBoundsLeftUpperCorner;
//		if moving to the left or right
		if(lastPoint.x < currentPoint.x)
			newBounds.x -= currentPoint.x - lastPoint.x;
		// Moving right by 6 shifts the bar's x back by 6; moving left by 6 widens it by 6.
		if(lastPoint.x > currentPoint.x )
			newBounds.width += lastPoint.x - currentPoint.x;
//		if moving up or down
		if(lastPoint.y < currentPoint.y)
			newBounds.y -= currentPoint.y - lastPoint.y;
		if(lastPoint.y > currentPoint.y )
			newBounds.height += lastPoint.y - currentPoint.y;
		area.add(newBounds);
	}
}
