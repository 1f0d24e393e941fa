package mapper;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Common editing functionality -- mainly glue to owning classes.
 */
abstract class FieldEditor implements KeyListener {

	/** The data label owning the editor. */
	private DataLabel owner;

	/** The parent viewer pane holding the editor. */
	private ViewerPainter panel;

	/** The cached left-most position of the edit field. */
	protected int left;

	/** The cached top-most position of the edit field. */
	protected int top;

	/** The cached width of the edit field. */
	protected int width;

	/** The cached height of the edit field. */
	protected int height;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the data label holding the configuration for this editor.
	 */
	FieldEditor(DataLabel owner) {
		this.owner = owner;
	}

	/**
	 * Return the owner of this editor.
	 * 
	 * @return this class's data label.
	 */
	protected final DataLabel getOwner() {
		return owner;
	}

	/**
	 * Sets the panel holding the editor.
	 */
	protected final void setPanel(ViewerPainter panel) {
		this.panel = panel;
	}

	/**
	 * Gets the panel holding the editor.
	 * 
	 * @return the panel or null.
	 */
	protected final ViewerPainter getPanel() {
		return panel;
	}

	abstract String getValue();

	abstract void layout(ViewerPainter panel, KeyEventHandler taskOwner, int left, int top, int maxLength, int maxHeight,
			int at, double fontScale);

	abstract void dispose();

	/**
	 * Scales and combines the x position.
	 * 
	 * @param input
	 *            x position
	 * @param scale
	 *            scale factor
	 * @return the x position plus the owner's width and a margin of 6, scaled
	 */
	protected final int scaleCoordinate(int input, double scale) {
		return (int) ((input + owner.getWidth() + 6) * scale);
	}

	// Event Handling
	// ==============

	/**
	 * Forwards Enter and Escape to the panel.
	 */
	public void keyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_ESCAPE:
			this.panel.handleKey(evt);
			break;
		}
	}

	/** Not needed, implemented for the interface. */
	public void keyReleased(KeyEvent evt) {
	}

	/** Not needed, implemented for the interface. */
	public void keyTyped(KeyEvent evt) {
	}

}
