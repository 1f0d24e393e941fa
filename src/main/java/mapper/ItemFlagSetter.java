package mapper;

final class ItemFlagSetter implements ItemVisitor {	
	private int level;
	private boolean flag;

	ItemFlagSetter(boolean flag, int level) {
		this.flag = flag;
		this.level = level;
	}
	
	@Override
	public final boolean visit(InfoViewHolder item) {	
		// Same flag and level for every holder; the walk never stops early.
		item.updateLinkView(flag, level);

		return true;
	}
}
