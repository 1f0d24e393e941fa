/*
 * Answers the filter tree editor's rename requests for the FilterPane. The canRename methods ask
 * the user with a Yes/No dialog built from localized message fragments. The rename methods hand
 * the change to app.commands, taking the map frame from the panel's viewer. Value renames pass the
 * names straight through, while dimension renames first build an old and a new DimDesc for
 * SwapDims.
 */
package mapper;

import javax.swing.JOptionPane;

final class FilterEditListener implements app.dialog2.TreeEditCallback {
    private FilterPane panel;

    FilterEditListener(FilterPane panel) {
        this.panel = panel;
    }


    /**
     * Called when the user tries to rename a value.
     */
    @Override
    public final boolean canRenameValue(String oldLabel, String newLabel) {
        // Question: Rename value?
        String message = Messages.get("ConfirmValueChange1");
        message += oldLabel;
        message += Messages.get("ConfirmValueChange2");
        message += newLabel;
        message += Messages.get("ConfirmValueChange3");

        // Returns true only for Yes; No or closing the dialog (CLOSED_OPTION) gives false. The
        // prompt reads fragment 1, the old label, fragment 2, the new label, then fragment 3.
        if (JOptionPane.showConfirmDialog(this.panel,
                                          message,
                                          Messages.get("Question"),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }

    @Override
    public final void renameValue(String dimName, String oldLabel, String newLabel) {
        MapFrame frame = this.panel.viewer.getManager();
        app.commands.RenameDimValue.run(frame, dimName, oldLabel, newLabel);
    }


    /**
     * Called when the user tries to rename a dimension.
     */
    @Override
    public final boolean canRenameDimension(String oldName, String newName) {
        // Question: Rename dimension?
        String message = Messages.get("ConfirmDimNameChange1");
        message += oldName;
        message += Messages.get("ConfirmValueChange2");
        message += newName;
        message += Messages.get("ConfirmValueChange3");

        if (JOptionPane.showConfirmDialog(this.panel,
                                          message,
                                          Messages.get("Question"),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }

    @Override
    public final void renameDimension(String oldName, String newName) {
        MapFrame frame = this.panel.viewer.getManager();

        // findDimension hands back the stored descriptor, so setLabel below renames it in place.
        DimDesc newDim = frame.getDimensions().findDimension(oldName);

        // the stored dimension takes the new name, the copy keeps the old one
        DimDesc oldDim = (DimDesc) newDim.clone();
        newDim.setLabel(newName);

        app.commands.SwapDims.run(frame, oldDim, newDim);
    }
}
