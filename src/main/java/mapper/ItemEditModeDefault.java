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
		this.getView().postUpdate();
	}

	@Override
	protected final void hideEditor() {
		this.getView().preUpdate();
	}

	/** Cancel editing: dispose of the editor and clear the selection
	 */
	@Override
	protected final void cancelEdit() {
		this.clearEditor();
		this.getView().preUpdate();
		this.getView().getViewer().setSelectedHolder((InfoViewHolder)null);
	}
}
