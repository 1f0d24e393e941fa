/*
 * Vetoes closing a viewer window that still holds items unless the user confirms. It also stores
 * the viewer's graphics context when the window is iconified.
 */
package mapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import app.dialog.QuestionDialog;

final class CloseVetoListener implements VetoableChangeListener {
    private Viewer viewer;

    CloseVetoListener(final Viewer viewer) {
        this.viewer = viewer;
    }

    public final void vetoableChange(final PropertyChangeEvent propertyChangeEvent) throws PropertyVetoException {
        // Values are compared by identity with the Boolean constants, so only events carrying
        // those exact instances match the open-to-closed change.
        if (propertyChangeEvent.getPropertyName().equals("closed") && propertyChangeEvent.getOldValue() == Boolean.FALSE && propertyChangeEvent.getNewValue() == Boolean.TRUE) {
            if (this.viewer.getHolders().size() != 0 && !QuestionDialog.ask(this.viewer.getManager(), "ReallyCloseWindow")) {
                // Throwing the veto keeps the window open and skips notifyFocus.
                throw new PropertyVetoException(null, null);
            }
            this.viewer.notifyFocus();
        }
        else if (propertyChangeEvent.getPropertyName().equals("icon") && propertyChangeEvent.getOldValue() == Boolean.FALSE && propertyChangeEvent.getNewValue() == Boolean.TRUE) {
            // Runs only on the change from not iconified to iconified.
            this.viewer.defaultGraphics = this.viewer.getGraphicsContext();
        }
    }
}
