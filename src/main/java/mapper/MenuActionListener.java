/*
 * Handles the menu commands that are not about display. It compares each action command with the
 * localized label of every known key, runs the matching frame or application action and returns. A
 * command that matches no label is treated as a file entry and opened through the application.
 */
package mapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import app.dialog.AboutDialog;

/**
 * Listens to menu entries to deal with non-display items.
 */
public final class MenuActionListener implements ActionListener {

  private transient MapFrame owner;
  private ViewerLauncher viewerLauncher;

  MenuActionListener(ViewerLauncher launcher, MapFrame owner) {
    this.owner = owner;
    viewerLauncher = launcher;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Passes null to the frame's takePendingHolder before any command is matched, and this happens
    // for every command, including unknown ones.
    owner.takePendingHolder((Viewer) null);
    String cmd = e.getActionCommand();

    // The checks run in order and the first label equal to cmd wins, so two keys with the same
    // localized label reach only the earlier branch.
    if (cmd.equals(Messages.getLabel("NewProject"))) {
      try {
        // Opens a new blank window without offering the wizard, unlike openFiles with no
        // arguments.
        owner.getApp().openWindow(null, false, true);
      } catch (IOException ex) {
      }
      return;
    }

    if (cmd.equals(Messages.getLabel("NewWhiteboard"))) {
      viewerLauncher.openBrainStorm();
      return;
    }

    if (cmd.equals(Messages.getLabel("ShowWizard"))) {
      try {
        // ShowWizard opens the application's file chooser and hands any chosen file to openFile.
        owner.getApp().openFileFromDialog(owner);
      } catch (IOException ex) {
      }
      return;
    }

    if (cmd.equals(Messages.getLabel("NewSwimLaneViewer"))) {
      viewerLauncher.openSwimLane();
      return;
    }


    if (cmd.equals(Messages.getLabel("ChangeLanguage"))) {
      owner.changeLanguage();
      return;
    }


    // ---------------- Dimensions menu:


    if (cmd.equals(Messages.getLabel("AddDimension"))) {
      owner.addDimensionLane();
      return;
    }
    if (cmd.equals(Messages.getLabel("DeleteDimension"))) {
      owner.getDimensions().deleteDimensions();
      owner.validateAll();
      return;
    }
    if (cmd.equals(Messages.getLabel("EditDimension"))) {
      owner.getDimensions().renameDimension();
      owner.validateAll();
      return;
    }


    // ---------------- // Edit menu:


    if (cmd.equals(Messages.getLabel("Undo"))) {
      owner.undo();
      return;
    }
    if (cmd.equals(Messages.getLabel("Redo"))) {
      owner.redo();
      return;
    }


    // ---------------- // File menu:


    if (cmd.equals(Messages.getLabel("SaveToASCII"))) {
      owner.getDocManager().saveFile();
      return;
    }

    if (cmd.equals(Messages.getLabel("SaveAsToASCII"))) {
      owner.getDocManager().saveFileAs();
      return;
    }

    if (cmd.equals(Messages.getLabel("ReadFromASCII"))) {
      // The chosen file goes through openFile, so an already open window may take it before a new
      // one is created.
      String docFile = owner.getDocManager().chooseFileToRead(owner);
      if (docFile != null)
        try {
          owner.getApp().openFile(docFile);
        } catch (IOException e2) { }
      return;
    }

    if (cmd.equals(Messages.getLabel("ReadFromHttp"))) {
      // The returned name carries the "web:" prefix, which FileController.readFile uses to select
      // the web storage.
      String docFile = owner.getDocManager().chooseWebFileToRead(owner);
      if (docFile != null) {
        try {
          owner.getApp().openFile(docFile);
        } catch (IOException ex1) {
        }
        owner.validateAll();
      }
      return;
    }

    if (cmd.equals(Messages.getLabel("SaveToHttp"))) {
      owner.getDocManager().saveToWeb();
      return;
    }

    // Only the File menu's Options entry reaches here, because the View entry is wired to the
    // other listener.
    if (cmd.equals(Messages.getLabel("Options"))) {
      owner.editOptions();
        return;
    }

    if (cmd.equals(Messages.getLabel("ReadFirefoxBookmarks"))) {
      owner.importBookmarks();
      return;
    }
    if (cmd.equals(Messages.getLabel("Close"))) {
      owner.tryClose();
      return;
    }
    if (cmd.equals(Messages.getLabel("SaveAndQuit"))) {
      owner.saveAndQuit();
      return;
    }


    if (cmd.equals(Messages.getLabel("DumpOverviewOfData"))) {
      // Level 0 gives only a count, while DumpData passes 1 to include every entry.
      owner.dumpData(0);
      return;
    }

    if (cmd.equals(Messages.getLabel("DumpData"))) {
      owner.dumpData(1);
      return;
    }


    // ---------------- // Extras menu:


    if (cmd.equals(Messages.getLabel("SearchFiles"))) {
      owner.openFileDialog();
      return;
    }


    // ---------------- // Help menu:


    if (cmd.equals(Messages.getLabel("ShowHelp"))) {
      owner.showHelp();
      return;
    }


    if (cmd.equals(Messages.getLabel("About"))) {
      AboutDialog dialog = new AboutDialog(owner);
      dialog.buildDialog();
      dialog.setVisible(true);
      return;
    }


    // Every unmatched command reaches here: its first three characters are dropped and the rest is
    // opened as a file name. A command shorter than three characters throws
    // StringIndexOutOfBoundsException out of actionPerformed.
    try {
      // any other command is a file entry; drop its three-character prefix:
      cmd = cmd.substring( 3 );
      owner.getApp().openFile( cmd );
    } catch (IOException exception) {
    }


  }

}
