/*
 * Moves the font list selection to the first entry whose name begins with the typed character. The
 * comparison is case-sensitive, so 'A' skips names starting with 'a'. If nothing matches, the
 * selection stays where it was.
 */
package app.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

	final class FontKeyNavigator extends KeyAdapter {
		private FontChooser chooser;
		
		FontKeyNavigator(FontChooser chooser) {
	        this.chooser = chooser;
        }

		// selects the first font whose name starts with the typed character
		@Override
		public final void keyPressed(KeyEvent event) {
			if (!event.isActionKey()) {
				Enumeration e = this.chooser.fontListModel
						.elements();
				char ch;
				int index = 0;
				int position = event.getKeyChar();
				while (e.hasMoreElements()) {
					String s = (String) e.nextElement();
					ch = s.charAt(0);
					if (ch == position) {
						this.chooser.fontList.setSelectedIndex(index);
						return;
					}
					index++;
				}
			}
		}
	}
