/*
 * Popup with localized Delete and Properties entries. One listener receives both, so it must tell
 * them apart from the event.
 */
package mapper;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class LinkPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 0;	

	LinkPopupMenu(ActionListener handler) {
		JMenuItem item;

		item = new JMenuItem(Messages.get("Delete"));
		item.addActionListener(handler);
		add(item);

		item = new JMenuItem(Messages.get("Properties"));
		item.addActionListener(handler);
		add(item);
	}
}
