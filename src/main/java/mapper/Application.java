/*
 * Tracks every open MapFrame in one list and builds the shared services they use: settings,
 * preferences, setup and the file chooser. Opening requests go through openFiles, which first asks
 * each open window to take the file and only then opens a new window, and afterwards closes at
 * most one empty window. Frames join the list in openWindow and leave it through removeWindow, and
 * removing the last one ends the process.
 */
package mapper;

import java.awt.Desktop;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import app.dialog.InfoDialog;

/**
 * Keeps the list of open windows and gives access to the settings, the configuration
 * and the file chooser.
 */
public final class Application {

  /**
   * Holds the MapFrame entries in opening order, which is also the order in which openFiles asks
   * them.
   */
  private LinkedList windows;
  private ViewerType documents;
  private SettingsStore settings;
  private ViewerStateHolder preferences;
  private AppSetup environment;
  private String appName = "i2Brain";
  private String appId = "i2brain";
  private DocumentSaver fileChooser;

  /**
   * The steps run in this order: settings are loaded, then preferences are created, then
   * setUpFiles and checkLicense run, and the file chooser comes last. A missing settings file does
   * not stop start-up.
   */
  Application() {
    windows = new LinkedList();
    environment = new AppSetup(this);
    new Marker();
    settings = new IniFileSettings(this);
    try {
      settings.load();
    } catch (FileNotFoundException ex) {
      // a missing settings file is ignored
    }
    documents = new BrainStormType();
    new PlaceholderHolder();

    preferences = new StoredExtrasOptions( this );
    environment.setUpFiles();
    environment.checkLicense();
    fileChooser = new DocumentSaver( this );
  }


  public final SettingsStore getSettings() {
    return settings;
  }


  /**
   * The frame joins the list before initialize runs, so getWindowCount already includes it while
   * it loads its arguments.
   */
  final MapFrame openWindow(String[] arguments, boolean offerWizard, boolean defaultViewer) throws IOException {
    MapFrame entry = new MapFrame(this);
    windows.add(entry);
    entry.pack();
    entry.initialize(arguments, offerWizard, defaultViewer);
    entry.validateAll();
    return entry;
  }


  /**
   * Exits the JVM with status 0 once the list is empty, so closing the last window quits the
   * program.
   */
  final void removeWindow(MapFrame window) {
    windows.remove(window);
    if (windows.size() <= 0) {
      System.exit(0);
    }
  }

  /**
   * Opens the given arguments. A first argument ending in "favenet.i2b" is replaced by a
   * file chosen by the user, unless ReadFavenet is set.
   */
  final void openArguments(String[] arguments) throws IOException {
    if (arguments.length > 0 && arguments[0] != null && arguments[0].endsWith("favenet.i2b")) {
      if (!preferences.isReadFavenet()) {
        // A null result from the chooser becomes arguments[0], which makes openFiles open a blank
        // window with the wizard offered.
        arguments[0] = fileChooser.chooseFile(null);
      }
    }
    openFiles(arguments);
  }


  final void openFile(String arg) throws IOException {
    String[] arguments = { arg };
    openFiles(arguments);
  }


  private void openFiles(String[] arguments) throws IOException {
    // With no arguments, or a null first one, this opens a blank window with the wizard offered
    // and skips closeOneEmptyWindow.
    if (arguments.length == 0 || arguments[0] == null) {
      openWindow(null, true, true);
      return;
    }
    Iterator iter = windows.iterator();
    boolean open = false;
    // Stops at the first window whose openFromArgs returns true, so later windows are not asked.
    while (!open && iter.hasNext()) {
      MapFrame entry = (MapFrame) iter.next();
      // this opens the file within the given frame, or otherwise returns false:
      open = entry.openFromArgs( arguments );
    }
    if (!open) {
      openWindow(arguments, true, true);
    }
    // When no window took the file, a second window now exists and the first window whose
    // isSingleEmpty is true can be closed here.
    closeOneEmptyWindow();
  }


  private void closeOneEmptyWindow() {
    // With fewer than two windows nothing is closed, so this never closes the last window.
    if (windows.size() < 2) {
      return;
    }
    Iterator iterator = windows.iterator();
    while (true) {
      if (!iterator.hasNext()) {
        break;
      }
      MapFrame entry = (MapFrame) iterator.next();
      if (entry.isSingleEmpty()) {
          entry.closeFrame();
          // Stops after the first close, so one call closes at most one window.
          break;
      }
    }
  }


  final void closeAllWindows() {
    Iterator iterator = windows.iterator();
    while (iterator.hasNext()) {
      ((MapFrame)iterator.next()).closeFrame();
    }
  }


  final void updateRecentFileMenus() {
    Iterator iterator = windows.iterator();
    while (iterator.hasNext()) {
      MapFrame win = (MapFrame) iterator.next();
      getSettings().updateMenu(win);
    }
  }


  public final void updateLookAndFeel() {
    for (Iterator iter = windows.iterator(); iter.hasNext(); ) {
      MapFrame frame = (MapFrame) iter.next();
      SwingUtilities.updateComponentTreeUI(frame);
    }
  }


  final void openFileFromDialog(MapFrame parent) throws IOException {
    String selected = fileChooser.chooseFile(parent);
    if (selected != null) {
      openFile(selected);
    }
  }


  public final void openHelpPage(String name) {
    // The local help file under the working directory is tried first. Only when openExternal
    // returns false is the online help page opened in the system browser, and an error there is
    // shown to the user and printed.
    boolean result = MapperUtil.openExternal(environment.getWorkingDir(), "app/help/" + name);
    if (result) return;
    try {
      Desktop.getDesktop().browse(new URI("http://help.example/help/"+name));
    } catch (IOException | URISyntaxException e) {
      InfoDialog.showInfo((MapFrame) null, e.getMessage());
      e.printStackTrace();
    }
  }

  public final AppSetup getEnvironment() { return environment; }
  final String getAppName() { return appName; }
  final String getAppId() { return appId; }
  final ViewerType getDocumentStore() { return documents; }
  final void setDocumentStore( ViewerType store ) { documents = store; }
  final DocumentSaver getFileChooser() { return fileChooser; }
  public final ViewerStateHolder getPreferences() { return preferences; }
  final int getWindowCount() { return windows.size(); }

}
