package mapper;

/**
 * Shows or hides each visited holder depending on the filter model.
 */
final class ItemForwarder implements ItemVisitor
{
  private FilterModel sink;
  
  ItemForwarder(FilterModel model) {
    super();
    this.sink = model;
  }
  
  @Override
  public final boolean visit(InfoViewHolder holder)
  {
    // Every holder is set, so rejected ones are hidden.
    holder.setVisible( this.sink.accepts( holder));
    // Always true, so a visit never stops early.
    return true;
  }
}
