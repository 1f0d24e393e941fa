/*
 * Gathers each selected holder, in visit order, into a HolderList that getCollection returns
 * itself, not a copy.
 */
package mapper;

final class ItemListCollector implements ItemVisitor {
	private HolderList holders = new HolderList();

	@Override
	public final boolean visit(InfoViewHolder item) {
		if (item.isSelected()) {
			holders.add(item);
		}
		return true;
	}

	final HolderList getCollection() {
		return holders;
	}
}
