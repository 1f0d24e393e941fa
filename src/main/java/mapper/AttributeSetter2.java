package mapper;

final class AttributeSetter2 implements ItemVisitor {
	private String attribute, value;

	AttributeSetter2(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}
	
	@Override
	public final boolean visit(InfoViewHolder holder) {
		if (holder.isSelected()) {
			// Sets the same attribute value on every holder with content.
			holder.setAttribute(attribute, value);
		}
		return true;
	}
}
