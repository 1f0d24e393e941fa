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
	 * The buffer is never cleared, so moveToForeground can run repeatedly. moveToEnd gets the holders
	 * in visit order, each moved to the end of the list, which is painted last.
	 */
	final void moveToForeground(HolderList destination) {
		for(Iterator iter = items.iterator(); iter.hasNext(); ) {
			destination.moveToEnd((InfoViewHolder)iter.next());
		}
	}
}
