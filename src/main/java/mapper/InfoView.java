package mapper;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
   Visual display of an InfoData object.
   <p>
   The data object is reached through the InfoViewHolder of this view.
*/

public abstract class InfoView extends Info implements ActionListener {

	private static final long serialVersionUID = 0L;
	/** Holder of the data object and viewer belonging to this view. */
    private InfoViewHolder container;

    /**
     * Transient, so it is false again after deserialization.
     */
    protected transient boolean selected ;

    /** Flag that indicates whether this object is shown (true) or hidden (false). */
    private boolean visible = true ;
    
    /** Flag for InfoViews that can be disabled. */ 
    private boolean enabled = true ;
   
   
    protected InfoView (MapFrame store, InfoViewHolder container) {
        super(store);
        this.container = container;
        visible = true ;
    }
    
    
    protected InfoView () {}
    
    
    
    /** Initializes fields to start values. */
    void onInit() { } // do nothing in this implementation


    protected final InfoViewHolder getContainer () {
        return container ;
    }


    final void setContainer (InfoViewHolder newContainer) {
        container = newContainer ;
    }
    
    
    /** Add information about a data element to this view. */
    protected final void addData (InfoData in) { 
        container.setInfoData(in);
    }
    
    
    protected final InfoData getData () {
        return container.getInfoData() ;
    }

    
    /** Copies user-changeable values of this view into its data.
      * Returns false if nothing changed or if the data is missing. */
    abstract boolean copyToInfo() ;
    
    
    /** Updates InfoView fields from the data object. */
    abstract void updateFromInfo () throws TaggedException ;


    /** Deletes: an item view the viewer's selection, after asking; a link view its link. */
    abstract void delete() ;
    
    
    abstract void paint (Graphics g, boolean active) ;


    /** Does nothing in this implementation. */
    void updateContent() { }
    
    
    void updateAttributes() {}
    
    
    void widenToText() {}

    
    /** Sends mouse event to this view. Returns true if this InfoView uses
        the event. */
    abstract boolean handleMouse (MouseEvent e) ; 


    /** Sets the visible / hidden property of the InfoView. */    
    final void setVisible (boolean visible) {
        this.visible = visible ;
    }    
    
    
    final boolean isShown() {
        // Shown only when both visible and enabled. setEnabled(false) hides the view without
        // changing visible.
        if (visible && enabled) return true ;
        else return false ;
    }
    
    

    final void setEnabled (boolean ena) { enabled=ena ; }

    
    /** Returns null if no border area is provided. */
    Rectangle dragTo (Point start, Point current) { return null; }
    

    void resetDrag() { } // do nothing in this implementation
    
    
    abstract void setSelected(boolean selected) ; 

    
    final boolean isSelected () { return selected ; }


    /** Returns whether this view is to be handled as selectable. */
    boolean isSelectable() { return false; }


    /** Called with a key code sent to this view. */
    void onKey (int keyCode) { }
    

    /** Confirms a running edit. Does nothing by default. */
    void confirmEdit () { }


    /** Registers the holder of this view at the store as well. */
    @Override
    public void addToList (MapFrame store) {
        super.addToList(store) ;
        // The holder is registered only after the base registration.
        store.addPendingItem(container) ;
    }
    
    
    /** Additionally stores the ID of the data, the file name of the viewer
      * and whether this view is shown. */
    @Override
    void writeTo (LabeledStringList r) {
        // Appends data id, viewer file name and shown flag after the base fields, and fromDBRecord
        // reads them back in this order. Data and viewer must be set. Since isShown() is written,
        // a disabled view is stored as hidden.
        super.writeTo(r) ;
        r.addItem(getData().getId());
        r.addItem(container.getViewer().getFileName());
        if (isShown()) { r.addItem("true"); } else
            { r.addItem("false"); }
    }


    @Override
    public void fromDBRecord (MapFrame m, LabeledStringList r) {
        // Must run on an instance made by the empty constructor, because a preset holder throws. A
        // new holder is created and given this view before the ids below are read into it.
        if (container != null) {
            throw new RuntimeException 
            ("Wrong InfoView ctor called. holder already set");
        }
        container = new InfoViewHolder(null) ;
        container.setInfoView(this);
        super.fromDBRecord(m, r) ;
        container.setInfoDataId(r.pop());
        container.setViewerId(r.pop());
        // Any value other than "false" restores the view as visible. Enabled is not restored.
        visible = !(r.pop().equals("false")) ;
    }  


    abstract void onMouse (MouseEvent e, Point sp) ;
    
    
    void onBlur() { }
    
    
    /**
     * Default center is (100, 100).
     */
    Position getCenter () { return new Position(100, 100) ; }
    
    
    /**
     * Unlike dragTo, this default returns an empty rectangle, not null.
     */
    Rectangle getArea() { return new Rectangle (0,0,0,0) ; }


    void attachTo (HolderList holders) { }
    
    
    Position borderPointToward (Position target) { return null; }


    public final Viewer getViewer () {
        return container.getViewer() ;
    }


    abstract boolean isEditable() ;
    
    
    /** default does nothing */
    void removeDimension(int index) { }


    void addDimension(DimDesc dim) { }


    /** default does nothing */
    void renameDimension(int index, String name) { } 
    
    
    void onActivate() { } // do nothing by default
    
    
    abstract boolean isActive() ;
    
    
    abstract Cursor getCursor (MouseEvent e) ; 
    
    
    Rectangle resizeTo (Point sp, Graphics g) { return null ; }
    
    
    /** Gets tooltip text for mouse event. Default returns nothing. */
    String getTooltip (MouseEvent e) { return null ; }

}
