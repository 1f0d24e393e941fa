package mapper;

/**
Sets flags onto all visited items matching filter.
*/
public final class ConditionalFlagSetter implements ItemVisitor
{   private boolean value;
    private FilterModel filter;
    /** Constructs an instance of this class.
    @param newValue to set onto items
    @param filter_ selecting the items
    */
    public ConditionalFlagSetter(boolean newValue, FilterModel filter_) {
        value = newValue;
        filter = filter_;
    }
    /** Visits single holder. */
    public final boolean visit(InfoViewHolder holder) {
    if (filter.accepts(holder))
    	holder.setSelected(value);
    return true; // continue visiting
    }
}
// end class ConditionalFlagSetter
