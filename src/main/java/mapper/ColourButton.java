package mapper;

import javax.swing.JButton;

//===================================================================

final class ColourButton extends JButton
{
    /**
     * A normal button whose text property always returns the trimmed
     * value of it's text string.  This is needed to account for the
     * whitespace added around the button text.
     */
    public ColourButton(String text)
    {
        super(text);
    }

    public final String getTrimmedText()
    {
        // The trimmed text is the colour key, e.g. the padded empty label "   " trims to "".
        return this.getText().trim();
    }
}
