/*
 * Whenever the scale spinner changes, pushes its value to ViewerPrinter's static scale and then
 * re-renders the preview.
 */
package app.dialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mapper.ViewerPrinter;

final class ScaleListener implements ChangeListener {
	
	private PrintPreviewDialog dialog;

	ScaleListener(PrintPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		ViewerPrinter.setScale(dialog.getScalePercent());
		dialog.refresh();
	}

}
