/*
 * Shows a search text field and four option check boxes, and keeps their values in static fields
 * so the next dialog opens with the previous search. buildContent fills the controls from those
 * fields, and setVisible(false) writes them back. Because the controls outlive hiding, the getters
 * still answer after the dialog closes. Every control has the dialog as key listener, and the text
 * field also has it as action listener.
 */
package app.search;

import app.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mapper.MapFrame;
import mapper.Messages;

final class FindDialog extends BaseDialog {
    private static final long serialVersionUID = 0;
    /**
     * Stays null until a dialog is first hidden; setText(null) on a JTextField leaves the field
     * empty.
     */
    private static String lastSearchText;
    /**
     * Starting state: clear selection and search in names on, search in descriptions and case
     * sensitivity off.
     */
    private static boolean lastClearSelection = true;
    private static boolean lastInName = true;
    private static boolean lastInDescription = false;
    private static boolean lastCaseSensitive = false;
    private JTextField textField;
    private JCheckBox clearSelectionBox;
    private JCheckBox inNameBox;
    private JCheckBox inDescriptionBox;
    private JCheckBox caseSensitiveBox;

    FindDialog(MapFrame mapFrame, String buttonId) {
        super(mapFrame, buttonId, "helpFind");
    }

    @Override
    protected final void setupLayout() {
        this.getContentPanel().setLayout(new BorderLayout());
    }

    @Override
    public final void setVisible(boolean visibility) {
        super.setVisible(visibility);
        // Saving on any hide keeps whatever the user left in the controls. It needs buildContent
        // to have created them first.
        if (!visibility) {
            lastSearchText = this.textField.getText();
            lastClearSelection = this.clearSelectionBox.isSelected();
            lastInName = this.inNameBox.isSelected();
            lastInDescription = this.inDescriptionBox.isSelected();
            lastCaseSensitive = this.caseSensitiveBox.isSelected();
        }
    }

    @Override
    protected final void buildContent() {
        this.textField = new JTextField();
        this.textField.addActionListener(this);
        this.textField.addKeyListener(this);
        this.add(BorderLayout.NORTH, this.textField);
        JPanel incExc = new JPanel();
        // Two rows of three cells hold the four boxes.
        incExc.setLayout(new GridLayout(2, 3));
        this.clearSelectionBox = this.createOptionBox("ClearPresentSelection", lastClearSelection);
        incExc.add(this.clearSelectionBox);
        this.caseSensitiveBox = this.createOptionBox(Messages.get("CaseSensitive"), lastCaseSensitive);
        incExc.add(this.caseSensitiveBox);
        this.inNameBox = this.createOptionBox(Messages.get("InName"), lastInName);
        this.inNameBox.addKeyListener(this);
        incExc.add(this.inNameBox);
        this.inDescriptionBox = this.createOptionBox(Messages.get("InDescription"), lastInDescription);
        this.inDescriptionBox.addKeyListener(this);
        incExc.add(this.inDescriptionBox);
        this.add(incExc);
        this.textField.setText(lastSearchText);
        // Selecting the restored text lets fresh typing replace it.
        this.textField.selectAll();
        this.pack();
    }

    private JCheckBox createOptionBox(String checkBoxText, boolean state) {
        JCheckBox result = new JCheckBox();
        result.addKeyListener(this);
        result.setText(setMnemonicText(result, checkBoxText));
        result.setSelected(state);
        return result;
    }

    final boolean isClearSelected() {
        return this.clearSelectionBox.isSelected();
    }

    final boolean isCaseSensitive() {
        return this.caseSensitiveBox.isSelected();
    }

    final boolean isInNameChecked() {
        return this.inNameBox.isSelected();
    }

    final boolean isInDescriptionChecked() {
        return this.inDescriptionBox.isSelected();
    }

    final String getSearchText() {
        return this.textField.getText();
    }
}
