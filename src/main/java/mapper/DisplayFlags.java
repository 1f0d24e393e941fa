package mapper;

/**
 * Holds level, visibility and enabled state, fixed at construction since there are no setters.
 */
final class DisplayFlags {
	private int level;
	private boolean awayFromSelected;
	private boolean towardsSelected;
	
	DisplayFlags(int level, boolean awayFromSelected, boolean towardsSelected) {
		this.level = level;
		this.awayFromSelected = awayFromSelected;
		this.towardsSelected = towardsSelected;
	}

	final boolean isAwayFromSelected() {
		return awayFromSelected;
	}
	
	final boolean isTowardsSelected() {
		return towardsSelected;
	}
	
	final int getLevel() {
		return level;
	}
	
}
