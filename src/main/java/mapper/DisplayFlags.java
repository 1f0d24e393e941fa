package mapper;

/**
 * Which links of one type to follow from a selected item: away from it, towards it, or both.
 */
final class DisplayFlags {
	private int linkType;
	private boolean awayFromSelected;
	private boolean towardsSelected;
	
	DisplayFlags(int linkType, boolean awayFromSelected, boolean towardsSelected) {
		this.linkType = linkType;
		this.awayFromSelected = awayFromSelected;
		this.towardsSelected = towardsSelected;
	}

	final boolean isAwayFromSelected() {
		return awayFromSelected;
	}
	
	final boolean isTowardsSelected() {
		return towardsSelected;
	}
	
	final int getLinkType() {
		return linkType;
	}
	
}
