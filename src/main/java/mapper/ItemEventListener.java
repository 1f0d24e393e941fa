package mapper;

/** Notified with a map frame
 * */
interface ItemEventListener {
	/**
	 * The MapFrame is the only argument; no item is passed.
	 */
	void onItemChanged(MapFrame info);
}
