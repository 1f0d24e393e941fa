package app.dialog;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import mapper.MapFrame;
import mapper.Messages;

/**
 * Implementation of a question dialog with a confirmation response.
 * 
 * @see QuestionDialog
 */
public final class ConfirmationDialog extends QuestionDialog {

    private String answer;

    /**
     * Constructor.
     * 
     * @param ownerFrame
     *            The owning frame
     * @param title
     *            This dialog's title
     * @param question
     *            the question to display
     * @param modal
     *            not used, the dialog is always modal
     * @param helpPage
     *            the help page, or null for no Help button
     */
    public ConfirmationDialog(final MapFrame ownerFrame, final String title, final String question,
            final boolean modal, final String helpPage) {
        // true is passed whatever modal says, so the dialog is always modal.
        super(ownerFrame, title, question, true, helpPage);
    }

    /**
     * Creates and returns the panel with the Yes, No and Cancel buttons.
     * 
     * @return the button panel
     */
    @Override
    protected final JPanel createButtonPanel() {
        return buildButtonPanel("Yes");
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     * @param e
     *            the action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Commands are compared with the localized labels, so the button texts must come from the
        // same Messages keys.
        if (e.getActionCommand().equals(Messages.get("Yes"))) {
            confirm();
        } else if (e.getActionCommand().equals(Messages.get("No"))) {
            // No also sets the result to true; callers tell Yes from No through getAnswer.
            setResult(true);
            answer = "No";
        } else if (e.getActionCommand().equals(Messages.get("Cancel"))) {
            // Cancel leaves answer null.
            reject();
        }
        // Runs for every command, including ones that match none of the labels.
        close();
    }

    /**
     * @see app.dialog.QuestionDialog#hasNoButton()
     * @return true since this implementation has a "no" button
     */
    @Override
    protected final boolean hasNoButton() {
        return true;
    }

    /**
     * @see app.dialog.BaseDialog#confirm()
     */
    @Override
    protected final void confirm() {
        setResult(true);
        answer = "Yes";
    }

    /**
     * Returns the resulting answer: "Yes" or "No", or null if neither was chosen.
     * 
     * @return the answer
     */
    public final String getAnswer() {
        return answer;
    }
}
