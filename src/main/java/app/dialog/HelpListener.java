/*
 * Opens its dialog's help page on any action; extending KeyAdapter lets createButton also register
 * it as a key listener that does nothing.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

final class HelpListener extends KeyAdapter implements ActionListener {
	
	private BaseDialog dialog;

	HelpListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.showHelp();
	}

}
