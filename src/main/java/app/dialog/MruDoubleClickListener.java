package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for MRU selection double clicks.
 * 
 */
final class MruDoubleClickListener extends MouseAdapter {

    private ImportWizard wizard;

    /**
     * Constructor for MruDoubleClickListener.
     * 
     * @param importWizard
     *            The owning ImportWizard instance
     */
    MruDoubleClickListener(ImportWizard importWizard) {
        super();
        this.wizard = importWizard;
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     * @param e
     *            The mouse event
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
        // Any click count of 2 or more confirms and closes the wizard with the current MRU
        // selection.
        if (e.getClickCount() > 1) {
            wizard.confirm();
            wizard.close();
        }
    }
}
