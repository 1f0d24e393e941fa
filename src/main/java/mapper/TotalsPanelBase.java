/*
 * Shared state for the total bars: the viewer, the name of the column being summed, and its last
 * computed total. chooseColumn lets the user pick a dimension, or none, from a list dialog;
 * setColumn shows or hides the bar, and updateTotal asks the viewer for the sum and repaints.
 * Subclasses supply the height and paint the text.
 */
package mapper;

import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import app.dialog.ListDialog;

public abstract class TotalsPanelBase extends JPanel {
    private static final long serialVersionUID = 0L;
    private Viewer viewer;
    /**
     * The empty string means no column is chosen; setColumn never stores null.
     */
    private String column;
    /**
     * Holds the last sum from updateTotal and keeps it while no column is set.
     */
    private double total;

    TotalsPanelBase() {
        this.column = "";
    }

    TotalsPanelBase(final Viewer viewer) {
        this.column = "";
        this.viewer = viewer;
        // getPanelHeight runs inside this constructor, before the subclass constructor body, so an
        // override must not depend on subclass fields.
        this.setPreferredSize(new Dimension(500, this.getPanelHeight()));
        this.setBorder(new BevelBorder(BevelBorder.RAISED));
    }

    protected final Viewer getViewer() {
        return this.viewer;
    }

    /**
     * Null and empty both clear the column and hide the bar; any other name shows it. The total is
     * not recomputed here.
     */
    final void setColumn(String column) {
        if (column != null && !column.equals("")) {
            this.setVisible(true);
        }
        else {
            column = "";
            this.setVisible(false);
        }
        this.column = column;
    }

    protected final String getColumn() {
        return this.column;
    }

    protected final double getTotal() {
        return this.total;
    }

    /**
     * Reports 0 while no column is chosen, so code measuring the bar allows no room for it.
     */
    public int getHeight() {
        return (this.column.length() == 0) ? 0 : super.getHeight();
    }

    protected abstract int getPanelHeight();

    public final void chooseColumn(final Viewer viewer) {
        final LinkedList<String> dimensions = viewer.getManager().getDimensions().getLabels();
        // The "<None>" entry is appended to the list returned by getLabels. The check below
        // compares against the same built label.
        dimensions.add(new StringBuilder("<").append(Messages.get("None")).append(">").toString());
        final ListDialog listDialog = new ListDialog(viewer.getManager(), "ChooseWhichDimensionIsToBeTotalled", true, dimensions, "helpTotals");
        listDialog.buildDialog();
        listDialog.setVisible(true);
        if (listDialog.getResult()) {
            final String selectedValue;
            // Picking "<None>" clears the column without touching the total; any other pick sets
            // the column and recomputes the total.
            if ((selectedValue = listDialog.getSelectedValue()).equals(new StringBuilder("<").append(Messages.get("None")).append(">").toString())) {
                this.setColumn("");
            }
            else {
                this.setColumn(selectedValue);
                this.updateTotal(viewer);
            }
            // Revalidating the root pane lays the viewer out again after the bar was shown or
            // hidden.
            viewer.getRootPane().revalidate();
        }
    }

    public final void updateTotal(final Viewer viewer) {
        if (this.column.length() > 0) {
            // Without a column the old total is kept, but the panel is still repainted.
            this.total = viewer.sumDimension(this.column);
        }
        this.repaint();
    }
}
