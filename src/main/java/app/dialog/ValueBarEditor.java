package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import mapper.MapperUtil;
import mapper.Messages;

/**
 * Value Bar settings page within the "Value Bars" tab of the properties dialog.
 * 
 */
final class ValueBarEditor {

    /**
     * valueList and valueField exist only after buildPanel, so the accessors must not run before
     * it.
     */
    private JList valueList;
    private JTextField valueField;
    private Color selectedColor;

    /**
     * Builds and returns the panel for a value bar. Holds the dimension list, field for entry of scaling value, and
     * colour button.
     * 
     * @param availableList
     *            Definitions of available measurable properties.
     * @param frame
     *            Frame
     * @param canvas
     *            ItemPreview instance
     * @param theTitle
     *            the title of this ValueBarEditor
     * @return the panel
     */
    final JPanel buildPanel(final LinkedList availableList, final Component frame,
            final ItemPreviewCanvas canvas, final String theTitle) {
        JPanel panel = new JPanel(new BorderLayout());

        panel.setBorder(BorderFactory.createTitledBorder(Messages.get(theTitle)));
        panel.add("Center", buildListPanel(availableList));

        // The button receives the colour held at build time, so setColor has to come before
        // buildPanel for the button to start with it.
        Color currentColor = selectedColor;
        ColourCallback valueListener = new ValueBarColorListener(this,
                canvas);
        JPanel settingsPanel = new JPanel(new GridLayout(1, 2));
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        fieldPanel.add(new JLabel(Messages.get("ValueBarScale")));
        // scaling value
        valueField = new JTextField(5);
        fieldPanel.add(valueField);
        settingsPanel.add(fieldPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        buttonPanel.add(new ColourButtonFactory().createButton(
                frame, "Color", currentColor, valueListener));
        settingsPanel.add(buttonPanel);
        panel.add("South", settingsPanel);
        return panel;
    }

    /**
     * Builds the panel with the list of selectable dimensions, headed by the "none" entry.
     * 
     * @param availableList
     *            the available dimension names
     * @return the list panel
     */
    private JPanel buildListPanel(final LinkedList availableList) {
        JPanel listPanel = new JPanel(new FlowLayout(
                FlowLayout.LEFT));

        listPanel.add(new JLabel(Messages.get("ValueBarDim")));
        DefaultListModel listModel = new DefaultListModel();

        // The "none" entry is always first, ahead of the available dimensions.
        listModel.addElement(noneLabel());
        for (Object dimensionName : availableList) {
            listModel.addElement(dimensionName);
        }
        valueList = new JList(listModel);
        valueList.setVisibleRowCount(4);
        listPanel.add(new JScrollPane(valueList));
        return listPanel;
    }

    /**
     * @return the selected dimension, or an empty string if "none" is selected
     */
    final String getSelectedValue() {
        String selectedValue = (String) valueList.getSelectedValue();

        // Maps the "none" entry, or no entry selected, back to an empty string, mirroring
        // setSelectedValue.
        if (selectedValue == null || selectedValue.equals(noneLabel())) {
            selectedValue = "";
        }
        return selectedValue;
    }

    /**
     * @param item
     *            the dimension to select; null or empty selects "none"
     */
    final void setSelectedValue(String item) {
        // Null or empty selects the "none" entry; true scrolls the list to the selection.
        if (MapperUtil.isNullOrEmpty(item)) {
            item = noneLabel();
        }
        valueList.setSelectedValue(item, true);
    }

    /**
     * @return the scaling value, or 0 if the field holds no number
     */
    final double getValue() {
        double returnValue = 0;

        try {
            // "12.5" gives 12.5; empty or non-numeric text gives 0, so 0 cannot be told apart from
            // a missing value.
            returnValue = Double.parseDouble(valueField.getText());
        } catch (NumberFormatException theError) {
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * @param value
     *            the scaling value to show
     */
    final void setValue(double value) {
        valueField.setText(Double.toString(value));
    }

    /**
     * @return the list entry standing for no dimension
     */
    static String noneLabel() {
        // If Messages.get("None") returns "None", the entry reads "<None>". The comparisons in
        // this class rely on this exact text.
        return "<" + Messages.get("None") + ">";
    }

    /**
     * @return the value bar colour
     */
    final Color getColor() {
        return selectedColor;
    }

    /**
     * @param theColor
     *            the value bar colour
     */
    final void setColor(Color theColor) {
        // Stored as given; null is not rejected here.
        selectedColor = theColor;
    }

}
