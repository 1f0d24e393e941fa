/*
 * Switches the preview dialog to landscape and re-renders on every item state change of its radio
 * button, whether selected or deselected.
 */
package app.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;

final class LandscapeListener implements ItemListener {
	
	private PrintPreviewDialog dialog;

	LandscapeListener(PrintPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.orientation = PageFormat.LANDSCAPE;
		dialog.refresh();
	}

}
