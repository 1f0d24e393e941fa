/*
 * Has the viewer build a link of type index between the two items, adds it to the viewer's manager
 * and returns it.
 */
package mapper;

public final class LinkCreator {
	Item startItem, endItem;
	private int index;

	LinkCreator(Item startItem, Item endItem, int index) {
		this.startItem = startItem;
		this.endItem = endItem;
		this.index = index;
	}

	public final Link create(Viewer source) {
		final Link link = source.createLinkBetween(startItem, endItem, index);
		source.getManager().addLink(null, link);
		return link;
	}
}
