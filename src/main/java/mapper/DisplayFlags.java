package mapper;

/**
 * Holds level, visibility and enabled state, fixed at construction since there are no setters.
 */
final class DisplayFlags {
	private int level;
	private boolean awayFromSelected;
	private boolean enabled;
	
	DisplayFlags(int level, boolean awayFromSelected, boolean isEnabled) {
		this.level = level;
		this.awayFromSelected = awayFromSelected;
		enabled = isEnabled;
	}

	final boolean isAwayFromSelected() {
		return awayFromSelected;
	}
	
	final boolean isEnabled() {
		return enabled;
	}
	
	final int getLevel() {
		return level;
	}
	
}
