package mapper;

import java.util.Iterator;
import java.util.LinkedList;

final class ItemBuffer implements ItemVisitor {
	private LinkedList items = new LinkedList();
	
	@Override
	public final boolean visit(InfoViewHolder e) {
		if (e.isSelected()) {
			items.add(e);
		}
		return true;
	}

	/**
	 * The buffer is never cleared, so copyTo can run repeatedly. refresh gets the holders in visit
	 * order.
	 */
	final void copyTo(HolderList destination) {
		for(Iterator iter = items.iterator(); iter.hasNext(); ) {
			destination.refresh((InfoViewHolder)iter.next());
		}
	}
}
