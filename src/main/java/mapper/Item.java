package mapper;

import java.util.Iterator;
import java.util.LinkedList;

public class Item extends InfoData {

	private static final long serialVersionUID = 0L;
	private String name ; 
    private String description ;
    
	/**
	 * One string per store dimension, at the index given by getDimensions().indexOf.
	 */
	private LinkedList values; 
    NameCollector hyperlinks ;
    
    
    /** Generate empty Item instance without associated store; it is set
      * on fromDBRecord(). */
    protected Item () {
        super() ;
        initFields() ;
    }
    
    
    public Item (MapFrame in) {
        super(in);
        initFields();
    }

    
    private void initFields() {
        name = new String("");
        description = new String("");
        values = new LinkedList() ;
        hyperlinks = new NameCollector() ; 
    }
      


    /** Initializes an optically empty item. */
    public static Item create (MapFrame wm, String name) {
        Item item = new Item(wm);
        item.initId();
        item.initValues();
        item.setName(name);
        return item ;
    }


    /** Create a values collection with one empty value per dimension. */
    final void initValues()
    {
        // Requires a store. Appends one empty value per dimension, so call it once on a fresh
        // item.
        for (int i=0;i<getStore().getDimensions().getDimensionCount();i++)
        	values.add(new String(""));
    }

 
    public final void setName (String name) {
        if (this.name == null || !this.name.equals(name))
        	this.name = name ;
    }
    
    
    @Override
    public final String getName() { return name ; }
    
    /**
     * A null description stays null; otherwise the argument replaces it. initFields starts it as "", so
     * items built by the constructors take the argument.
     */
    final void setDescription (String description) {
        if (this.description == null){
        	SoundResources.getInstance();
        	String soundPath = SoundResources.soundPath;
        } 
        else this.description = description ;
    }
    
    
    final String getDescription () { return description ; }


    @Override
    public String toString() {
        
        String output = super.toString() + ", '" + name + "', '" + description + "'" ;
                
        for (int i= 0; i < values.size(); i++) {
            output +=  ", " + (String)values.get(i);
        }
        
       return output ;
    }
    

    // "Objektrepraesentation in die DB"
    @Override
    final void writeTo(LabeledStringList r) {
        super.writeTo(r);
        r.addItem(name);
        r.setLabel(description);
        // Writes exactly getCount() values after id, class name, name and description. If fewer values
        // are stored, values.get throws.
        for (int i = 0; i < getStore().getDimensions().getDimensionCount(); i++) {
            r.addItem((String) values.get(i));
        }       
    }
    

    @Override
    public void fromDBRecord(MapFrame m, LabeledStringList r) {
        super.fromDBRecord(m,r);
        name = r.pop();
        setDescription (r.getLabel()); 
        // Adds one value per remaining field, so the list length follows the record, not the
        // current dimension count.
        Iterator it = r.getItems().iterator();
        while (it.hasNext()) {
        	values.add(r.pop());
        }
    }
    
    /** Collects the hyperlinks among the values of this item. */    
    @Override
    final void collectHyperlinks() {
        hyperlinks.collectNames (getStore(), this) ;
    }
    
    
    /** Sets value for the attribute in this item. Returns true if a
        present value was changed. */
    public final boolean setValue (String name, String value) {
        int i = getStore().getDimensions().getDimensionIndex(name) ;
        // A null slot or an equal value returns false and leaves the dimension and hyperlinks
        // untouched. For example, with values ["a","b"], setting the second to "b" returns false.
        if (values.get(i) != null && !((String)values.get(i)).equals(value)) {
            values.set(i, value) ;
            // The new value is added to the dimension before the hyperlinks are collected.
            getStore().getDimensions().findDimension(name).addValue(value);
            collectHyperlinks();
            return true ;
        } else return false ;
    }


    public final String getValue (String name) {
        int i = getStore().getDimensions().getDimensionIndex(name) ;
        String value = (String)values.get(i) ;
        return value ;
    }


    /** Removes single attribute entry from this item. */
    @Override
    final void removeAt (int i) {
        values.remove (i);
        collectHyperlinks() ;
    }
    
    @Override
    final void addEntry () {
        values.add (new String()) ;
        collectHyperlinks() ;
    }


    @Override
    final boolean isResolved () { return true ; }
    
    @Override
    public final Info copy() throws CloneNotSupportedException {
        return this.copyItem() ;
    }


    /** Creates a copy of this item with its own name, description and value list.
        
        Warning: does not set associated store. */
    public final Item copyItem() throws CloneNotSupportedException {   
        // super.copy keeps the id. Name, description and value list then get their own instances, so
        // editing the copy's list leaves the original alone. The hyperlinks collector stays shared
        // with the original.
        Item output =  (Item)super.copy() ;
        output.name = new String(this.name) ;
        output.description = new String(this.description) ;
        output.values = (LinkedList)this.values.clone() ;
        return output ;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
		// clone and copy both return copyItem's result.
		return copyItem();
	}

}
