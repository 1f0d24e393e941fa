package mapper;

import java.awt.event.KeyEvent;

/**
 * Receives key events forwarded from a key listener.
 */
public interface KeyEventHandler {
    /**
     * Called with each key event that a listener forwards.
     */
    void handleKey(KeyEvent keyEvent);
}
