package app.dialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mapper.Messages;

/**
 * List selection listener for the import wizard. A selection in the MRU list clears the template list selection. A
 * selection in the template list clears the MRU list selection and populates the wizard's JTextArea with the first
 * line of the associated template description file.
 * 
 */
final class TemplateSelectionListener implements ListSelectionListener {

    private ImportWizard wizard;

    /**
     * Constructor for TemplateSelectionListener.
     * 
     * @param importWizard
     *            The owning ImportWizard instance
     */
    TemplateSelectionListener(ImportWizard importWizard) {
        this.wizard = importWizard;
    }

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
     * @param e
     *            The list selection event
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == wizard.mruList) {
            if (wizard.mruList.getSelectedIndex() >= 0) {
                // Clearing the template list fires this listener again; the null check below ends
                // that call, so there is no back-and-forth.
                wizard.templateList.setSelectedIndex(-1);
            }
            return;
        }
        // a cleared template selection has nothing to describe
        Object selected = ((JList) e.getSource()).getSelectedValue();
        if (selected == null) {
            return;
        }
        // The MRU selection is cleared so only the template stays selected.
        wizard.mruList.setSelectedIndex(-1);
        String path = selected.toString();
        // For "basic.i2b_templ" the description file is installDir/data/basic.i2b_templ_descr.
        String descrPath = wizard.getApplication().getEnvironment().getProductDir() + "/data/"
                + path + "_descr";
        String description;

        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(descrPath),
                            "UTF8"))) {

            // Only the first line is shown, read as UTF-8.
            description = reader.readLine();
        } catch (FileNotFoundException ex) {
            // Both failures show the same message, followed by the path that was tried.
            description = Messages.get("DescriptionNotFound") + descrPath;
        } catch (IOException ex) {
            description = Messages.get("DescriptionNotFound") + descrPath;
        }
        wizard.descriptionArea.setText(description);
    }
}
