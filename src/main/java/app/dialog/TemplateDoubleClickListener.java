package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for Template selection double clicks.
 * 
 */
final class TemplateDoubleClickListener extends MouseAdapter {

    private ImportWizard wizard;

    /**
     * Constructor for TemplateDoubleClickListener.
     * 
     * @param importWizard
     *            The owning ImportWizard instance
     */
    TemplateDoubleClickListener(ImportWizard importWizard) {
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
        // Counts of 2 or more confirm and close, leaving the template selection for the caller to
        // read.
        if (e.getClickCount() > 1) {
            wizard.confirm();
            wizard.close();
        }
    }
}
