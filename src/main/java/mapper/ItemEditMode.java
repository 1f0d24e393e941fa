package mapper;

import app.commands.ChangeItemInfos;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

/** Activate in-place editor for Item value or label.
 * <br>Subclass to distinguish main map (allows undo) from overview (no undo).
 * @see mapper.ItemEditModeDefault
 */
class ItemEditMode {
	private ItemView2D view;
	private TextAreaEditor editor;
	private ChangeItemInfos overlay;
	/** Label style to restore when editing ends */
	private int savedMode;

	ItemEditMode(ItemView2D slave) {
		this.view = slave;
	}

	final ItemView2D getView() {
		return this.view;
	}

	/**
	 * Remembers the current label style so cancelEdit, commitEdit and hideEditor can restore it,
	 * then switches the view to level 2 before its size is measured.
	 */
	final void startEdit(Viewer vf2D, final String text, final int x, final int y) {
		this.savedMode = this.view.getLabelStyle();
		this.view.setLabelStyle(2);
		this.view.updateContent();

		double zoom = vf2D.getZoom();
		this.view.setLabelStyle(2);

		int lineNum = this.view.getLineCount();
		ViewerPainter canvas = vf2D.getCanvas();
		final int w = (int) (this.view.getWidth() * zoom);
		// 17 pixel per line plus a 5 pixel gap between lines
		final int h = (int) ((17 * lineNum + 5 * (lineNum - 1)) * zoom);
		TextAreaEditor edt = new TextAreaEditor(canvas, text, x, y, w, h);

		edt.setFontScale(zoom);
		edt.addTo(canvas);

		edt.focus();
		this.editor = edt;

		this.view.openLabelEditors();

		// Example with 2 text lines and 3 dimensions: 34 + 5 + 51 + 10 + 12 = 112.
		int dims = vf2D.getManager().getDimensions().getDimensionCount();
		// height of the text lines plus one row per dimension
		this.view.setHeight( lineNum * 17 + 5 * (lineNum - 1) + dims * 17 + (dims-1) * 5 + 12 );

		MapFrame frame = this.view.getStore();
		// The change is created here but only pushed by commitEdit; setOverlay can replace it
		// before then.
		this.overlay = new ChangeItemInfos(frame, this.view.getData());
	}

	/**
	 * Keys other than Enter and Escape are ignored.
	 */
	final void onKey(int code) {
		switch (code) {
		case KeyEvent.VK_ENTER:
			// commit: 1st change & push text to Item, 2nd hide editor
			this.confirm();
			break;
		case KeyEvent.VK_ESCAPE:
			this.cancelEdit();
			break;
		}
	}

	final void confirm() {
		// commit: 1st change and push Text to Item, 2nd hide editor
		if (this.view.setText( this.editor.getText() )) {
			this.clearEditor();
			this.commitEdit();
			this.view.refreshImage();
		} else {
			this.clearEditor();
			this.hideEditor();
		}
	}

	/** Dispose of the editor only
	 */
	protected final void clearEditor() {
		// The null check lets this run more than once; later calls do nothing.
		if (this.editor != null) {
			this.editor.removeFromParent();
			this.editor = null;

			if (this.view.getLabelStyle() != 0) {
				this.view.getDims().closeEditors();
			}
			this.view.setLocked(false);
		}
	}

	/** Commit editing: restore the label style and push an undoable change
	 */
	protected void commitEdit() {
		this.applySavedMode();
		this.view.endEdit( this.view.copyToInfo() );
		LinkedList infos = new LinkedList();
		infos.add( this.view.getData() );
		this.overlay.setNewInfos(infos);
		MapFrame frame = this.view.getStore();
		frame.pushAction(this.overlay);
	}

	protected void hideEditor() {
		this.applySavedMode();
		this.view.endEdit(false);
	}

	/** Cancel editing: dispose of the editor, restore the label style
	 */
	protected void cancelEdit() {
		this.clearEditor();
		this.applySavedMode();
		this.view.endEdit(false);
	}

	private void applySavedMode() {
		this.view.setLabelStyle(this.savedMode);
	}

	/** Replace the pending change action
	 */
	final void setOverlay(ChangeItemInfos overlay) {
		this.overlay = overlay;
	}
}
