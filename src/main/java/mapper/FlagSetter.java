package mapper;

/**
Sets flags onto all visited items.
*/
public final class FlagSetter implements ItemVisitor
{   private boolean value;
    /** Constructs an instance of this class.
    @param newValue to set onto items
    */
    public FlagSetter(boolean newValue) {
        value = newValue;
    }
    /** Visits single holder. */
    public final boolean visit(InfoViewHolder holder) {
    holder.setSelected(value);
    return true; // continue visiting
    }
}
// end class FlagSetter
