/*
 * Base for visitors that gather InfoViewHolders into a shared set during a visit pass. Subclasses
 * fill holders in visit, and removeHolders then deletes each gathered holder from the given
 * HolderList.
 */
package mapper;

import java.util.HashSet;
import java.util.Iterator;

abstract class AbstractHolderSet implements ItemVisitor
{ 
    HashSet holders;

    AbstractHolderSet()
    {
        holders = new HashSet(20);
    }

    final void removeHolders(HolderList targetOfRemoval)
    {
        Iterator iterHolders = holders.iterator();

        while (iterHolders.hasNext())
        {
            InfoViewHolder holder = (InfoViewHolder)iterHolders.next();
            
            targetOfRemoval.remove(holder);
            
            new StringBuilder(" - holder whose InfoData has name <").append(holder.getInfoDataName()).append(">, ID = ").append(holder.getInfoData().getId()).append(" removed!");
        }
    }

}
