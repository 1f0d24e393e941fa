package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that confirms and closes a dialog on a double click.
 * 
 */
final class DialogDoubleClickListener extends MouseAdapter {

    private BaseDialog dialog;

    /**
     * Constructor for DialogDoubleClickListener.
     * 
     * @param dlg
     *            The owning BaseDialog instance
     */
    DialogDoubleClickListener(BaseDialog dlg) {
        this.dialog = dlg;
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     * @param e
     *            The mouse event
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        // Uses mousePressed, so it fires on the second press without waiting for release, unlike
        // the wizard listeners that use mouseClicked.
        if (e.getClickCount() > 1) {
            dialog.confirm();
            dialog.close();
        }
    }
}
