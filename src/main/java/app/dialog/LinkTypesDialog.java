/*
 * Lets the user pick which of three link kinds to show, with a select-all box that sets all three
 * at once through LinkSelectAllListener. The confirmed choice lives in four boolean fields.
 * buildContent seeds the boxes from them, confirm copies the box states back into them, and
 * loadSettings resets the boxes from them, so an unconfirmed change can be dropped before the
 * dialog is shown again. The three link getters read the boxes directly, not the saved fields.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import mapper.MapFrame;

public final class LinkTypesDialog extends BaseDialog {

    private static final long serialVersionUID = 0L;

    JCheckBox normalLinksBox;
    JCheckBox partOfLinksBox;
    JCheckBox precedesLinksBox;
    private boolean normalSelected = true;
    private boolean partOfSelected = true;
    private boolean precedesSelected = true;
    private JCheckBox selectAllBox;
    private boolean selectAllSelected = true;

    public LinkTypesDialog(MapFrame mainWindow, String elementName) {
        super(mainWindow, elementName, "helpShowLinks");
        pack();
    }

    @Override
    protected final void setupLayout() {
    }

    @Override
    protected final void buildContent() {
        JPanel dialogPanel = new JPanel(new BorderLayout());

        JPanel linksPanel = new JPanel(new GridLayout(3, 1));

        linksPanel.add(normalLinksBox = createCheckBox("NormalLinks", normalSelected));
        linksPanel.add(partOfLinksBox = createCheckBox("PartOfLinks", partOfSelected));
        linksPanel.add(precedesLinksBox = createCheckBox("PrecedesLinks", precedesSelected));
        linksPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                Color.LIGHT_GRAY, Color.DARK_GRAY));
        // The saved flags are set back to true once the boxes exist, so until confirm runs,
        // loadSettings selects all three link boxes.
        precedesSelected = true;
        partOfSelected = true;
        normalSelected = true;

        dialogPanel.add(BorderLayout.CENTER, linksPanel);

        dialogPanel.add(BorderLayout.SOUTH, selectAllBox = createCheckBox("SelectAll", selectAllSelected));
        selectAllBox.addActionListener(new LinkSelectAllListener(this));
        add(dialogPanel);
    }

    /**
     * Puts the choice last confirmed back into the boxes, so a cancelled change is not shown again.
     */
    public final void loadSettings() {
        normalLinksBox.setSelected(normalSelected);
        partOfLinksBox.setSelected(partOfSelected);
        precedesLinksBox.setSelected(precedesSelected);
        selectAllBox.setSelected(selectAllSelected);
    }

    @Override
    protected final void confirm() {
        // The base class's confirm runs first. Then the current box states become the saved choice
        // that loadSettings restores.
        super.confirm();
        normalSelected = normalLinksBox.isSelected();
        partOfSelected = partOfLinksBox.isSelected();
        precedesSelected = precedesLinksBox.isSelected();
        selectAllSelected = selectAllBox.isSelected();
    }

    public final boolean isNormalLinks() {
        return normalLinksBox.isSelected();
    }

    public final boolean isPartOfLinks() {
        return partOfLinksBox.isSelected();
    }

    public final boolean isPrecedesLinks() {
        return precedesLinksBox.isSelected();
    }
}
