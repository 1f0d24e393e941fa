/*
 * Updates the preview panel whenever the font list selection settles, rendering the selected face
 * name as a plain 14-point font.
 */
package app.dialog;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	final class FontSelectionListener implements ListSelectionListener {
		private FontChooser chooser;
		private final FontPreviewPanel previewPanel;
		
		FontSelectionListener(FontChooser chooser, FontPreviewPanel previewPanel) {
	        this.chooser = chooser;
			this.previewPanel = previewPanel;
        }

		@Override
		public final void valueChanged(ListSelectionEvent event) {
			// Intermediate events fired while the selection is still changing are skipped, so the
			// preview is rebuilt once per final choice.
			if (event.getValueIsAdjusting())
				return;

			final String fontName = (String) this.chooser.fontList
					.getSelectedValue();
			this.previewPanel.setPreviewFont(new Font(fontName, Font.PLAIN, 14));
		}
	}
