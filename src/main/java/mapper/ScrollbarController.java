/*
 * Keeps the two AWT scrollbars in step with the viewer. updateExtent walks the holders with an
 * ExtentCalculator to find how far the shown items reach. updateScrollbars then scales the scroll
 * position and those extents by the zoom into each bar's value and maximum. Moving either bar
 * repaints the viewer, a resize recomputes the extent, and key presses on either bar go to the
 * viewer.
 */
package mapper;

import java.awt.Adjustable;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

final class ScrollbarController implements AdjustmentListener, ComponentListener, KeyListener, Serializable {
	private static final long serialVersionUID = 0;

	private Scrollbar horizontalBar;
	private Scrollbar verticalBar;
	private int extentX, extentY;
	private Viewer viewer;

	ScrollbarController(Viewer viewer) {
		this.viewer = viewer;

		// The horizontal bar starts with value 0, visible amount 30 and range 0 to 500 until
		// updateScrollbars resets it. The vertical bar keeps the AWT defaults.
		horizontalBar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 30, 0, 500);
		horizontalBar.addAdjustmentListener(this);

		verticalBar = new Scrollbar();
		verticalBar.addAdjustmentListener(this);

		horizontalBar.setVisible(true);
		verticalBar.setVisible(true);

		horizontalBar.addKeyListener(this);
		verticalBar.addKeyListener(this);
	}
	
	@Override
	public final void adjustmentValueChanged(AdjustmentEvent e) {
		Adjustable source = e.getAdjustable();
		if (source == horizontalBar) {
			viewer.repaint();
		}
		if (e.getAdjustable() == verticalBar) {
			viewer.repaint();
		}
	}

	/**
	 * The arguments are used crosswise: w is the vertical bar's height and wOff its y, while hOff
	 * and h are the horizontal bar's x and y.
	 */
	final void layout(int w, int wOff, int hOff, int h) {
		verticalBar.setSize(verticalBar.getWidth(), w);
		verticalBar.setLocation(verticalBar.getX(), wOff);
		horizontalBar.setLocation(hOff, h);
		updateExtent();
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		updateExtent();
	}

	final void updateScrollbars() {
		// Example: viewer width 800 and a 16-pixel bar give spaceX 800-(16-10)=794. With extentX
		// 1000 and zoom 2, the maximum becomes 2000.
		int spaceX = viewer.getWidth() - (verticalBar.getWidth() - 10);

		horizontalBar.setValues((int)(viewer.getScrollX() * viewer.getZoom()),  spaceX,       0,                             (int)(Math.max(spaceX, extentX)*viewer.getZoom()));
		horizontalBar.setBlockIncrement  ((int)(spaceX * 0.5));
		horizontalBar.setUnitIncrement   (spaceX / 10);

		// While no shown item reaches below y 0, extentY stays 0 and the vertical value and range
		// are left as they were. The increments are refreshed in every case.
		if (extentY > 0) {
			int spaceY = viewer.scrollPane.getHeight() - (horizontalBar.getHeight() - 10);
			verticalBar.setValues((int)(viewer.getScrollY()*viewer.getZoom()), spaceY,       0,                             (int)((Math.max(spaceY, extentY)+viewer.getPadding())*viewer.getZoom()));
		}
		verticalBar.setBlockIncrement((int)(viewer.scrollPane.getHeight() * 0.5));
		verticalBar.setUnitIncrement (viewer.scrollPane.getHeight() / 10);
	}

	final int getExtentX() {
		return extentX;
	}
	
	final int getExtentY() {
		return extentY;
	}
	
	private void updateExtent() {
		ExtentCalculator calculator = new ExtentCalculator();
		viewer.visitHolders(calculator);
		// The horizontal extent never drops below the viewer's view width, while the vertical
		// extent has no such floor.
		extentX = Math.max(calculator.getMaxRight(), viewer.getViewWidth());
		extentY = calculator.getMaxBottom();

		updateScrollbars();
	}
	
	/**
	 * Only ever grows the extent. The bars pick up the new value on the next updateScrollbars.
	 */
	final void ensureExtentX(int newExtent) {
		extentX = Math.max(newExtent, extentX);
	}
	
	@Override
	public final void componentHidden(ComponentEvent e) {
	}
	
	@Override
	public final void componentMoved(ComponentEvent e) {
	}
	
	@Override
	public final void componentShown(ComponentEvent e) {
	}
	
	@Override
	public final void keyPressed(KeyEvent e) {
		viewer.handleKey(e);
	}
	
	@Override
	public final void keyReleased(KeyEvent e) {
	}
	
	@Override
	public final void keyTyped(KeyEvent e) {
	}
}
