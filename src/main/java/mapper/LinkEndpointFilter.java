package mapper;

/** Gives a link view the holders of its start and end items; it filters nothing. */
final class LinkEndpointFilter implements ItemVisitor {
	private String startId, endId;
	private LinkView view;
	
	LinkEndpointFilter(LinkView view, String startId, String endId) {
		this.startId = startId;
		this.endId = endId;
		this.view = view;
	}
	
	@Override
	public final boolean visit(InfoViewHolder node) {
		// The link's own view is skipped. One holder may match both ids, and a later match
		// overwrites an earlier one.
		if (node.getInfoView() != view) {
			
		
			if (node.getInfoView().getId().equals(startId)) {
				view.setStartItemViewHolder(node);
			} 
			if (node.getInfoView().getId().equals(endId)) {
				view.setEndItemViewHolder(node);
			}
		}
		return true;
	}
}
