package mapper;

public final class StyleApplier
  implements ItemVisitor
{
  private boolean enabled;
  
  public StyleApplier(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    if (enabled) {
      holder.setItemMode(0);
    }
    else {
      holder.setItemMode(2);
    }
    holder.updateView();
    
    return true;
  }
}
