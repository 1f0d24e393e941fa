package mapper;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This JButton descendant models the UI control in the palette row of the
 * MainToolBar. It displays an icon and processes user interactions.
 */
final class ImageButton extends JButton {

	// The first icon set, restored on deselection.
	private Icon icon = null;
	
	int index;
	ImageIcon selectedIcon;
	boolean selected;

	MouseListener savedListener;

	/**
	 * Constructor.
	 * 
	 * @param relPath The path of the selected-state icon file, relative to /images.
	 * @param index The position in the palette row.
	 */
	ImageButton(String relPath, int index) {
		this.index = index;
		ImageButtonListener listener = new ImageButtonListener(this);
		// Takes the mouse listener Swing installs for the button before ours is added. It throws
		// when the button has no listener.
		savedListener = getMouseListeners()[0];
		addMouseListener(listener);
		
		Image image = Toolkit.getDefaultToolkit().getImage(
			getClass().getResource("/images/" + relPath)
		);
		selectedIcon = new ImageIcon(image);
	}
	

	/**
	 * Set the image icon for this object.
	 *
	 * @param i The icon to be displayed.
	 */
	@Override
	public final void setIcon(Icon i) {
		// Keeps the first icon ever set as the normal icon, so setting selectedIcon later does not
		// replace it.
		if (icon == null) icon = i;
		super.setIcon(i);
	}
	
	/**
	 * This removes this object from the currently selected objects.
	 */
	final void deselect() {
		setSelected(false);
		setIcon(icon);
		selected = false;
		// Restores the standard listener that a double-click removed.
		addMouseListener(savedListener);
		
		((MainToolBar) getParent()).getFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}
