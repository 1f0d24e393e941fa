/*
 * Builds the right-click menu for an item view. It has entries for editing, label display modes,
 * font, background order, parts, showing connected items and deletion, and a Links submenu with
 * three link kinds. Every entry uses the item view as its action listener, so the view tells
 * entries apart by action command, which in Swing defaults to the label text.
 */
package mapper;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class ItemPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = 0;

	ItemPopupMenu(final ItemView itemView)
	{
		JMenuItem item;

		item = new JMenuItem(Messages.getLabel("EditAll"));
		item.addActionListener(itemView);
		add(item);
		addSeparator();

		item = new JMenuItem(Messages.getLabel("ShowJustName"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.getLabel("ShowNameAndAttributes"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.getLabel("ShowJustGraphic"));
		item.addActionListener(itemView);
		add(item);
		// Both graphic display modes are disabled when the view has no image. The view must be an
		// ItemView2D, or the cast fails.
		if(((ItemView2D)itemView).getImage() == null)
			item.setEnabled(false);

		item = new JMenuItem(Messages.getLabel("ShowNameAboveGraphic"));
		item.addActionListener(itemView);
		add(item);
		if(((ItemView2D)itemView).getImage() == null)
			item.setEnabled(false);

		addSeparator();

		item = new JMenuItem(Messages.getLabel("ChooseFont"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.getLabel("MoveToBackground"));
		item.addActionListener(itemView);
		add(item);

		addSeparator();

		item = new JMenuItem(Messages.get("AddPart"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.get("HideParts"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.get("ShowParts"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.get("ShowOrHideConnected"));
		item.addActionListener(itemView);
		add(item);

		item = new JMenuItem(Messages.get("Delete"));
		item.addActionListener(itemView);
		add(item);

		addSeparator();
		// The three link entries go in a submenu that is added last.
		final JMenu linksMenu = new JMenu(Messages.get("Links"));

		item = new JMenuItem(Messages.getLabel("Link"));
		item.addActionListener(itemView);
		linksMenu.add(item);

		item = new JMenuItem(Messages.getLabel("PartOf"));
		item.addActionListener(itemView);
		linksMenu.add(item);

		item = new JMenuItem(Messages.getLabel("Precedes"));
		item.addActionListener(itemView);
		linksMenu.add(item);

		add(linksMenu);
	}
}
