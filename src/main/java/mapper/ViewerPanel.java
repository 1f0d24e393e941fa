package mapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Viewer panel is the main panel that the user uses
 * 
 */
final class ViewerPanel extends JPanel implements KeyListener {
	/** The viewer this panel belongs to */
	Viewer viewer;

	/** The main viewer area */
	private SplitPanel splitPanel;

	/** The tool bar along the bottom of the screen */
	private ClipArtPanel toolbar;

	/**
	 * Create a new viewer panel. This panel is embedded in a ViewerFrame
	 * 
	 * @param vwr
	 *            The viewer that owns this panel
	 */
	ViewerPanel(final Viewer vwr) {
		// Set before SplitPanel is built, because wheel events later reach the viewer through
		// splitPanel.parent.viewer.
		viewer = vwr;

		setLayout(new BorderLayout());

		// Passes this panel while it is still being constructed. SplitPanel only stores the
		// reference.
		splitPanel = new SplitPanel(this, vwr);
		add("Center", splitPanel);

		ClipArtPanel clipArtPanel;
		toolbar = (clipArtPanel = new ClipArtPanel());
		clipArtPanel.viewer = vwr;
		// In the South slot BorderLayout takes the height from the preferred size below (30), not
		// this 32, and stretches the width.
		clipArtPanel.setSize(450, 32);
		clipArtPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		clipArtPanel.setToolTipText(Messages.get("ToolbarClipArts"));
		// Clip arts line up from the left edge.
		clipArtPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.toolbar.setPreferredSize(new Dimension(500, 30));

		add("South", this.toolbar);
		// Only the saved option decides whether the toolbar shows at first.
		setToolbarVisible(vwr.getManager().getOptions().isShowClipArts());
		// All three key handlers are empty, so this listener has no effect.
		addKeyListener(this);
	}

	/**
	 * Set the visibility of the toolbar. This only applies to the viewer frame.
	 * 
	 * @param on
	 *            <code>true</code> to make visible
	 */
	final void setToolbarVisible(final boolean on) {
		this.toolbar.setVisible(on);
		// Revalidating lets BorderLayout hand the toolbar's space back to, or take it from, the
		// centre area.
		revalidate();
	}

	/**
	 * Obtain the information bar
	 * 
	 * @return Information bar for the viewer frame
	 */
	final ColourLegendPanel getInfoBar() {
		return splitPanel.getInfoBar();
	}

	/**
	 * Ignore keypress events
	 * 
	 * @param e
	 *            Key event
	 */
	public final void keyPressed(final KeyEvent e) {
	}

	/**
	 * Ignore keyreleased events
	 * 
	 * @param e
	 *            Key event
	 */
	public final void keyReleased(final KeyEvent e) {

	}

	/**
	 * Ignore keytyped events
	 * 
	 * @param e
	 *            Key event
	 */
	public final void keyTyped(final KeyEvent e) {

	}
}
