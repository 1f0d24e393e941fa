/*
 * Action listener that rejects and closes its dialog, but only for events whose action command
 * equals the localized Cancel text; it ignores all other commands.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mapper.Messages;

final class CancelListener implements ActionListener {
	
	private BaseDialog dialog;

	CancelListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(Messages.get("Cancel"))) {
			dialog.reject();
			dialog.close();
		}
	}

}
