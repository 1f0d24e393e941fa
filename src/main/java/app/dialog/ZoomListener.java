/*
 * Re-renders the preview on each zoom combo item event, both for the deselected entry and for the
 * new selection.
 */
package app.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ZoomListener implements ItemListener {
	
	private PrintPreviewDialog dialog;

	ZoomListener(PrintPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.refresh();
	}

}
