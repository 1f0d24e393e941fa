/*
 * Builds a modal three-tab dialog for the viewer's display options. The tabs cover node style,
 * grid, clip arts, opacity, shadow and arrows; a background image with its size mode, texture and
 * colour; and two value bars kept in OrientationPanels. Callers fill it through the setters, open
 * it, and after it closes read isCancelled and the getters, most of which read the widgets
 * directly. The small listener classes in this package reach into its package-private fields: most
 * control changes end in a refresh of the ItemPreviewCanvas, OK runs applyAndClose, and Cancel
 * runs restoreImagePath then closeDialog. The image path is kept apart in imagePath, with
 * savedImagePath holding the value from before the first browse so Cancel can put it back.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import mapper.GraphicsUtil;
import mapper.MapFrame;
import mapper.MapperUtil;
import mapper.Messages;
import mapper.NodeRenderer;
import mapper.StyleRegistry;
import mapper.Viewer;

public final class ViewerOptionsDialog extends JDialog implements ActionListener, ItemListener {

    private static final long serialVersionUID = 0L;

    Viewer viewer;
    /**
     * Key handler that addKeyListeners attaches to the dialog's text fields, buttons and lists. It
     * is transient, so serialization leaves it out.
     */
    private transient ShortcutKeyHandler keyNavigator;
    private ButtonGroup styleGroup;
    private ButtonGroup backgroundGroup;
    JCheckBox shadowBox;
    private JCheckBox texturedBox;
    private JCheckBox clipArtsBox;
    private JCheckBox dashedArrowsBox;
    private JCheckBox straightArrowsBox;
    private JSlider opacitySlider;
    private JCheckBox appearanceBox;
    private JRadioButton originalSizeButton;
    private JRadioButton fitToWindowButton;
    private JRadioButton sizeInPercentButton;
    /** image file name */
    private JTextField imageFileField;
    /**
     * Package-private because ImageNameFocusListener reads it on focus loss and commits its text
     * through setPercentValue.
     */
    JTextField percentField;
    private JTextField gridSizeField;
    /**
     * Raw percent text as last set or typed. percentValue holds its parsed form, which
     * setPercentValue keeps positive with a fallback of 100.
     */
    String percentText;
    int percentValue;
    /**
     * Picture size is only stored and returned by setPictureSize and getPictureSize; nothing in
     * this class computes it.
     */
    int pictureWidth;
    int pictureHeight;
    private JButton browseButton;
    JButton okButton;
    JButton cancelButton;
    /**
     * Path of the background image that callers read after the dialog closes. It is set by
     * setImagePath, Browse, the appearance box and applyAndClose, and it can be null.
     */
    String imagePath;
    private String savedImagePath;
    /**
     * True until the first Browse click, which copies imagePath into savedImagePath once. Later
     * browses leave that saved value alone, so cancel restores the path from before any browsing.
     */
    private boolean imagePathPending = true;
    /**
     * Becomes false only in applyAndClose, so any close that does not go through it leaves
     * isCancelled returning true.
     */
    private boolean cancelled = true;
    /**
     * Shared with the listener classes, which repaint and refresh it after their controls change.
     */
    ItemPreviewCanvas previewPanel;
    private int dialogWidth = 550;
    private int dialogHeight = 420;
    OrientationPanels valueBarSettings = new OrientationPanels();
    GraphicsUtil graphicsUtil = new GraphicsUtil();

    public ViewerOptionsDialog(Viewer viewer, NodeRenderer painter,
            Color initialColor) {
        // The owner is the viewer's main window, and the third argument makes the dialog modal, so
        // showing it blocks the caller until it closes.
        super(viewer.getManager(), Messages.get("ViewerOptions"), true);

        this.viewer = viewer;
        setSize(dialogWidth, dialogHeight);
        keyNavigator = new ShortcutKeyHandler(this, this);
        getContentPane().setLayout(new BorderLayout());
        setResizable(false);

        previewPanel = new ItemPreviewCanvas(this, initialColor);
        previewPanel.setBounds(265, 5, 140, 140);

        JPanel dialogPanel = new JPanel(new BorderLayout());

        JTabbedPane tabbedPane = new JTabbedPane();

        String tabTitle = Messages.get("ItemStyle");
        // A null layout means each child below is placed by its own setBounds values.
        JPanel panel = new JPanel(null);
        panel.setSize(800, 800);

        JLabel label = new JLabel(Messages.get("ElementsStyle"));
        label.setBounds(5, 10, 200, 20);
        panel.add(label);

        JPanel styleBoxPanel = new JPanel(new GridLayout(4, 2));
        String currentStyle = Messages.get(painter.getStyleName());

        styleGroup = new ButtonGroup();
        StyleRegistry.getInstance().visitAll(new ButtonGroupListener(this,
                styleBoxPanel, styleGroup, 1, currentStyle));

        BaseDialog.addArrowFocusKeys(styleBoxPanel);
        styleBoxPanel.setSize(280, 148);
        styleBoxPanel.setLocation(5, 30);
        panel.add(styleBoxPanel);

        label = new JLabel(Messages.get("GridSize"));
        label.setBounds(8, 178, 80, 19);
        panel.add(label);

        gridSizeField = new JTextField();
        gridSizeField.setBounds(90, 178, 40, 19);
        panel.add(gridSizeField);

        clipArtsBox = new JCheckBox();
        MapperUtil.setButtonText(clipArtsBox, "ShowClipArts");
        clipArtsBox.setBounds(10, 210, 200, 20);
        clipArtsBox.addItemListener(this);
        panel.add(clipArtsBox);

        JLabel opacityLabel = new JLabel();
        // A default JSlider runs from 0 to 100, which getOpacity and setOpacity read as a percent.
        opacitySlider = new JSlider();
        opacityLabel.setLabelFor(opacitySlider);
        MapperUtil.setLabelText(opacityLabel, "Opacity");

        opacityLabel.setBounds(10, 230, 200, 40);
        panel.add(opacityLabel);

        opacitySlider.setBounds(10, 262, 200, 40);
        opacitySlider.setMajorTickSpacing(10);
        opacitySlider.setMinorTickSpacing(5);
        opacitySlider.setLabelTable(opacitySlider.createStandardLabels(20));
        opacitySlider.setPaintTicks(true);
        opacitySlider.setPaintLabels(true);
        opacitySlider.addChangeListener(new OpacityChangeListener(this));
        panel.add(opacitySlider);

        shadowBox = new JCheckBox();
        MapperUtil.setButtonText(shadowBox, "Shadow");
        shadowBox.setBounds(230, 178, 160, 20);
        // The shadow box uses its own listener, which only refreshes the preview. Unlike the boxes
        // routed to itemStateChanged, toggling it never changes whether the textured box is
        // enabled.
        shadowBox.addItemListener(new ShadowItemListener(this));
        panel.add(shadowBox);

        dashedArrowsBox = new JCheckBox();
        MapperUtil.setButtonText(dashedArrowsBox, "DashedArrows");
        dashedArrowsBox.setBounds(230, 210, 160, 20);
        dashedArrowsBox.addItemListener(this);
        panel.add(dashedArrowsBox);

        straightArrowsBox = new JCheckBox();
        MapperUtil.setButtonText(straightArrowsBox, "StraightArrows");
        straightArrowsBox.setBounds(230, 242, 160, 20);
        straightArrowsBox.addItemListener(this);
        panel.add(straightArrowsBox);

        tabbedPane.addTab(tabTitle, panel);

        tabTitle = Messages.get("BgImages");
        panel = new JPanel();
        panel.setSize(800, 800);
        panel.setLayout(null);

        JPanel picturePanel = new JPanel(null);
        appearanceBox = new JCheckBox(Messages.getLabel("Appearance"));
        appearanceBox.setBounds(10, 0, 300, 20);
        // Starting selected keeps all background controls enabled until the user or setAppearance
        // turns them off.
        appearanceBox.setSelected(true);
        appearanceBox.addItemListener(this);
        panel.add(appearanceBox);

        backgroundGroup = new ButtonGroup();
        originalSizeButton = new JRadioButton(
                Messages.getLabel("OriginalSize"), true);
        originalSizeButton.setBounds(10, 30, 140, 20);
        originalSizeButton.addItemListener(this);
        backgroundGroup.add(originalSizeButton);
        panel.add(originalSizeButton);

        fitToWindowButton = new JRadioButton(Messages.getLabel("FitToWindow"),
                false);
        fitToWindowButton.setBounds(10, 65, 200, 20);
        fitToWindowButton.addItemListener(this);
        backgroundGroup.add(fitToWindowButton);
        panel.add(fitToWindowButton);

        sizeInPercentButton = new JRadioButton(
                Messages.getLabel("SizeInPercent"), false);

        sizeInPercentButton.setBounds(10, 100, 150, 20);
        sizeInPercentButton.addItemListener(this);
        backgroundGroup.add(sizeInPercentButton);
        panel.add(sizeInPercentButton);

        percentField = new JTextField();
        percentField.setBounds(165, 100, 40, 20);
        // percentText is still null here, which leaves the field empty. show copies the current
        // text in before the dialog appears.
        percentField.setText(percentText);
        percentField.setEditable(false);
        // Enter in this field reaches actionPerformed, which reacts only to the browse button.
        // Typed values are committed when the field loses focus, through ImageNameFocusListener.
        percentField.addActionListener(this);
        percentField.addFocusListener(new ImageNameFocusListener(this));
        panel.add(percentField);
        panel.add(picturePanel);

        label = new JLabel(Messages.get("ImageFileName"));
        label.setBounds(5, 152, 200, 20);
        panel.add(label);

        imageFileField = new JTextField("", 30);
        imageFileField.setBounds(5, 175, 260, 25);
        panel.add(imageFileField);

        browseButton = new JButton(Messages.get("Browse"));
        browseButton.addActionListener(this);
        browseButton.setBounds(280, 175, 100, 25);
        panel.add(browseButton);

        texturedBox = new JCheckBox(Messages.get("Textured"));
        texturedBox.setBounds(265, 150, 140, 20);
        texturedBox.addItemListener(this);
        panel.add(texturedBox);
        ColourButtonFactory buttonFactory = new ColourButtonFactory();
        panel.add(buttonFactory.createButton(getMainWindow(),
                "BackgroundColor", previewPanel.getBackground(),
                new ColorSelectionListener(this)));

        tabbedPane.addTab(tabTitle, panel);

        tabTitle = Messages.get("ValueBar");

        // The value-bar tab lists the labels of the main window's dimensions and shares the
        // preview canvas with this dialog.
        tabbedPane.addTab(tabTitle, valueBarSettings.buildPanel(
                viewer.getManager().getDimensions().getLabels(),
                viewer, previewPanel));

        dialogPanel.add(BorderLayout.CENTER, tabbedPane);
        dialogPanel.add(BorderLayout.EAST, previewPanel);

        getContentPane().add(dialogPanel);
        JPanel buttonPanel = new JPanel();
        okButton = new JButton(Messages.get("OK"));
        cancelButton = new JButton(Messages.get("Cancel"));
        JButton helpButton = new JButton(Messages.get("Help"));

        buttonPanel.setSize(getWidth(), 40);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        okButton.addMouseListener(new OkButtonListener(this));
        cancelButton.addMouseListener(new CancelButtonListener(this));
        helpButton.addMouseListener(new HelpButtonListener(this));

        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
        // Runs last because it only reaches components already added; anything added later gets no
        // key handler.
        addKeyListeners(this);
    }

    final MapFrame getMainWindow() {
        return viewer.getManager();
    }

    final void refreshPreview() {
        previewPanel.repaint();
        previewPanel.refresh();
    }

    /**
     * Walks the tree depth first. Text fields, buttons of every kind and lists get keyNavigator
     * and are not searched further, while any other container, such as a tab's panel, is searched
     * in turn.
     */
    private void addKeyListeners(Container container) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextField) {
                children[i].addKeyListener(keyNavigator);
            } else if (children[i] instanceof JCheckBox) {
                children[i].addKeyListener(keyNavigator);
            } else if (children[i] instanceof AbstractButton) {
                children[i].addKeyListener(keyNavigator);
            } else if (children[i] instanceof JList) {
                children[i].addKeyListener(keyNavigator);
            } else if (children[i] instanceof Container) {
                addKeyListeners((Container) children[i]);
            }
        }
    }

    /**
     * JDialog calls this while it is being constructed, so Escape is bound before the constructor
     * body runs, for whichever component in the window has focus. It must not rely on this class's
     * fields, which are not yet assigned.
     */
    @Override
    protected final JRootPane createRootPane() {
        JRootPane jRootPane = new JRootPane();
        KeyStroke keyStroke = KeyStroke.getKeyStroke("ESCAPE");
        CloseAction action = new CloseAction(this);
        InputMap inputMap = jRootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(keyStroke, "ESCAPE");
        jRootPane.getActionMap().put("ESCAPE", action);
        return jRootPane;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Browse is the only source handled; other action events, such as Enter in the percent
        // field, have no effect.
        if (event.getSource().equals(browseButton)) {

            // Remembers the path from before the first browse so restoreImagePath can put it back
            // on cancel.
            if (imagePathPending) {
                savedImagePath = imagePath;
                imagePathPending = false;
            }
            FileDialog dialog = new FileDialog((Frame) getParent(),
                    Messages.get("ImageFileName"), FileDialog.LOAD);
            // The modal FileDialog blocks here until the user picks a file or dismisses the
            // chooser.
            dialog.setVisible(true);

            // getFile is null when the chooser is dismissed; the path is then cleared and the
            // textured box disabled.
            if (dialog.getFile() != null) {
                imagePath = dialog.getDirectory() + dialog.getFile();
                texturedBox.setEnabled(true);
            } else {
                imagePath = null;
                texturedBox.setEnabled(false);
            }
            // A null path leaves the text field empty.
            imageFileField.setText(imagePath);

            previewPanel.refresh();
        }
    }

    /**
     * Radio buttons fire first for the button being deselected and then for the one newly
     * selected, so a switch runs these steps twice and the later event decides the result.
     */
    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (event.getSource().equals(sizeInPercentButton)) {
            percentField.setEditable(true);
        } else if (event.getSource().equals(fitToWindowButton)) {
            percentField.setEditable(false);
        } else if (event.getSource().equals(originalSizeButton)) {
            percentField.setEditable(false);
        }
        // Fit-to-window turns texturing off and disables it. Any other item event re-enables the
        // textured box while fit-to-window is not selected.
        if (event.getSource().equals(fitToWindowButton)) {
            // Example: leaving fit-to-window fires its deselect event first, which unchecks
            // texturing. The new button's event then re-enables the box, so texturing ends
            // unchecked but available.
            setTextured(false);
            texturedBox.setEnabled(false);
        } else if (!fitToWindowButton.isSelected()) {
            texturedBox.setEnabled(true);
        }
        if (event.getSource().equals(appearanceBox)) {
            setOptionsEnabled(appearanceBox.isSelected());
        }

        // Every item event handled here, including those from the clip-art and arrow boxes, ends
        // in a preview refresh.
        previewPanel.refresh();
    }

    /**
     * Besides enabling the background controls, this decides imagePath. Turning the box off sets
     * it to null so no image is reported; turning it on reads the path back from the file name
     * field.
     */
    private void setOptionsEnabled(boolean enabled) {
        originalSizeButton.setEnabled(enabled);
        fitToWindowButton.setEnabled(enabled);
        texturedBox.setEnabled(enabled);
        sizeInPercentButton.setEnabled(enabled);
        percentField.setEditable(enabled);
        imageFileField.setEditable(enabled);
        browseButton.setEnabled(enabled);

        if (enabled) {
            imagePath = imageFileField.getText();
        } else {
            imagePath = null;
        }
    }

    /**
     * Sets only the field; show copies it into the file name field when the dialog opens.
     */
    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final String getImagePath() {
        return imagePath;
    }

    /**
     * The chosen style is held by the preview canvas, not by this dialog.
     */
    public final NodeRenderer getStyle() {
        return previewPanel.getPainter();
    }

    public final void setPercentText(String inputText) {
        percentText = inputText;
        setPercentValue(inputText);
    }

    public final String getPercentText() {
        return percentText;
    }

    public final void setAppearance(boolean appearance) {
        appearanceBox.setSelected(appearance);
        // setSelected notifies listeners only when the state changes, so setOptionsEnabled is
        // called directly to apply the setting and the image path even when the box already
        // matches.
        setOptionsEnabled(appearance);
    }

    public final boolean isAppearance() {
        return appearanceBox.isSelected();
    }

    public final void setShadow(boolean shadow) {
        shadowBox.setSelected(shadow);
    }

    public final boolean isShadow() {
        return shadowBox.isSelected();
    }

    public final void setGridSize(int gridSize) {
        gridSizeField.setText(Integer.toString(gridSize));
    }

    public final int getGridSize() {
        // Any text that is empty, not an integer, or below 2 yields 1. "abc", " 5", "0" and "-3"
        // all give 1, while "12" gives 12.
        if (MapperUtil.isNullOrEmpty(gridSizeField.getText())) {
            return 1;
        } else {
            int gridSize;
            try {
                gridSize = Integer.valueOf(gridSizeField.getText());
            } catch (NumberFormatException exception) {
                return 1;
            }
            if (gridSize > 1) {
                return gridSize;
            } else {
                return 1;
            }
        }
    }

    /**
     * Primary values are kept in the horizontal value-bar settings and secondary values in the
     * vertical ones.
     */
    public final String getPrimaryLabel() {
        return valueBarSettings.horizontalSettings.getSelectedValue();
    }

    public final void setPrimaryLabel(String label) {
        valueBarSettings.horizontalSettings.setSelectedValue(label);
    }

    public final double getPrimaryWidth() {
        return valueBarSettings.horizontalSettings.getValue();
    }

    public final void setPrimaryWidth(double width) {
        valueBarSettings.horizontalSettings.setValue(width);
    }

    public final Color getPrimaryColor() {
        return valueBarSettings.horizontalSettings.getColor();
    }

    public final void setPrimaryColor(Color primaryColor) {
        valueBarSettings.horizontalSettings.setColor(primaryColor);
    }

    public final String getSecondaryLabel() {
        return valueBarSettings.verticalSettings.getSelectedValue();
    }

    public final void setSecondaryLabel(String secondaryLabel) {
        valueBarSettings.verticalSettings.setSelectedValue(secondaryLabel);
    }

    public final double getSecondaryWidth() {
        return valueBarSettings.verticalSettings.getValue();
    }

    public final void setSecondaryWidth(double secondaryWidth) {
        valueBarSettings.verticalSettings.setValue(secondaryWidth);
    }

    public final Color getSecondaryColor() {
        return valueBarSettings.verticalSettings.getColor();
    }

    public final void setSecondaryColor(Color secondaryColor) {
        valueBarSettings.verticalSettings.setColor(secondaryColor);
    }

    public final void setTextured(boolean textured) {
        texturedBox.setSelected(textured);
    }

    public final boolean isTextured() {
        return texturedBox.isSelected();
    }

    public final boolean isOriginalSize() {
        return originalSizeButton.isSelected();
    }

    public final void setOriginalSize(boolean originalSize) {
        originalSizeButton.setSelected(originalSize);
    }

    public final boolean isFitToWindow() {
        return fitToWindowButton.isSelected();
    }

    public final void setFitToWindow(boolean fitToWindow) {
        fitToWindowButton.setSelected(fitToWindow);
    }

    public final float getOpacity() {
        // Converts the slider's percent to a fraction: 75 gives 0.75.
        return opacitySlider.getValue() / 100f;
    }

    public final void setOpacity(float opacity) {
        // The cast truncates toward zero, and the slider's model clamps to its range, so 1.5
        // becomes 150 and then 100.
        opacitySlider.setValue((int) (opacity * 100f));
    }

    public final Dimension getPictureSize() {
        return new Dimension(pictureWidth, pictureHeight);
    }

    public final void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public final void setPercentValue(String percentValue) {
        // Null is turned into text that cannot parse, so it takes the same path as any bad input.
        // Unparsable, zero or negative values all become 100, while "250" stays 250.
        if (percentValue == null) {
            percentValue = "null";
        }
        try {
            this.percentValue = Integer.valueOf(percentValue);
            if (this.percentValue <= 0) {
                this.percentValue = 100;
            }
        } catch (NumberFormatException exception) {
            String message = "DialogViewerOptions.checkPercentValue"
                    + " tried to convert <" + percentValue
                    + "> into integer";
            this.percentValue = 100;
        }
    }

    /**
     * Scales number by percent and never returns less than 1. percentOf(640, 50) is 320;
     * percentOf(3, 10) truncates 0.3 to 0 and returns 1; a zero or negative input also returns 1.
     */
    protected static int percentOf(int number, int percent) {
        if (number > 0 && percent > 0) {
            int result = (int) (percent / 100.0 * number);
            if (result <= 0) {
                return 1;
            } else {
                return result;
            }
        } else {
            return 1;
        }
    }

    public final boolean isPercentSelected() {
        return sizeInPercentButton.isSelected();
    }

    public final void setPercentSelected(boolean percentSelected) {
        sizeInPercentButton.setSelected(percentSelected);
        percentField.setEditable(percentSelected);
    }

    public final void setClipArts(boolean showClipArts) {
        clipArtsBox.setSelected(showClipArts);
    }

    public final boolean isClipArts() {
        return clipArtsBox.isSelected();
    }

    public final void setDashedArrows(boolean dashedArrows) {
        dashedArrowsBox.setSelected(dashedArrows);
    }

    public final boolean isDashedArrows() {
        return dashedArrowsBox.isSelected();
    }

    public final void setStraightArrows(boolean straightArrows) {
        straightArrowsBox.setSelected(straightArrows);
    }

    public final boolean isStraightArrows() {
        return straightArrowsBox.isSelected();
    }

    /**
     * Component.setVisible(true) goes through show(), so either way of opening copies imagePath
     * and percentText into their fields first. For this modal dialog, super.show returns only
     * after it closes.
     */
    @Override
    public final void show() {
        shadowBox.setSelected(shadowBox.isSelected());
        texturedBox.setSelected(texturedBox.isSelected());
        imageFileField.setText(imagePath);
        percentField.setText(percentText);
        super.show();
    }

    protected final void applyAndClose() {
        cancelled = false;
        setShadow(shadowBox.isSelected());
        setTextured(texturedBox.isSelected());
        // The path is taken from the field only while appearance is on. Otherwise imagePath keeps
        // its current value, which is null after the appearance box was turned off.
        if (appearanceBox.isSelected()) {
            imagePath = imageFileField.getText();
        }
        closeDialog();
    }

    /**
     * Hides and then disposes the dialog, releasing its window resources; both OK and Cancel end
     * here.
     */
    protected final void closeDialog() {
        setVisible(false);
        dispose();
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only the imagePath field changes, and the text field picks it up on the next show. Nothing
     * changes when imagePath is null or no path was saved before browsing. Example: saved "a.png",
     * browsed to "b.png", cancel gives "a.png" again.
     */
    final void restoreImagePath() {
        if (imagePath == null) {
            return;
        }
        if (!imagePath.equals(savedImagePath)) {
            if (savedImagePath != null && imagePath != null) {
                imagePath = savedImagePath;
            }
        }
    }

    final void setPreviewBackground(Color background) {
        previewPanel.setBackground(background);
    }

    public final Color getPreviewBackground() {
        return previewPanel.getBackground();
    }

    /**
     * Adds a radio button for one node style and selects it when it is the
     * current style, or when no current style is given and it comes first.
     */
    void addStyleButton(JPanel panel, ButtonGroup group, NodeRenderer style,
            int index, String currentStyle) {
        JRadioButton button = new JRadioButton();
        MapperUtil.setButtonText(button, style.getStyleName());
        panel.add(button);
        // The listener is attached before the button may be selected below, so selecting the
        // current style during construction already notifies its ItemSelectionListener.
        button.addItemListener(new ItemSelectionListener(this, style));
        group.add(button);
        if (currentStyle == null) {
            if (index == 1) {
                button.setSelected(true);
            }
        } else if (currentStyle.equals(Messages.get(style.getStyleName()))) {
            button.setSelected(true);
        }
    }
}
