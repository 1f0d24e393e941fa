/*
 * Sets one attribute to one value on each selected holder, leaves the others as they are, and
 * never stops the walk.
 */
package mapper;

final class SelectedAttributeSetter implements ItemVisitor {
	private String attribute, value;

	SelectedAttributeSetter(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}
	
	@Override
	public final boolean visit(InfoViewHolder holder) {
		if (holder.isSelected()) {
			holder.setAttribute(attribute, value);
		}
		return true;
	}
}
