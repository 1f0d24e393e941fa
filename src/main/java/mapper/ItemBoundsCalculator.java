package mapper;

import java.awt.Rectangle;

/**
 * Works out the bounds of the items linked to an item by letting a collector visit the source.
 */
class ItemBoundsCalculator
{
    private HolderList source;


    /** set source */
    ItemBoundsCalculator(HolderList source)
    {
        this.source = source;
    }


    /** main method.  Calculate the bounds of the items linked to this item by visiting the source.
     * @param item
     */
    protected final Rectangle linkedItemsBounds(Item item)
    {
        // The collector is built for this item, and the visit over the whole source fills it.
        BoundsCollector col = new BoundsCollector(item);
        source.visitAll(col);
        return col.getBounds();
    }

}
