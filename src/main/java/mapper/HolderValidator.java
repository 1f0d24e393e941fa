/*
 * Flags holders whose data was already seen in this pass, or whose data id is not in the manager's
 * data set. Flagged holders go into the inherited holders set for removeHolders; a holder that
 * fails both checks is kept there once.
 */
package mapper;

import java.util.HashSet;

final class HolderValidator extends AbstractHolderSet
{
    private HashSet uniqueData;
    
    private transient MapFrame manager;

    HolderValidator(MapFrame manager)
    {
        uniqueData = new HashSet(20);
        this.manager = manager;
    }
    
    public final boolean visit(InfoViewHolder holder)
    {
        InfoData data = holder.getInfoData();
        
        // add returns false for data already recorded, so the first holder of a data is kept and
        // later ones are flagged.
        if(!uniqueData.add(data))
        {
            new StringBuilder(" - holder with ID <").append(data.getId()).append("> is present more than once!");
            holders.add(holder);
        }
        
        if(manager.getDataSet().getById(data.getId()) == null)
        { 
            new StringBuilder(" - <").append(data.getName()).append("> with ID ").append(data.getId()).append(" is referenced by a holder but is not in manager!");
            
            holders.add(holder);
        }
        
        return true;
    }
}
