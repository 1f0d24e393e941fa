/*
 * Popup menu with a single item, labelled from the messages, that forwards its selection to the
 * given action listener.
 */
package mapper;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/*
 * popup menu for creating a new item.
 */
final class NewItemMenu extends JPopupMenu {
    private static final long serialVersionUID = 0L;
    
    NewItemMenu(ActionListener al) {
        JMenuItem menuItem;
        menuItem = new JMenuItem(Messages.getLabel("NewItemAllDims"));
        menuItem.addActionListener(al);
        add(menuItem);
    }
}
