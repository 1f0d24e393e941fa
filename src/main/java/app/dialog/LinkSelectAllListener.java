/*
 * Copies the select-all checkbox's new state onto the three link-type boxes of LinkTypesDialog and
 * repaints it, so one click checks or clears all three.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class LinkSelectAllListener implements ActionListener {

    private LinkTypesDialog linkDialog;

    LinkSelectAllListener(LinkTypesDialog linkTypesDialog) {
        this.linkDialog = linkTypesDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        event.getActionCommand();
        // The cast means this listener only works with checkbox sources.
        JCheckBox sourceBox = (JCheckBox) event.getSource();
        boolean isSelected = sourceBox.isSelected();
        linkDialog.normalLinksBox.setSelected(isSelected);
        linkDialog.partOfLinksBox.setSelected(isSelected);
        linkDialog.precedesLinksBox.setSelected(isSelected);
        linkDialog.repaint();
    }
}
