/*
 * Keeps the two "others" check boxes of a ShowOrHideDialog in step with its connected-mode radio
 * buttons, reacting to mouse clicks and the space key on those buttons. It writes straight into
 * the dialog's package-private button and box fields.
 */
package app.dialog;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

final class ConnectedModeListener extends MouseAdapter implements KeyListener {
	private ShowOrHideDialog dialog;
	
	ConnectedModeListener(ShowOrHideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		updateCheckBoxes(event.getComponent());
	}

	@Override
	public final void keyPressed(KeyEvent event) {
		// Space on a button that is already selected changes nothing. The cast holds because this
		// listener is only registered on the two radio buttons.
		if (event.getKeyCode() == KeyEvent.VK_SPACE)
			if (((JRadioButton) event.getComponent()).isSelected())
				return;
			else
				updateCheckBoxes(event.getComponent());
	}

	private void updateCheckBoxes(Component component) {
		// Hide mode allows only show-all-others and show mode only hide-all-others, and the
		// disabled box is cleared.
		if (component == this.dialog.hideConnectedButton) {
			this.dialog.showAllOthersBox.setEnabled(true);
			this.dialog.hideAllOthersBox.setEnabled(false);
			this.dialog.hideAllOthersBox.setSelected(false);
		} else {
			this.dialog.showAllOthersBox.setEnabled(false);
			this.dialog.hideAllOthersBox.setEnabled(true);
			this.dialog.showAllOthersBox.setSelected(false);
		}
	}

	@Override
	public final void keyReleased(KeyEvent event) {
	}

	@Override
	public final void keyTyped(KeyEvent event) {
	}
}
