package mapper;

/** Shows each link whose two ends are shown; it hides none. */
final class LinkEndsConnector implements ItemVisitor {	

	@Override
	public final boolean visit(InfoViewHolder node) {
		if (node.isSelectable()) {
			return true;
		}

		// Non-selectable holders must hold a LinkView. Links only become visible here, never
		// hidden.
		LinkView linkView = (LinkView) node.getInfoView();

		if (linkView.getStartItemViewHolder().isEnabledInView() && linkView.getEndItemViewHolder().isEnabledInView()) {
			linkView.setVisible(true);
		}

		return true;
	}
}
