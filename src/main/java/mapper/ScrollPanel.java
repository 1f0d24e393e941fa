package mapper;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that can be scrolled
 * 
 */
final class ScrollPanel extends JPanel {
	/** The container which this panel is embedded within */
	SplitPanel splitPanel;

	/** The actual scroll panel */
	JScrollPane scrollPane;

	/**
	 * Create a new scroll panel
	 * 
	 * @param s
	 *            The split panel this belongs to
	 * @param v
	 *            The viewer whose canvas is scrolled
	 */
	ScrollPanel(final SplitPanel s, final Viewer v) {
		splitPanel = s;

		this.scrollPane = v.scrollPane;
		setLayout(new BorderLayout());

		Viewer viewer = v;
		this.scrollPane = new JScrollPane(viewer.getCanvas());
		// The viewer is given the pane created here, replacing its previous one.
		v.scrollPane = this.scrollPane;
		add("Center", this.scrollPane);

		for (int i = 0; i < this.scrollPane.getMouseWheelListeners().length; i++) {
			this.scrollPane.removeMouseWheelListener(this.scrollPane
					.getMouseWheelListeners()[0]);
		}
		// This listener scrolls 20 pixels per unit and uses Shift and Ctrl for other actions.
		this.scrollPane.addMouseWheelListener(new WheelListener(this));
		viewer.updateView();

		add("South", viewer.getTotalsPanel());
		// The totals panel is laid out but starts hidden.
		viewer.getTotalsPanel().setVisible(false);

		// Arrow clicks scroll 10 pixels; wheel steps use WheelListener's 20.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		this.scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
	}
}
