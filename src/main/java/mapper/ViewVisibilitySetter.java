/*
 * Visitor that sets the enabled flag of each holder's view when that view is an ItemView,
 * returning true for all holders.
 */
package mapper;

final class ViewVisibilitySetter implements ItemVisitor{
	
	private boolean enabled;
    
    ViewVisibilitySetter(boolean value){
    	enabled = value;
    }
	
	 @Override
	public final boolean visit(InfoViewHolder ivh){
      if (ivh.getInfoView() instanceof ItemView)
         ivh.getInfoView().setEnabled(this.enabled);
      
      return true;
   }            
}//end ViewVisibilitySetter
