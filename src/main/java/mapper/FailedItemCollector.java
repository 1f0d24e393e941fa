package mapper;

import java.util.LinkedList;

/**
 * Items that were not correctly mapped
 * 
 */
final class FailedItemCollector implements ItemVisitor {
	/** List of items that failed to be mapped */
	LinkedList failed = new LinkedList();

	/**
	 * Visit the item and ensure that it was mapped correctly
	 * 
	 * @param v
	 *            The supposedly mapped view
	 * @return Always returns <code>true</code>
	 */
	public final boolean visit(final InfoViewHolder v) {
		boolean keepGoing = true;

		try {
			// A TaggedException records the holder and the visit goes on. Other exceptions
			// propagate.
			v.loadView();
		} catch (TaggedException f) {
			failed.add(v);
			new StringBuilder(String.valueOf(f.toString())).append(" but continuing.");
		}
		return keepGoing;
	}
}
