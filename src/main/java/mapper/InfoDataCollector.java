/*
 * Collects the data of every visited holder into infoDatas, in visiting order.
 */
package mapper;

import java.util.LinkedList;

final class InfoDataCollector implements ItemVisitor
{
    LinkedList infoDatas = new LinkedList();

    public final boolean visit(InfoViewHolder holder)
    {
        infoDatas.add(holder.getInfoData());
        return true;
    }
}
