package mapper;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Split panel that contains the viewer canvas
 * 
 */
final class SplitPanel extends JPanel {
	/** The parent viewer panel */
	ViewerPanel parent;

	/** The information bar that runs along the bottom of the screen */
	private ColourLegendPanel infoBar;

	/** The split pane which the viewer canvased is contained within */
	private SplitPane split;

	/**
	 * Create a new split panel
	 * 
	 * @param p
	 *            The parent viewer panel
	 * @param v
	 *            The viewer whose canvas is shown
	 */
	SplitPanel(final ViewerPanel p, final Viewer v) {
		parent = p;
		setLayout(new BorderLayout());
		// Must come before the SplitPane, which reads this model listener as its right component.
		v.setModelListener(new FilterPane(v));
		ScrollPanel scrollPanel = new ScrollPanel(this, v);
		// The alignment argument is ignored; SplitPane always splits side by side.
		split = new SplitPane(this, 1, scrollPanel, v.getModelListener());
		split.setOneTouchExpandable(true);
		// Weight 1.0 gives all extra width to the canvas, so the filter pane keeps its width.
		split.setResizeWeight(1.0D);
		split.setDividerSize(10);
		split.resetToPreferredSizes();
		// A zero minimum lets the divider cover the filter pane completely.
		v.getModelListener().setMinimumSize(new Dimension(0, 0));
		v.getModelListener().setMaximumSize(new Dimension(2400, 2400));

		add("Center", split);
		infoBar = new ColourLegendPanel(v);
		this.infoBar.setPreferredSize(new Dimension(500, 36));
		add("South", this.infoBar);
		// The info bar starts hidden.
		this.infoBar.setVisible(false);
		revalidate();
	}

	/**
	 * Allow the user to resize the map frame
	 * 
	 * @param dividerOffset
	 *            The number of pixels the frame should be resized by
	 */
	final void setDividerOffset(final int dividerOffset) {
		// Measured from the right edge. Example: width 800, right inset 0, divider 10, offset 200
		// gives location 590, leaving 200 pixels on the right.
		split
				.setDividerLocation(split.getSize().width
						- split.getInsets().right - split.getDividerSize()
						- dividerOffset);
	}

	/**
	 * Obtain the information bar of the viewer
	 * 
	 * @return Viewer information bar
	 */
	final ColourLegendPanel getInfoBar() {
		return infoBar;
	}
}
