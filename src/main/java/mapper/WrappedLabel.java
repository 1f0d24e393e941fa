package mapper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * A multi line text label with a size attribute
 * that enables wrapping.
 */
public final class WrappedLabel implements Serializable, Cloneable {

    /**
     * List of Strings, the individual lines of this label.
     */
    private LinkedList lines;

    /**
     * the width of the widget
     */
    private int width;

    /**
     * Width of the widest single token of the last wrapped text.
     */
    private int textWidth = 0;

    /**
     * Height of a line as measured by the last wrapped text.
     */
    private int lineHeight = 17;


    public WrappedLabel() {
        super();
        this.lines = new LinkedList();
    }


    @Override
    public final Object clone() throws CloneNotSupportedException {
        WrappedLabel newLabel = (WrappedLabel) super.clone();
        newLabel.width = this.width;
        // The list is copied, but the line strings are shared.
        newLabel.lines = (LinkedList) this.lines.clone();
        return newLabel;
    }

    /**
     * @return the width of the widget
     */
    final int getWidth() {
        return this.width;
    }

    /**
     *
     * @return line height
     */
    final int getLineHeight() {
        return this.lineHeight;
    }

    /**
     *
     * @return line spacing
     */
    private int getLineSpacing() {
        // Integer division, e.g. a line height of 17 gives a spacing of 5.
        return this.lineHeight / 3;
    }

    /**
     * Returns a list of strings, which are the individual lines of the label.
     *
     * @return list of strings
     */
    final LinkedList getLines() {
        return this.lines;
    }

    final void layout(Graphics g, String text) {
        // Wraps at 150 pixels by default.
        this.layout(g, text, 150);
    }

    final void layout(Graphics g, String text, int width) {
        // Without a Graphics, the previous lines and width are kept.
        if (g == null)
            return;

        FontMetrics metrics = g.getFontMetrics();
        Rectangle2D bounds = metrics.getStringBounds(text, g);

        this.lines = new LinkedList();

        // Ratio of the text width to the target width. For example, 300 px of text at width 150
        // gives 2.0 and is wrapped.
        double lineCount = bounds.getWidth() / width;

        if (lineCount > 1.0) {
            Dimension textDims = this.wrapText(g, this.lines, text, width);
            // Adds a 16 px margin, e.g. a widest line of 140 gives 156.
            this.width = (int) textDims.getWidth() + 16;
        } else {
            this.lines.add(text);
            this.width = (int) bounds.getWidth() + 16;

            // Empty text measures near zero width, so a fixed width of 200 is used.
            if ((text == null) || (text.length() == 0))
                this.width = 200;
        }
    }

    /**
     * Fits the font so that the wrapped text fits into the given area.
     * Returns the resulting font size, at least 6.
     */
    final int fitFont(Graphics g,
                      int width, int height,
                      String text,
                      boolean shouldGrow) {
        if (this.lines == null)
            this.lines = new LinkedList();

        int fontSize   = g.getFont().getSize();
        int fittedSize;

        // Growing starts from the current size; otherwise the font is shrunk first.
        if (shouldGrow)
            fittedSize = this.fitFontLoop(g, width, height, text, false);
        else
            fittedSize = this.shrinkFont(g, width, height, text);

        // Only the returned size is raised to 6. The font left on g is whatever the loops set.
        if (fittedSize <= 6)
            fittedSize = 6;

        return fittedSize;
    }


    private int shrinkFont(Graphics g,
                           int width, int height,
                           String text) {
        Dimension   textDims;

        int fontSize   = g.getFont().getSize();
        boolean stop   = false;
        int tries      = 0;

        while (!stop) {
            // The check runs before each pass, so at most 41 passes run.
            if (++tries > 40)
                stop = true;

            // update the wrapped text
            this.lines.clear();
            textDims = this.wrapText(g, this.lines, text, width);

            // Steps down one point per pass until the text fits or the size reaches 6.
            if (overflows(textDims, width, height)) {
                fontSize = g.getFont().getSize();

                if (fontSize > 6) {
                    --fontSize;
                    g.setFont(g.getFont().deriveFont((float) fontSize));
                } else
                    stop = true;
            } else {
                // If another line would still fit and the widest token has room, switch to
                // growing.
                if ((textDims.getHeight() + this.lineHeight <= height - 6) &&
                        (this.textWidth <= width - 16))
                    fontSize = fitFontLoop(g, width, height, text, true);

                stop = true;
            }
        }

        return fontSize;
    }

    /**
     * fits font
     **/
    private int fitFontLoop(Graphics g,
                            int width, int height,
                            String text,
                            boolean shouldGrow) {
        int fontSize   = g.getFont().getSize();
        boolean stop   = false;
        int tries      = 0;

        while (!stop) {
            Dimension textDims;

            if (++tries > 140)
                stop = true;

            // update the wrapped text
            this.lines.clear();
            textDims = this.wrapText(g, this.lines, text, width);

            // Grows one point per pass until the text overflows, then backs off by one or two
            // points and stops. Stops after 141 passes at the latest.
            if (!shouldGrow
                    || (textDims.getHeight() + this.lineHeight > height - 6)
                    || (this.textWidth > width - 16)) {
                // Check size

                if (overflows(textDims, width, height)) {
                    // Size is too big => Shrink font.

                    stop = true;
                    --fontSize;
                    g.setFont(g.getFont().deriveFont((float) fontSize));

                    this.lines.clear();
                    textDims = this.wrapText(g, this.lines, text, width);

                    if (overflows(textDims, width, height)) {
                        --fontSize;
                        g.setFont(g.getFont().deriveFont((float) fontSize));

                        this.lines.clear();
                        textDims = this.wrapText(g, this.lines, text, width);

                        overflows(textDims, width, height);
                    }
                } else
                    fontSize = growFont(g, fontSize);
            } else
                fontSize = growFont(g, fontSize);
        }

        return fontSize;
    }

    private static boolean overflows(Dimension textDims, int width, int height) {
        // Keeps a 16 px horizontal and 6 px vertical margin. For example, at width 150 text wider
        // than 134 overflows.
        if ((textDims.getWidth()  > width - 16) ||
                (textDims.getHeight() > height - 6))
            return true;
        else
            return false;
    }

    /**
     * Increases the font size by one and applies it.
     */
    private static int growFont(Graphics g, int currentSize) {
        int newSize = currentSize + 1;
        g.setFont(g.getFont().deriveFont((float) newSize));

        return newSize;
    }

    final void wrap(Graphics g, String text, int width) {
        if (this.lines == null)
            this.lines = new LinkedList();

        this.wrapText(g, this.lines, text, width);
    }

    /**
     * Breaks the text into lines that fit the width and returns the size of the wrapped text.
     */
    private Dimension wrapText(Graphics g, LinkedList lines, String text, int width) {
        String currentLine = "";
        int maxSpanX = 0;

        FontMetrics metrics = g.getFontMetrics();
        metrics.getFont().deriveFont(12.0f);
        Rectangle2D bounds = new Rectangle();

        StringTokenizer tokenizer = new StringTokenizer(text);
        int tokenCount = tokenizer.countTokens();

        this.textWidth = 0;

        for (int i = 0; i < tokenCount; i++) {
            String token = tokenizer.nextToken();
            boolean committed = false;
            int safety = 0;

            // At most 200 measuring passes for each token.
            while (!committed && ++safety <= 200) {
                // measure the token
                bounds = metrics.getStringBounds(token, g);
                // Updated on every measurement, so the last measured string sets the line height.
                this.lineHeight = (int) bounds.getHeight();
                // Widest single token; the font fitting uses it to decide whether it can grow.
                this.textWidth = Math.max(this.textWidth, (int) bounds.getWidth());

                // Uses >=, so a token exactly at the usable width also gets a line of its own,
                // even if it overflows.
                if (bounds.getWidth() >= width - 16) {
                    // Length of this token (which is too long for one line) is greater
                    // than the maximum length of any line.

                    maxSpanX = Math.max(maxSpanX, (int) bounds.getWidth());

                    if (currentLine.length() > 0)
                        lines.add(currentLine);

                    // This token gets a line of its own
                    lines.add(token);

                    currentLine = "";
                    committed = true;
                } else {
                    // If this current line is null,
                    // so this token has to be considered as a single token.
                    if (currentLine.length() > 0)
                        bounds = metrics.getStringBounds(currentLine + " " + token, g);
                    else
                        bounds = metrics.getStringBounds(token, g);

                    // The current line is closed and the token is measured again on an empty line
                    // in the next pass. Each token therefore takes at most two passes.
                    if (bounds.getWidth() >= width - 16) {
                        lines.add(currentLine);
                        currentLine = "";
                    } else {
                        // This token still fits to the (then returned) current line

                        if (currentLine.length() > 0)
                            currentLine += " ";

                        currentLine += token;

                        maxSpanX = Math.max(maxSpanX, (int) bounds.getWidth());

                        committed = true;
                    }
                }
            }
        }

        if (!MapperUtil.isNullOrEmpty(currentLine))
            lines.add(currentLine);

        // Lines times the last measured height, plus spacing between lines. For example, 3 lines
        // of 17 with spacing 5 give 51 + 10 = 61.
        return new Dimension(maxSpanX, (int) (lines.size() * bounds.getHeight() + (lines.size() - 1) * this.getLineSpacing()));
    }
}
