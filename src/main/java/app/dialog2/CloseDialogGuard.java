/*
 * Decides whether the map window may close and offers a helper that lets Escape hide a dialog.
 * confirmClose shows a confirmation dialog and returns its result. When the user confirms with the
 * answer "Yes", it first asks the file controller to save again.
 */
package app.dialog2;

import app.dialog.ConfirmationDialog;
import app.handler.CloseHandler;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import mapper.FileController;
import mapper.MapFrame;

public class CloseDialogGuard implements CloseHandler {

    public static void bindEscapeKey(JDialog sender) {
        final EscapeListener action = new EscapeListener(sender);
        KeyStroke ESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires the binding whichever component inside the dialog holds
        // focus.
        sender.getRootPane().registerKeyboardAction(action, ESC, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    @Override
    public boolean confirmClose(MapFrame mapFrame, FileController fileController) {
        ConfirmationDialog ask = new ConfirmationDialog(mapFrame, "Question", "ReallyCloseSubject", true, null);
        ask.buildDialog();
        ask.setVisible(true);
        boolean result = ask.getResult();
        if (result && ask.getAnswer().equals("Yes")) {
            fileController.saveAgain();
        }
        return result;
    }
}
