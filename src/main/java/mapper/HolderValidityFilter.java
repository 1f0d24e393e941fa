package mapper;

/**
 * Checks whether each visited holder is ready for viewing.
 */
final class HolderValidityFilter extends AbstractHolderSet
{
    /**
     * False for holders that are not ready. Nothing is added to holders.
     */
    public final boolean visit(InfoViewHolder holder)
    {
        boolean isValid = true;

        if (!holder.isReady())
        {
            isValid = false;
        }
        
        return isValid;
    }
}
