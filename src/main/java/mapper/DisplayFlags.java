package mapper;

/**
 * Holds level, visibility and enabled state, fixed at construction since there are no setters.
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
