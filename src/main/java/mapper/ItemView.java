package mapper;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import app.dialog.InfoDialog;

/**
  * The InfoView for an item.<p>
  *
  * The clone method has to be explicitely overwritten by implementing classes.
*/

public abstract class ItemView extends InfoView implements Cloneable {

	private static final long serialVersionUID = 0L;

    /** The text we are operating on currently */
    private String text;

    private transient boolean initialized = false;   
    
    /** True if the item is currently in a locked state. */
    private transient boolean locked;

    /** Contains the editor used to write text on the marker */
    private transient ItemEditMode editor ;

    
    /**
     * onInit clears the text before the data is attached, then updateFromInfo loads the item name.
     * With null data the text stays empty.
     */
    ItemView (MapFrame store, Item data, InfoViewHolder holder) {
        super(store, holder);
        onInit() ;
        if (data != null) {
            addData(data);
            updateFromInfo() ;
        }
    }


    ItemView () {
        text = new String("");
    }


    public ItemView copyItemView() throws CloneNotSupportedException {
        // Calls Info.copy directly, not the copy override below, so there is no recursion. The
        // copy keeps the id and shares the holder.
        ItemView output = (ItemView) super.copy(); // copy shallow
        output.text = new String(this.text);
        return output;
    }


   /** Initializes fields to start values. */
    @Override
    void onInit() {
        text = new String("");
    }
    
    
    /** Gets text recently written by user but maybe not yet
      * saved by copyToInfo(). */
    protected final String getText() {
        return text ;
    }
    
    
    /** Default does nothing.*/
    void setLabelStyle (int value) { }

    
    public final ItemEditMode getEditor() {
        return editor ;
    }
    

    public final void setEditor(ItemEditMode in) {
        editor = in ;
    }


    @Override
    public void fromDBRecord(MapFrame store, LabeledStringList r) {
        // Store and text are set before the base reads the record. The base throws if a holder is
        // already attached.
        setStore(store) ;
        onInit() ;
        super.fromDBRecord(store, r);
    }
    
        
    /** Copies the edited text into the item name. Returns true if the name
        changed. */
    @Override
    boolean copyToInfo() {   
        // Without data nothing is copied and false is returned.
        if (getData() == null)
            return false ;
        else {
            String oldName = ((Item)getData()).getName() ;
            // Equal text returns false and leaves the item untouched.
            if (oldName.equals(text)) return false ;
            else {
                ((Item)getData()).setName(text) ; // Change DataModel
                return true ;
            }
        }
    }

    /** Gets the text from the item. */
    @Override
    void updateFromInfo() throws TaggedException {
        // Without data the missing item is reported and the text keeps its previous value.
        if (getData() == null) { 
            throw new TaggedException("ItemView.copyFromInfo", new StringBuilder
            ("Critical error: ItemView with ID ")
            .append(getId())
            .append(" can't find Item no. ")
        	.append(getContainer().getInfoDataId()).toString());
        } else {
            text = ((Item)getData()).getName() ;
        } 
    }
    

    // ------------------------------------------------------------------------
    // ----------------------------------------------- actions directed from GUI
    // ------------------------------------------------------------------------
 
    @Override
    final void onActivate() {
        // Called before the lock check, so it runs even when the item is locked.
        getStore().takePendingHolder (getViewer()) ;
        
        if (locked == false) {
            try {
                // Do selected action (implemented in concrete class)
                onAction(); 
            } catch (TaggedException e) { 
                InfoDialog.showInfo(getStore(), e.toString());
            }
            getContainer().repaintViewer();
        }
    }


    @Override
    final void onKey (int keyCode) {
        switch (keyCode) {
            // All other keys go to the editor only when one is
            // set, otherwise they are ignored.
            case KeyEvent.VK_F2:
                onActivate() ;
                return ;
            default:
                if (editor != null)
                    editor.onKey(keyCode) ;
                return ;
        }
    }


    protected void cancelNewItem() { }


    protected void commitNewItem () { }


    /** Returns the color for the value of this item in the viewer's color
        dimension, light gray if there is none. */
    protected final Color getItemColor() {
        // Falls back to light gray when the viewer has no color dimension or that dimension has no
        // color for this item's value.
        DimDesc dim = getViewer().getDimensionDesc() ;
        if (dim == null)
            return Color.lightGray ;
        getContainer().getInfoData() ;
        Color color = dim.getColor(((Item)getContainer().getInfoData()).getValue(dim.getLabel())) ;
        if (color == null)
            color = Color.lightGray ;
        return color ;
    }
    
    
    /** Blocks the action of this item. */
    protected final void setLocked (boolean in) { 
        locked = in ; 
    }


    protected final boolean isLocked() { return locked ; }


    @Override
    final boolean isSelectable() { return true; }


    @Override
    public String toString() {
        return super.toString() ;
    }


    @Override
    final void delete() { getViewer().deleteSelection(); } 

    
    @Override
    public final void setSelected (boolean in) {
        selected = in;
    }
    
    
    /** Runs the action tied to this item.<br>
        Default implementation does nothing. */
    protected void onAction() throws TaggedException { }    
    
    
    /** Does nothing by default. */
    protected void onEvent (ItemCreator action) { }


    
    public boolean setText (String in) {
        // Null input is rejected as well, and the previous text is kept.
        if (in != null && in.length() > 0) {
            text = in ;
            return true ;
        } else return false ; // empty text is not set
    }

    
    @Override
    final boolean isEditable() {
        return true;
    }
    

    @Override
    abstract void onMouse (MouseEvent e, Point se) ;
    
    
    protected final void showParts (boolean show) {
        LinkedList flags = new LinkedList() ;
        flags.add(new DisplayFlags
            (1, true, false)) ;
        Viewer v = getViewer() ;
        UnionCombiner combiner = new UnionCombiner();
        // The filter is prepared before items are filtered, and the viewer repaints afterwards.
        v.prepareFilter() ;
        SelectionHandler.filterItems
            (v, show, flags, combiner) ;
        v.repaint();
    }


    /** Returns the number of text lines of this item. */
    protected int getLineCount () {
        return 0;
    }


    @Override
    boolean handleMouse (MouseEvent e) {
        return false ;
    }


    @Override
    public Info copy() throws CloneNotSupportedException {
        // copy and clone both end in copyItemView, so a subclass that changes what is copied overrides
        // copyItemView.
        return copyItemView() ; // Call implementation method
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyItemView() ; // Call implementation method
    }

}
