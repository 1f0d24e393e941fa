/*
 * Builds the main window's menu bar from label keys. Document, dimension, undo and help commands
 * go to the MenuActionListener, and display commands go to the other listener. The order in which
 * menus are added fixes their indices, which setDimensionsEnabled uses to reach the Dimensions
 * entries, and createMenu turns a label's '&' into the menu's mnemonic.
 */
package mapper;

import java.awt.event.ActionListener;

import javax.swing.JMenu;

final class MainMenuBar extends MenuBarBase {

  private static final long serialVersionUID = 0L;

  /**
   * Each entry is given by its key. MenuActionListener compares incoming action commands with
   * Messages.getLabel of these same keys, so a key renamed here must also be renamed there.
   */
  MainMenuBar(MapFrame owner, MenuActionListener menuListener, ActionListener listener) {

    JMenu fileMenu = createMenu(Messages.get("File"));
    addMenuItem(fileMenu, "NewProject", menuListener);
    addMenuItem(fileMenu, "ReadFromASCII", menuListener);
    addMenuItem(fileMenu, "SaveToASCII", menuListener);
    addMenuItem(fileMenu, "SaveAsToASCII", menuListener);
    fileMenu.addSeparator();
    // "Options" appears twice. The File entry goes to menuListener, which edits the Extras options;
    // the View entry goes to listener.
    addMenuItem(fileMenu, "PrintPreview", listener);
    fileMenu.addSeparator();
    addMenuItem(fileMenu, "ShowWizard", menuListener);
    addMenuItem(fileMenu, "Options", menuListener);
    addMenuItem(fileMenu, "ReadFirefoxBookmarks", menuListener);
    fileMenu.addSeparator();
    addMenuItem(fileMenu, "ChangeLanguage", menuListener);
    fileMenu.addSeparator();
    addMenuItem(fileMenu, "ReadFromHttp", menuListener);
    addMenuItem(fileMenu, "SaveToHttp", menuListener);
    fileMenu.addSeparator();
    // the recent files go between these two separators (IniFileSettings.updateMenu)
    fileMenu.addSeparator();
    addMenuItem(fileMenu, "SaveAndQuit", menuListener);
    addMenuItem(fileMenu, "Close", menuListener);
    // Menus are added as File 0, Edit 1, View 2, Insert 3, Dimensions 4, Extras 5, Window 6 and
    // Help 7. Inserting or reordering a menu shifts the index that setDimensionsEnabled reads.
    add(fileMenu);

    JMenu editMenu = createMenu(Messages.get("Edit"));
    addMenuItem(editMenu, "Undo", menuListener);
    addMenuItem(editMenu, "Redo", menuListener);
    editMenu.addSeparator();
    addMenuItem(editMenu, "Copy", listener);
    addMenuItem(editMenu, "Paste", listener);
    editMenu.addSeparator();
    addMenuItem(editMenu, "SelectAll", listener);
    editMenu.addSeparator();
    addMenuItem(editMenu, "Title", listener);
    addMenuItem(editMenu, "Find", listener);
    add(editMenu);

    JMenu viewMenu = createMenu(Messages.get("View"));
    addMenuItem(viewMenu, "NewWhiteboard", menuListener);
    addMenuItem(viewMenu, "NewSwimLaneViewer", menuListener);
    viewMenu.addSeparator();
    addMenuItem(viewMenu, "ToggleNamesDetails", listener);
    addMenuItem(viewMenu, "ColourScheme", listener);
    addMenuItem(viewMenu, "Options", listener);
    addMenuItem(viewMenu, "BubbleUp", listener);
    addMenuItem(viewMenu, "ShowTotals", listener);
    addMenuItem(viewMenu, "ZoomIn", listener);
    addMenuItem(viewMenu, "ZoomOut", listener);
    addMenuItem(viewMenu, "ShowWhichLinks", listener);
    addMenuItem(viewMenu, "RevokeHiding", listener);
    viewMenu.addSeparator();
    addMenuItem(viewMenu, "Report", listener);
    viewMenu.addSeparator();
    addMenuItem(viewMenu, "CreateJPG", listener);
    add(viewMenu);

    JMenu insertMenu = createMenu(Messages.get("Insert"));
    addMenuItem(insertMenu, "ShowingAllDimensions", listener);
    insertMenu.addSeparator();
    addMenuItem(insertMenu, "Link", listener);
    addMenuItem(insertMenu, "PartOf", listener);
    addMenuItem(insertMenu, "Precedes", listener);
    insertMenu.addSeparator();
    addMenuItem(insertMenu, "NewSwimLane", listener);
    add(insertMenu);

    JMenu dimensionsMenu = createMenu(Messages.get("Dimensions"));
    addMenuItem(dimensionsMenu, "AddDimension", menuListener);
    addMenuItem(dimensionsMenu, "DeleteDimension", menuListener);
    addMenuItem(dimensionsMenu, "EditDimension", menuListener);
    // The items are AddDimension at 0, DeleteDimension at 1 and EditDimension at 2.
    // setDimensionsEnabled switches only items 1 and 2, so adding a dimension stays available.
    add(dimensionsMenu);

    JMenu extrasMenu = createMenu(Messages.get("Extras"));
    addMenuItem(extrasMenu, "SearchFiles", menuListener);
    add(extrasMenu);


    add(new WindowMenu(owner));


    JMenu helpMenu = createMenu(Messages.get("Help"));
    addMenuItem(helpMenu, "ShowHelp", menuListener);
    addMenuItem(helpMenu, "About", menuListener);
    add(helpMenu);

  }

  /**
   * Examples: "&File" gives the label "File" and mnemonic 'F'; "Sa&ve" gives "Save" and 'v';
   * "Help" with no '&' uses 'H'. A '&' as the last character leaves the label unchanged and the
   * mnemonic at '\0'. The label must not be empty, since getChars reads its first character.
   */
  private static JMenu createMenu(String label) {
    char[] ch = new char[1];
    // an '&' marks the mnemonic character; without one, the first character is used
    int ind = label.indexOf('&');
    if (ind == -1) {
      label.getChars(0, 1, ch, 0);

    } else {
      if (ind < label.length() - 1) {
        label = label.substring(0, ind) + label.substring(ind + 1);
        label.getChars(ind, ind + 1, ch, 0);
      }
    }
    JMenu menu = new JMenu(label);
    menu.setMnemonic(ch[0]);
    return menu;
  }

  final void setDimensionsEnabled(boolean okay) {
    // Does nothing while the bar is hidden, so the Dimensions items keep their previous state.
    if (!this.isVisible()) return;
    this.getMenu(4).getItem(1).setEnabled(okay);
    this.getMenu(4).getItem(2).setEnabled(okay);
  }

}
