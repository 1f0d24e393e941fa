package mapper;

import java.util.LinkedList;

/**
 * Base of data elements. The hooks below do nothing here and are overridden by subclasses such as
 * Item.
 */
public abstract class InfoData extends Info {

	private static final long serialVersionUID = 0L;
	

	/** Constructor for standard data elements (Item)  */
    InfoData (MapFrame store) { 
        super(store);
    }
    
    
    /** Empty constructor called for each new object before it can be initialized
    by setting class-specific fields. Then it gets its ID by calling initId(). */
    InfoData() { }
    

    void removeAt(int i) { } // do nothing in this implementation


    void addEntry() { } // do nothing in this implementation


    abstract boolean isResolved();


    
    /** Called before an new InfoData is added to a given store.<p>
        
        Compare Info.addToList. */
    @Override
    public void addToList (MapFrame store) { 
        super.addToList (store); 
        // The base registration runs first, then this element is also added to the store's data
        // set.
        store.getDataSet().add(this) ;
    }


    
    void collectHyperlinks() { } // do nothing in this implementation


    void collectIfConnected (LinkedList links, LinkedList infos) {
        // do nothing in this implementation
    }


    abstract String getName() ;

} // InfoData
