package mapper;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Pairs a dimension name with the user's text for it. The editor is transient, so after
 * deserialization openEditor() must run before passesFilter, updateText or closeEditor use it.
 */
final class DataLabel implements Serializable {
    
	private static final long serialVersionUID = 0L;

    private DimDesc dimension;
    /** User text */
    private String text ;
    /** Name of the label */
    private String name;
    /** This is the dynamic container for the value of the label. */
    private transient FieldEditor editor; 
    
    private TitleMatcher filter ;
   
    private int width;
    
    /**
     * A null dimension leaves name and filter null. Text always starts empty, never null.
     */
    DataLabel (DimDesc in) {
        dimension = in;
        if (dimension != null) {
    		name = in.getLabel();
    		filter = in.getController();
        }
        text = ""; // May be empty at first
    }
    
    protected final String getText() {
        return text ;
    }
    
    protected final int getWidth() { 
        return width ;
    }
    
    protected final DimDesc getDimension() {
        return dimension ;
    }
    
    final int measureWidth (int tempWidth, Graphics graphics) {
        // Returns the larger of tempWidth and the width of "name: text", so callers can fold it
        // over all labels. For example, tempWidth 80 and a 120-pixel string give 120.
        String metric = name + ": " + text ;
        FontMetrics fm = graphics.getFontMetrics() ;
        return Math.max (tempWidth, (int) fm.getStringBounds (metric, graphics).getWidth()) ;
    }
    
    /** Initializes this label for recalculation.
      * Initializes the entry variable, which provides the text for the label,
      * with the fitting editor. */
    final void openEditor (ViewerPainter holder,
                        KeyEventHandler mainFrame, int x, int y,
                        int w, int h, int yOffset, double zoom) {
        
    	DimDesc dim = dimension;
        if (dim.isCallsOs() || dim.isShowsGraphic()) 
            editor = new FileFieldEditor(this); 
        else 
            editor = new ChoiceFieldEditor(this); 
        editor.layout(holder, mainFrame, x, y, w, 20, yOffset, zoom);
        // 20 is the default height for labels; it does not depend on h.
    }
    
    final void draw (Graphics g, int x, int y, boolean usePos) {
    	if (usePos) {
    		g.drawString(name + ": " + text , x, y);
    	} else {
    		g.drawString(name + ":", x, y);
    	}
    }
    
    final void computeWidth (FontMetrics fm) {
        // Only the "name: " prefix is measured, and that result is what getWidth returns.
        width = (int)fm.getStringBounds (name + ": ", null).getWidth();
    }
    
    final boolean passesFilter (Viewer context) {
        // Without a filter every label passes.
        if (filter != null && !filter.matches(context, editor.getValue())) 
            return false ;
        return true ; 
    }
    
    final void updateText() {
        String temp = editor.getValue() ;
        if (text == null || !text.equals(temp)) {
            // Field has been changed in the meantime. Update contents
            text = temp ;
        }
    }
    
    final void closeEditor() {
        editor.dispose() ;
    }
    
    @Override
	public final String toString() {
        return name + " = " + text ;
    }
    
    /** Copies user-entered text in this label to the dimension label
      * of an item. */
    final boolean saveTo(Item in) {
        // Text equal to the label name counts as unset and is never written to the item.
        if (text.equals(name)) return false ;
        else return in.setValue(name, text) ;
    }
    
    final void loadFrom (Item it) {
        text = it.getValue(name) ;
    }
    
    /** Set the name of the attribute or dimension this label displays. */
    final void setName (String name) { 
        this.name = name ;   
    }
    
    final boolean hasName (String desc) {
        return name.equals(desc) ;
    }

}
