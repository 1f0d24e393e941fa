/*
 * Finds the holder whose current view has the same id as the given view, puts the given view into
 * that holder and makes the holder its container. visit returns false on that match.
 */
package mapper;

public final class InfoViewToHolderWirer implements ItemVisitor
{ private InfoView infoView;

  public InfoViewToHolderWirer(InfoView infoView)
  { this.infoView = infoView; }

  public final boolean visit(InfoViewHolder holder)
  {
      new StringBuilder("In InfoViewToHolderWirer comparing ID ").append(holder.getInfoView().getId()).append(" (").append(holder.getInfoData().getName()).append(")  to ID ").append(infoView.getId());
      
      if (holder.getInfoView().getId().equals(infoView.getId()))
      { 
          holder.setInfoView(infoView);
          infoView.setContainer(holder);
          return(false);
      }
      
      return(true);
  }
}
