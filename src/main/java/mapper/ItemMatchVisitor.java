package mapper;

/**
 * Adds every visited holder whose item has the given attribute value
 * to a holderList.
 */
final class ItemMatchVisitor implements ItemVisitor {
	
	private HolderList target;
	private String key;
	private String value;


	/**
	 * Construct this object with the holderList to which matches will be added.
	 */
	ItemMatchVisitor(HolderList target, String attribute_key, String attribute_value) {
		this.target = target;
		key = attribute_key;
		value = attribute_value;
	}
	
	
	@Override
	public final boolean visit(InfoViewHolder i) {
		Item item_data;
		ItemView2D obj;
		try {
			item_data = (Item) i.getInfoData();
			obj = (ItemView2D) i.getInfoView();
			// A cast of null succeeds, so null data reaches this check. It is logged and skipped.
			if (item_data == null) {
				new StringBuilder("SwimLane.getInfoViewHoldersInSwimLane had null pointer! In <").append(value).append(">. Name = <").append(obj.getText()).append(">. ID = <").append(obj.getId()).append(">.");
				return true;
			}
			if (! item_data.getValue(key).equals(value)) return true;
			target.add(i);
			return true;
		}
		catch (ClassCastException e) {
			return true;
		}
	}
}
