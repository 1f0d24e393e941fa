/*
 * Treats a double click on the font list as confirm-and-close, while a single click only changes
 * the selection through the list itself.
 */
package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class FontListMouseHandler extends MouseAdapter {
		private FontChooser chooser;
		
		FontListMouseHandler(FontChooser chooser) {
	        this.chooser = chooser;
        }

		@Override
		public final void mouseClicked(MouseEvent event) {
			if (event.getClickCount() > 1) {
				chooser.confirm();
				chooser.close();
			}
		}
	}
