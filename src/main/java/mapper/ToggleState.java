package mapper;

import java.io.Serializable;

/**
 * Toggles an ItemView2D's label style to 2 and back to the saved one.
 */
final class ToggleState implements Serializable, Cloneable {
	private int savedValue = 0;

	
	/**
	 * @param dummy Unused.
	 */
	ToggleState(int dummy) {
	}


	/**
	 * The saved value is an integer, so a shallow copy is
	 * all that is needed.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		ToggleState ts = (ToggleState) super.clone();
		ts.savedValue = savedValue;
		return ts;
	}

	
	/**
	 * @param view The ItemView2D to which to apply the toggle.
	 */
	final void toggle(ItemView2D view) {
		// Style 1 becomes 2 with 1 saved, and the next toggle restores 1. A view already at 2 on
		// the first toggle gets style 0.
		if (view.getLabelStyle() != 2) {
			savedValue = view.getLabelStyle();
			view.setLabelStyle(2);
		}
		else {
			int tmp = view.getLabelStyle();
			view.setLabelStyle(savedValue);
			savedValue = tmp;
		}
	}

}
