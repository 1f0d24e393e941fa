package mapper;

public final class LinkCreator {
	Item lsi, lei;
	private int index;

	LinkCreator(Item lsi, Item lei, int index) {
		this.lsi = lsi;
		this.lei = lei;
		this.index = index;
	}

	/**
	 * Builds the link through the viewer, then registers it with the frame.
	 */
	public final Link create(Viewer source) {
		final Link link = source.createLinkBetween(lsi, lei, index);
		source.getManager().addLink(null, link);
		return link;
	}
}
