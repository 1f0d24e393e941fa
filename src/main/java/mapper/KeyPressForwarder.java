/*
 * Passes key events on to the ViewerPainter given at construction.
 */
package mapper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses to a {@link ViewerPainter}.
 */
final class KeyPressForwarder extends KeyAdapter {
    private ViewerPainter keyHandler;

    KeyPressForwarder(ViewerPainter forwardTo) {
        this.keyHandler = forwardTo;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        // Only KEY_PRESSED events are forwarded, even if this method is called directly with
        // another kind.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            this.keyHandler.handleKey(event);
        }
    }
}
