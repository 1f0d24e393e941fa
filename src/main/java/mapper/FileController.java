package mapper;

import java.awt.Cursor;
import java.awt.FileDialog;
import java.util.LinkedList;

import app.dialog.InfoDialog;

/**
 * Overall controller for actions regarding file I/O: reading from and saving to
 * local and web locations.
 */
public final class FileController {

  private transient MapFrame owner;
  private ReaderVersioner versioner;
  private BaseFileHandler currentStorage;
  private FileBackend localStorage;
  private WebFileBackend webStorage;


  FileController(MapFrame owner) {
    this.owner = owner;
    this.localStorage = new FileBackend(owner);
    this.webStorage = new WebFileBackend(owner);
  }


  final FileBackend getFileReader() {
    return localStorage;
  }


  final void saveFile() {
    currentStorage = localStorage;
    writeWith(localStorage, false, false);
    owner.validateAll();
  }


  final void saveFileAs() {
    writeWith(localStorage, false, true);
    owner.validateAll();
  }


  /**
   * Every call starts a new version with a fresh ID, even when the save is then cancelled. The
   * cursor is restored on every path. A null storage writes nothing and returns true. A backup
   * copy leaves the history unflushed.
   */
  private synchronized boolean writeWith(BaseFileHandler storage, boolean backup, boolean askName) {

    owner.setCursorAll(Cursor.WAIT_CURSOR);

    this.versioner = new ReaderVersioner();
    String version = MapFrame.nextId();
    versioner.setVersionName(version);
    currentStorage = storage;

    if (storage != null) {

      if(!storage.saveFile(owner, backup, askName)) {
        owner.setCursorAll(Cursor.DEFAULT_CURSOR);
        return false;

      }

      InfoDataManager data = owner.getDataSet();
      try {
        storage.writeDocument(data, owner.getViewers());
      } catch (RuntimeException e) {
        // A write, close or upload that fails is not taken as saved: the user is told, and the
        // error goes on to the caller, so a close or quit that asked for the save stops.
        owner.setCursorAll(Cursor.DEFAULT_CURSOR);
        InfoDialog errorDialog = new InfoDialog(owner, "Error", "FileCouldNotBeWritten", true);
        errorDialog.buildDialog();
        errorDialog.setVisible(true);
        throw e;
      }
    }
    if (!backup)
      owner.getHistory().markSaved();
    owner.setCursorAll(Cursor.DEFAULT_CURSOR);
    return true;
  }


  /**
   * Before any save or successful read, this falls back to a local save.
   */
  public final void saveAgain() {
    if( currentStorage == null ) {
      saveFile();
    } else {
      writeWith( currentStorage, false, false );
    }
  }


  /**
   * When no storage has been used yet, nothing is written.
   */
  final void saveBackup() {
    writeWith(currentStorage, true, false);
  }



  final String readFile(String file) {
    String result;
    // a "WEB_" or "web:" prefix selects the web storage:
    if (file.startsWith("WEB_") || file.startsWith("web:")) {
      // Both prefixes are four characters, so substring(4) strips either: "web:notes.i2b" gives
      // "notes.i2b".
      String actualFileName = file.substring(4);
      result = readWithRetry(webStorage, actualFileName);
    } else {
      result = readWithRetry(localStorage, file);
    }
    return result;
  }


  final String chooseFileToRead(MapFrame msgSource) {
      String file = localStorage.chooseFile(msgSource, "SelectFileToRead", null, FileDialog.LOAD);
      return file;
  }


  final String chooseWebFileToRead(MapFrame msgSource) {
      String file = webStorage.chooseFile(msgSource, "SelectFileToRead", null, FileDialog.LOAD);
      if (file == null)
        return null;
      else
        return "web:"+file;
  }


  /**
   * Retries once, using the exception message as the encoding name. The name is stored on the
   * local storage even for a web read, so later local reads keep it. A second failure propagates.
   */
  private synchronized String readWithRetry(BaseFileHandler storage, String file) {
    String result;
    try {
      result = readWith(storage, file);
    } catch (MapperException ex) {
      // retry once with the encoding suggested by the exception
      StringBuilder b = new StringBuilder();
      b.append("Reading a file with encoding ").append(localStorage.encoding).append(" went wrong. Trying again with ").append(ex.getMessageText());
      localStorage.encoding = ex.getMessageText();
      result = readWith(storage, file);
    }
    return result;
  }

  /**
   * Returns null when the file cannot be opened, leaving the cursor and currentStorage unchanged.
   * Modified is reset to false after reading, so a freshly loaded document counts as unmodified.
   */
  private String readWith(BaseFileHandler storage, String file) {
    String result = null;
    if (storage.openFile(owner, file)) {
      owner.setCursorAll(Cursor.WAIT_CURSOR);
      owner.setModified(true);
      result = storage.readDocument(owner);
      owner.setModified(false);
      owner.setCursorAll(Cursor.DEFAULT_CURSOR);
      owner.setMenuEnabled(true);
      currentStorage = storage;
    }
    return result;
  }


  /**
   * The confirmation names only the base name of the web file.
   */
  final void saveToWeb() {

    if(!writeWith(webStorage, false, false)) {
      owner.setCursor(Cursor.DEFAULT_CURSOR);
      return;

    }

    InfoDialog dlg = new InfoDialog(
            owner,
            "Information",
            Messages.get("SaveToWebComplete1")
            + " '"
            + MapperUtil.baseName(webStorage.getFileName())
            + "' "
            + Messages.get("SaveToWebComplete2"),
            true);
    dlg.buildDialog();
    dlg.setVisible(true);

  }


  final void setVersioner(ReaderVersioner versioner) {
    this.versioner = versioner;
  }


  /**
   * The versioner must already be set by a save or setVersioner.
   */
  final void addVersionTo(LinkedList result) {
    LabeledStringList blockList = new LabeledStringList();
    versioner.writeSettings(owner, blockList);
    result.add(blockList);
  }


}
