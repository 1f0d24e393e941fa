package mapper;

import javax.swing.JTextArea;

/** Writes the names and attributes of all selected objects into a JTextArea. */
public final class TextExporter implements ItemVisitor
{   private int counter = 1;
    private JTextArea m_text;
    private transient MapFrame source;
    private boolean numbered, showNames;
    /** Creates an exporter writing into the given text area. */
    public TextExporter(MapFrame source_, JTextArea text, boolean num, boolean names) {
    m_text = text;
    source = source_;
    numbered = num;
    showNames = names;
    }
    /** Appends one line for each selectable and enabled holder. */
    public final boolean visit(InfoViewHolder el) {
    String NEWLINE = System.getProperty("line.separator");
    if (el.isSelectable() && el.isEnabledInView()) {
        if (numbered)
        m_text.append(counter++ + ". ");
        m_text.append("\"" + el.getInfoDataName() + "\"");
        for (int j = 0; j < source.getDimensions().getDimensionCount(); j++) {
        String att = source.getDimensions().getDimension(j).getLabel();
        m_text.append(", ");
        if (showNames)
            m_text.append(att + " = ");
        m_text.append("\"" + el.getItemAttribute(att) + "\"");
        }

        if (showNames)
        m_text.append(", Description = \"");
        else
        m_text.append(", \"");
        m_text.append(el.getDescription() + "\"" + NEWLINE);
    }
    return true;
    }
}
