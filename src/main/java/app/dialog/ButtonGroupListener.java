package app.dialog;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import mapper.NodeRenderer;
import mapper.StyleVisitor;

/**
 * Visitor implementation for display of renderer style buttons. Adds a numbered button for each visited style to the
 * panel and button group.
 * 
 */
final class ButtonGroupListener implements StyleVisitor {

    private JPanel panel;
    private ButtonGroup group;
    /**
     * Numbering starts at 1 whatever counter value is passed to the constructor.
     */
    private int counter;
    private String currentStyle;
    private ViewerOptionsDialog owner;

    /**
     * Constructor for ButtonGroupListener.
     * 
     * @param dialog
     *            the owning dialog
     * @param jPanel
     *            the panel receiving the buttons
     * @param buttonGroup
     *            the button group
     * @param intCounter
     *            not used, counting starts at 1
     * @param currentStyle
     *            the localized name of the current style
     */
    ButtonGroupListener(ViewerOptionsDialog dialog, JPanel jPanel, ButtonGroup buttonGroup, int intCounter, String currentStyle) {
        this.owner = dialog;
        this.panel = jPanel;
        this.group = buttonGroup;
        this.counter = 1;
        this.currentStyle = currentStyle;
    }

    /**
     * @see mapper.StyleVisitor#visit(mapper.NodeRenderer)
     * @param style
     *            the NodeRenderer instance
     */
    @Override
    public final void visit(NodeRenderer style) {
        // Post-increment gives the first visited style 1, the second 2, and so on. Every button
        // receives the same current style name.
        owner.addStyleButton(panel, group, style, counter++, currentStyle);
    }
}
