/*
 * Menu bar base that builds menu items from message labels carrying shortcut markers, and finds
 * menus and items again by their translated text. Menus and items are matched by comparing their
 * text with Messages.getLabel of a name, so a lookup only works when that label equals the
 * displayed text. The Window menu is looked up this way and cast to WindowMenu.
 */
package mapper;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

abstract class MenuBarBase extends JMenuBar {
    private static final long serialVersionUID = 0L;

    /**
     * The label id is first turned into text by Messages, and that text is what carries the
     * markers.
     */
    final void addMenuItem(JMenu menu, String labelId, ActionListener handler) {
        appendItemToMenu(menu, Messages.get(labelId), handler);
    }

    private void appendItemToMenu(JMenu menu, String itemLabel, ActionListener handler) {
        menu.add(createMenuItem(itemLabel, handler));
    }

    // '&' marks mnemonic and ctrl shortcut, '#' a ctrl shortcut after the label, '$' only the mnemonic
    private JMenuItem createMenuItem(String label, ActionListener listener) {
        KeyStroke keyStroke = null;

        JMenuItem item = null;
        char mnemonic = 'x';
        int index;
        // Only the first marker kind found is used, checked in the order '&', '#', '$'. "&Open"
        // gives label Open, ctrl O and mnemonic O; "Save#s" gives label Save, ctrl S and mnemonic
        // S; "E$xit" gives Exit with mnemonic x. With no marker the mnemonic stays 'x'.
        if ((index = label.indexOf('&')) != -1) {
            // A '&' or '#' in the last position has no following key, so the label keeps the
            // marker and gets no shortcut.
            if (index < label.length() - 1) {
                keyStroke = createKeyStroke(label, index);
                label = label.substring(0, index) + label.substring(index + 1);
                mnemonic = label.charAt(index);
            }
        } else if ((index = label.indexOf('#')) != -1) {
            if (index < label.length() - 1) {
                keyStroke = createKeyStroke(label, index);
                label = label.substring(0, index);
                mnemonic = label.charAt(0);
            }
        } else if ((index = label.indexOf('$')) != -1) {
            // A '$' must be followed by a character, since the mnemonic is read at the marker's
            // old index after removal.
            label = label.substring(0, index) + label.substring(index + 1);
            mnemonic = label.charAt(index);
        }

        item = new JMenuItem(label);
        if (keyStroke != null) item.setAccelerator(keyStroke);
        item.setMnemonic(mnemonic);
        // The action command is the cleaned label, without markers.
        item.setActionCommand(label);
        item.addActionListener(listener);

        return item;
    }

    private static KeyStroke createKeyStroke(String s, int markerIndex) {
        // The character after the marker is uppercased and parsed as a key name, so 's' gives the
        // stroke ctrl S.
        return KeyStroke.getKeyStroke(new String(new StringBuffer("ctrl ").append(s.toUpperCase().charAt(markerIndex + 1))));
    }

    final WindowMenu getWindowMenu() {
    	return (WindowMenu) findMenu("Window");
    }

    /**
     * Only items above the first separator are searched, and only the first whose text equals item
     * changes state; if the Window menu is not found, nothing changes.
     */
    final void setWindowItemEnabled(String item, boolean enabled) {
    	WindowMenu windowMenu = (WindowMenu) findMenu("Window");
        if (windowMenu != null) {
            for (int i = 0; i < windowMenu.getItemCount(); i++) {
                if (windowMenu.getMenuComponent(i).getClass() == JPopupMenu.Separator.class) break;
                if (item.equals(((JMenuItem) windowMenu.getMenuComponent(i)).getText())) {
                    try {
                        windowMenu.getItem(i).setEnabled(enabled);
                    } catch (NullPointerException e) {}
                    return;
                }
            }
        }
    }

    /**
     * Returns the first menu whose text equals the translated label, or null when none does.
     */
    protected final JMenu findMenu(String name) {
        String sought = Messages.getLabel(name);
        for (int menu = 0; menu < getMenuCount(); menu++) {
            if (getMenu(menu).getText().equals(sought)) return getMenu(menu);
        }
        if (!name.equalsIgnoreCase("Window")) {
            new StringBuilder("MyMenu.find couldn't find <").append(name).append("> = <").append(sought).append(">!");
        }
        return null;
    }

    /**
     * Enables or disables only the first matching item, searching menus in bar order; getItem
     * returns null for separators, hence the null check.
     */
    protected final void findItemAndSetEnabled(String itemName, boolean checked) {
        String sought = Messages.getLabel(itemName);
        for (int menuIndex = 0; menuIndex < getMenuCount(); menuIndex++) {
            JMenu menu = getMenu(menuIndex);
            JMenuItem item = null;
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem menuItem = menu.getItem(i);
                if (menuItem != null && menuItem.getText().equals(sought)) {
                    item = menuItem;
                    break;
                }
            }
            if (item != null) {
                item.setEnabled(checked);
                return;
            }
        }
        new StringBuilder("MyMenu.findItemAndEnable couldn't find ").append(itemName).append("!");
    }
}
