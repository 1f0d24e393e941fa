package mapper;

/** Notified with a newly opened map frame, not with item changes
 * */
interface ItemEventListener {
	/**
	 * The MapFrame is the only argument; no item is passed.
	 */
	void onFrameOpened(MapFrame frame);
}
