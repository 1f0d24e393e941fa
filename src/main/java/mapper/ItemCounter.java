/*
 * Counts the selected holders in the inherited count field and never stops the walk.
 */
package mapper;

final class ItemCounter extends CountingVisitor {

	@Override
	public final boolean visit(InfoViewHolder e) {
		if (e.isSelected()) {
			count++;
		}
		return true;
	}

}
