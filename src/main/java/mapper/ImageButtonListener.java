/*
 * Lets a double click on a palette button select it and start the repeat link tool for its index,
 * and a later single click reset the tool.
 */
package mapper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ImageButtonListener extends MouseAdapter {
	
	/**
	 * The palette button for which this is a listener.
	 */
	private ImageButton button;


	ImageButtonListener(ImageButton button) {
		super();
		this.button = button;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		// A double click swaps in the selected icon and detaches the button's saved listener.
		if (e.getClickCount() > 1) {
			button.setSelected(true);
			button.setIcon(button.selectedIcon);
			button.selected = true;
			button.removeMouseListener(button.savedListener);
			((MainToolBar) button.getParent()).getFrame().getSelectedViewer().getMouseHandler().startRepeatLinkTool(button.index, button);
			return;
		}
		if (e.getClickCount() == 1) {
			// Single clicks only reset the tool once the button is selected.
			if (! button.selected) return;
			((MainToolBar) button.getParent()).getFrame().getSelectedViewer().getMouseHandler().resetTool();
		}
	}

}
