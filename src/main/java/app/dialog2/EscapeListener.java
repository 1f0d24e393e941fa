/*
 * Hides the dialog it was built with on any action it receives; bindEscapeKey ties it to the
 * Escape key.
 */
package app.dialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class EscapeListener implements ActionListener {
    private final JDialog dialog;

    EscapeListener(JDialog sender) {
        this.dialog = sender;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.setVisible(false);
    }
}
