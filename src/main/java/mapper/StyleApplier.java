package mapper;

/** Sets every item to label style 0 (name only) or, if not enabled, 2 (name and attributes). */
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
      holder.setLabelStyle(0);
    }
    else {
      holder.setLabelStyle(2);
    }
    holder.updateView();
    
    return true;
  }
}
