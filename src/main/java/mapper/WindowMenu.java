/*
 * Window menu listing open windows by name above a separator, followed by a minimize-all entry.
 * Choosing an entry either iconifies all windows through the MapFrame or focuses the window whose
 * name equals the item's text.
 */
package mapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class WindowMenu extends JMenu implements ActionListener {
    private static final long serialVersionUID = 0L;

    WindowMenu(MapFrame controller) {
        super(Messages.get("Window"));
        this.controller = controller;

        String window = Messages.get("Window");
        char[] charArray = new char[1];
        // The mnemonic is the first character of the translated Window label, which must be
        // non-empty.
        window.getChars(0, 1, charArray, 0);
        this.setMnemonic(charArray[0]);

        this.addSeparator();
        insertItem(Messages.get("MinimizeAllWindows"), this);
    }

    final void renameItem(String oldName, String newName) {
        boolean found = false;
        // Only items above the separator are window names; the renamed item is rebuilt at the same
        // index and keeps its enabled state.
        item: for (int i = 0; i < getItemCount(); i++) {
            if (getMenuComponent(i).getClass() == JPopupMenu.Separator.class) {
                break item;
            }
            if (oldName.equals(((JMenuItem) getMenuComponent(i)).getText())) {
                boolean ticked = getItem(i).isEnabled();
                remove(i);
                add(createItem(newName, this), i);
                getItem(i).setEnabled(ticked);
                found = true;
                break;
            }
        }
        if (!found) {
            new StringBuilder("MenuWindows.renameItem error: ").append(oldName).append(", ").append(newName);
        }
    }

    private static JMenuItem createItem(String label, ActionListener listener) {
        JMenuItem item = new JMenuItem(label);
        item.setActionCommand(label);
        item.addActionListener(listener);
        return item;
    }

    /** Called to add a new menu item. */
    public final void addItem(String name) {
        insertItem(name, this);
    }

    private JMenuItem insertItem(String name, ActionListener handler) {
        JMenuItem item = createItem(name, handler);
        // Inserting at count minus 2 places new names just above the separator. The constructor's
        // call sees count 1 and index -1, which appends the minimize item after the separator, and
        // the first addItem then sees count 2 and goes to index 0.
        this.add(item, getItemCount() - 2);
        return item;
    }

    private MapFrame controller;

    @Override
    public final void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// The action command is the item's label, so any item other than minimize-all names the
		// window to focus.
		if (actionCommand.equals(Messages.get("MinimizeAllWindows"))) {
        	controller.iconifyAll();
        } else {
        	controller.setFocusOn(actionCommand);
        }
    }
}
