/*
 * Copies each visited holder's item: the copy gets a fresh id and is paired with the original's
 * view. The holder's links then go to one shared LinkCopier, with the holder and the copy as
 * endpoints. Results are read through getItems and getLinkCopies.
 */
package mapper;

import java.util.ArrayList;

public final class HolderLinkCollector implements ItemVisitor
{
    private ArrayList items = new ArrayList();

    private LinkCopier linkCopier;
  
    public HolderLinkCollector()
    { linkCopier = new LinkCopier(); }
 
    public final boolean visit(InfoViewHolder item)
    { 
    	try
        {
            Item original = (Item)item.getInfoData();
            Item cloneItem = original.copyItem();
            
            cloneItem.initId();
            items.add(new ItemViewPair(cloneItem, item.getInfoView()));
            HolderList links = item.collectLinks();
            // Endpoints are set before visitAll so that the copier pairs these links with this
            // holder and its copy.
            linkCopier.setEndpoints(item, cloneItem);
            links.visitAll(linkCopier);
        }
        catch(CloneNotSupportedException e)
        { e.printStackTrace(); }

        return(true);
    }

    public final ArrayList getItems()
    { return items; }

    public final ArrayList getLinkCopies()
    { return linkCopier.getCopies(); }
}
