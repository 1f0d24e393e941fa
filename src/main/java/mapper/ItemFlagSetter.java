package mapper;

/** Shows or hides the links of one link type. */
final class ItemFlagSetter implements ItemVisitor {	
	private int linkIndex;
	private boolean visible;

	ItemFlagSetter(boolean visible, int linkIndex) {
		this.visible = visible;
		this.linkIndex = linkIndex;
	}
	
	@Override
	public final boolean visit(InfoViewHolder item) {	
		// Same visibility and link index for every holder; the walk never stops early.
		item.updateLinkView(visible, linkIndex);

		return true;
	}
}
