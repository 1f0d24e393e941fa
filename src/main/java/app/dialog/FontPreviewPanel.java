/*
 * Lays out a padded vertical column of a localized "Example" heading, two localized example lines
 * and the caller's sample text. setPreviewFont then gives one font to the two example lines and
 * the sample, and repaints. The heading is never passed to setPreviewFont, so it keeps the default
 * label font.
 */
package app.dialog;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import mapper.Messages;

/**
 * Example font preview panel.
 * 
 */
final class FontPreviewPanel extends JPanel {

    private JLabel sampleLabel;
    private JLabel exampleLabel1;
    private JLabel exampleLabel2;

    /**
     * Creates a new font preview panel.
     * 
     * @param sample
     *            The sample text to show.
     */
    public FontPreviewPanel(final String sample) {
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // One 10-pixel empty border object is shared by the panel and each text label, so the
        // labels are spaced out inside the panel's own padding.
        Border b = BorderFactory.createEmptyBorder(10, 10, 10, 10);

        this.setBorder(b);
        this.add(new JLabel(Messages.getLabel("Example")));
        exampleLabel1 = new JLabel(Messages.getLabel("ExampleText1"));
        exampleLabel1.setBorder(b);
        this.add(exampleLabel1);
        exampleLabel2 = new JLabel(Messages.getLabel("ExampleText2"));
        exampleLabel2.setBorder(b);
        this.add(exampleLabel2);
        sampleLabel = new JLabel(sample);
        sampleLabel.setBorder(b);
        this.add(sampleLabel);
    }

    /**
     * Sets the font for the example labels.
     * 
     * @param font
     *            the font
     */
    public final void setPreviewFont(final Font font) {
        if (sampleLabel != null) {
            exampleLabel1.setFont(font);
            exampleLabel2.setFont(font);
            new StringBuilder("Setting label's font to ").append(font.getName());
            // All three stored labels take the same font, so the two example lines and the sample
            // always match.
            sampleLabel.setFont(font);
            repaint();
        }
    }
}
