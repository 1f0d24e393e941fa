/*
 * Collects the data of each selected holder, in visit order, into a list that getItems returns
 * itself.
 */
package mapper;

import java.util.LinkedList;

final class InfoCollector implements ItemVisitor {
	private LinkedList items = new LinkedList();

	@Override
	public final boolean visit(InfoViewHolder item) {
		if (item.isSelected()) {
			items.add(item.getInfoData());
		}
		return true;
	}

	final LinkedList getItems() {
		return items;
	}
}
