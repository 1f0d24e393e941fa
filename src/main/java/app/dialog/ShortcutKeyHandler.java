package app.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard action for ViewerOptionsDialog instances. Listens for keypresses.
 * 
 */
final class ShortcutKeyHandler extends KeyAdapter {

    private ViewerOptionsDialog owner;
    private ViewerOptionsDialog ownerAlias;

    /**
     * Constructor for ShortcutKeyHandler.
     * 
     * @param dialog
     *            the dialog whose buttons are checked for the space key
     * @param dialog1
     *            the dialog handling the enter and escape keys
     */
    ShortcutKeyHandler(ViewerOptionsDialog dialog, ViewerOptionsDialog dialog1) {
        super();
        // The arguments are crossed: dialog1 handles Enter and Escape, while dialog handles space
        // on its own buttons.
        owner = dialog1;
        ownerAlias = dialog;
    }

    /**
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     * @param event
     *            the event
     */
    @Override
    public final void keyPressed(KeyEvent event) {
        switch (event.getKeyCode()) {

        case KeyEvent.VK_ENTER:
            // Enter goes through applyAndClose and then calls closeDialog as well.
            owner.applyAndClose();
            owner.closeDialog();
            break;

        case KeyEvent.VK_ESCAPE:
            owner.closeDialog();
            break;

        case KeyEvent.VK_SPACE:
            // Space acts only when focus is on the OK or Cancel button; elsewhere it is ignored.
            if (event.getSource() == ownerAlias.okButton) {
                ownerAlias.applyAndClose();
            } else if (event.getSource() == ownerAlias.cancelButton) {
                ownerAlias.closeDialog();
            }
            break;

        default:
        }
    }
}
