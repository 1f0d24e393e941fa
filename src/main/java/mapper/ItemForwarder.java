package mapper;

/**
 * Shows or hides each visited holder depending on the filter model.
 */
final class ItemForwarder implements ItemVisitor
{
  private FilterModel filter;
  
  ItemForwarder(FilterModel model) {
    super();
    this.filter = model;
  }
  
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    // Every holder is set, so rejected ones are hidden.
    holder.setVisible( this.filter.accepts( holder));
    // Always true, so a visit never stops early.
    return true;
  }
}
