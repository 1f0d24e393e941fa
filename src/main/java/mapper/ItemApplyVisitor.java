/*
 * Attaches each visited non-null holder to the target list and always returns true.
 */
package mapper;

final class ItemApplyVisitor implements ItemVisitor {

	private HolderList target;


	ItemApplyVisitor(HolderList target) {
		this.target = target;
	}

	@Override
	public final boolean visit(InfoViewHolder i) {
		if (i != null) {
			i.attachTo(target);
		}
		return true;
	}

}
