/*
 * Appends a menu item for each received string to the popup menu, with the item view as the item's
 * listener.
 */
package mapper;

import javax.swing.JMenuItem;

final class MenuItemAdder implements StringListener
{
	private ItemPopupMenu menu;
	private ItemView2D view;

	MenuItemAdder(final ItemView2D view, final ItemPopupMenu menu)
	{
		this.view = view;
		this.menu = menu;
	}

	public final void onValue(final String label)
	{
		final JMenuItem itemUnderMouse = new JMenuItem(label);
		itemUnderMouse.addActionListener(view);
		menu.add(itemUnderMouse);
	}
}
