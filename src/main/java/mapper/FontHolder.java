/*
 * Holds the font used for item text, starting from a shared plain 12-point Dialog default. The
 * name and size setters replace the whole Font object with a new one and keep the other attribute,
 * so the style is always plain.
 */
package mapper;

import java.awt.Font;
import java.io.Serializable;

final class FontHolder implements Serializable, Cloneable {

    private Font font;

    private static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    FontHolder() {
        super();

        this.font = defaultFont;
    }


    @Override
    public final Object clone() throws CloneNotSupportedException {
        FontHolder newDesc = (FontHolder) super.clone();
        // Sharing the reference is enough because java.awt.Font objects are immutable.
        newDesc.font = this.font;

        return newDesc;
    }


    static Font getDefaultFont() {
        return defaultFont;
    }


    final Font getFont() {
        return this.font;
    }


    /**
     * Sets a plain font of the given name and the current size; <code>null</code> restores the default font.
     */
    final void setFontName(String fontName) {
        if (fontName == null)
            this.font = defaultFont;
        else
            this.font = new Font(fontName,
                                 Font.PLAIN,
                                 this.font.getSize());
    }

    final String getFontName() {
        return this.font.getFontName();
    }


    final void setFontSize(int fontSize) {
        // An unchanged size keeps the current Font object; setFontSize(12) on the default font
        // does nothing.
        if (fontSize != this.font.getSize())
            this.font = new Font(this.font.getFontName(),
                                 Font.PLAIN,
                                 fontSize);
    }

    final int getFontSize() {
        return this.font.getSize();
    }

}
