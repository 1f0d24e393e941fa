package mapper;

/** Display an in-place editor to edit Item values or labels
 * without recording an undoable change.
 * @see mapper.ItemEditMode
 */
final class ItemEditModeDefault extends ItemEditMode {
	ItemEditModeDefault(ItemView2D slave) {
		super(slave);
	}

	@Override
	protected final void commitEdit() {
		this.getView().commitNewItem();
	}

	@Override
	protected final void hideEditor() {
		this.getView().cancelNewItem();
	}

	/** Cancel editing: dispose of the editor and clear the selection
	 */
	@Override
	protected final void cancelEdit() {
		this.clearEditor();
		this.getView().cancelNewItem();
		this.getView().getViewer().setSelectedHolder((InfoViewHolder)null);
	}
}
