/*
 * Builds the swimlane popup menu from seven localized items, all sharing the one given listener,
 * with separators grouping the move and sort items apart from delete.
 */
package mapper;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The context menu of a swimlane.
 */
final class LaneMenu extends JPopupMenu {

	private static final long serialVersionUID = 0L;

	LaneMenu(ActionListener listener) {
		// Only this item uses get, which keeps any mnemonic marker in its text; getLabel strips
		// the first '&' or '$', or anything from '#' on.
		JMenuItem menuItem = new JMenuItem(Messages.get("Rename"));
		menuItem.addActionListener(listener);
		add(menuItem);
		
		menuItem = new JMenuItem(Messages.getLabel("BubbleUp"));
		menuItem.addActionListener(listener);
		add(menuItem);

		menuItem = new JMenuItem(Messages.getLabel("SelectAllInLane"));
		menuItem.addActionListener(listener);
		add(menuItem);
		
		addSeparator();
		menuItem = new JMenuItem(Messages.getLabel("MoveLeft"));
		menuItem.addActionListener(listener);
		add(menuItem);
		
		menuItem = new JMenuItem(Messages.getLabel("MoveRight"));
		menuItem.addActionListener(listener);
		add(menuItem);

		menuItem = new JMenuItem(Messages.getLabel("SortLanes"));
		menuItem.addActionListener(listener);
		add(menuItem);

		addSeparator();		
		menuItem = new JMenuItem(Messages.getLabel("DeleteCol"));
		menuItem.addActionListener(listener);
		add(menuItem);
	}

}
