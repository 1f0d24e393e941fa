package mapper;

/**
Sets attributes onto all visited items.
*/
public final class AttributeSetter implements ItemVisitor
{   private String name, value;
    /** Constructs an instance of this class.
    @param name of the attribute to set
    @param value the value to set
    */
    public AttributeSetter(String name, String value) {
        this.name = name;
        this.value = value;
    }
    /** Visits single holder. */
    public final boolean visit(InfoViewHolder holder) {
    Item item = (Item)holder.getInfoData();
    item.setValue(name, value);
    return true; // continue visiting
    }
}
// end class AttributeSetter
