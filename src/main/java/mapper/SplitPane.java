package mapper;

import java.awt.Component;

import javax.swing.JSplitPane;

final class SplitPane extends JSplitPane {
	SplitPane(final SplitPanel sp, final int alignment, final Component left,
			final Component right) {
		// Side by side, with left and right components. sp and alignment are unused.
		super(JSplitPane.HORIZONTAL_SPLIT, left, right);
	}

	/**
	 * Obtain the minimum divider location
	 * 
	 * @return Minimum divider location
	 */
	public final int getMinimumDividerLocation() {
		// A fixed 100 pixels, whatever the component sizes.
		return 100;
	}
}
