package app.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close action for ViewerOptionsDialog instances.
 * 
 */
final class CloseAction extends AbstractAction {

    private ViewerOptionsDialog owner;

    /**
     * Constructor for CloseAction.
     * 
     * @param dialog
     *            the dialog
     */
    CloseAction(ViewerOptionsDialog dialog) {
        super();
        owner = dialog;
    }

    /**
     * @see javax.swing.Action#actionPerformed(ActionEvent e)
     * @param e
     *            the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The action holds no state of its own; all closing behaviour lives in the owning dialog's
        // closeDialog.
        owner.closeDialog();
    }
}
