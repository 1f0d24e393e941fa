package mapper;

/**
 * Holds level, visibility and enabled state, fixed at construction since there are no setters.
 */
final class DisplayFlags {
	private int level;
	private boolean visible;
	private boolean enabled;
	
	DisplayFlags(int level, boolean isVisible, boolean isEnabled) {
		this.level = level;
		visible = isVisible;
		enabled = isEnabled;
	}

	final boolean isVisible() {
		return visible;
	}
	
	final boolean isEnabled() {
		return enabled;
	}
	
	final int getLevel() {
		return level;
	}
	
}
