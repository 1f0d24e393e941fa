package mapper;

import app.dialog.InfoDialog;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Base class for the file backends.
 */
public class FileBackend extends BaseFileHandler
{

    /**
     * "temp.bak" means no real name yet. saveFile prompts for a name while it holds this value,
     * unless a backup save is asked for.
     */
    private String fileName = "temp.bak";
    String encoding = "UTF8";

    
    /** set the window */
    public FileBackend(MapFrame window)
    {
        super(window);
        // This runs from the constructor, so a subclass override of initialise runs before that
        // subclass's own fields are set. WebFileBackend's override only calls setStore.
        initialise();
    }

    /** Initialise the document store, that is the main file reading/writing
     * functionality for this class.  Is virtual, can be overridden by
     * subclasses.
     */
    protected void initialise()
    {
        // The default store comes from the shared context. WebFileBackend replaces it with its own
        // store.
        setStore(I2brain.getContext().createAsciiHandler());
    }

    
    protected final String getFileName()
    {
        return fileName;
    }


    /** Save file.  Get a filename (prompt for one if needed), and then call 
     * the appropriate openForWriting method.  This method is final, but 
     * calls the virtual 'openForWriting' method, which opens the store
     * for writing.
     *  
     * @param window
     * @param backup If true, write to a .bak variant of the current file name.
     * @param askName If true, always ask for the file name.
     * @return true if successful.
     */
    @Override
    final boolean saveFile(MapFrame window, boolean backup, boolean askName)
    {
        // A null current name is treated like an empty one.
        String file = fileName == null ? new String("") : new String(fileName);
        if (backup)
        {
            // Use a .bak name: temp.bak if there is no name yet.
            if (file.equals("")) 
                file = "temp.bak";
            else if (!file.endsWith(".bak")) 
            {
                // everything else: just use the file, and change extension to .bak
                int dot = file.lastIndexOf('.');
                // Only the part after the last dot is replaced, e.g. "map.i2b" becomes "map.bak".
                // A name with no dot stays as it is, and ".i2b" is appended to it below.
                StringBuffer fileBuffer = new StringBuffer(file);
                if (dot != -1)
                    fileBuffer.replace(dot + 1, fileBuffer.length(), "bak");
                file = fileBuffer.toString();
            }
        }

        // If filename is set and it's not the temp file (or a .bak is wanted),
        // just use that filename unless askName is set.
        if (askName || file == null || file.equals("") || (file.equals("temp.bak") && !backup))
        {
            // Ask for a file name.
            file = chooseFile(window, "SelectFileToWrite", file, FileDialog.SAVE);
        }

        // The dialog was cancelled or gave an empty name. fileName keeps its previous value.
        if (file == null || file.length() <= 0)
            return false;

        // upper is taken before ".i2b" is appended, so the .BAK test below sees the name as chosen
        // or derived.
        String upper = file.toUpperCase();

        // Add an i2b extension iff there is not a recognized extension yet.
        file = ensureI2bExtension(file, upper);

        // A .bak name in a normal save is written as .i2b, e.g. "notes.bak" becomes "notes.i2b".
        if (upper.endsWith(".BAK") && !backup)
        {
            // A .bak name outside of a backup save: use the .i2b name instead.
            file = replaceBakExtension(file);
        }

        // The subtitle changes before the write, so it changes even when opening the store fails.
        setSubtitleFrom(file);
        
        // Write the file to disk, or the web.
        try
        {
            // This only opens the store. writeDocument fills and closes it, so it must run after a
            // successful saveFile.
            openForWriting(file, encoding);
        }
        catch (IOException except)
        {
            // Tell the user.
            InfoDialog errorDialog = new InfoDialog(window, "Error", "FileCouldNotBeWritten", true);
            errorDialog.buildDialog();
            errorDialog.setVisible(true);

            // Exit.
            String errMsg = except.getMessage();
            return false;
        }
        

        // Update the global file name.
        fileName = file;
        // The current name is updated only after the store opened without an exception.
        return true;
    }


    /** ensure the path name has an i2b or bak extension, else append .i2b */
    private static String ensureI2bExtension(String file, String upper) {
        // Add an i2b extension iff there is not a recognized extension yet.
        if (!upper.endsWith(".BAK") && !upper.endsWith(".I2B"))
            file += ".i2b";
        return file;
    }


    /** replace bak extension in a path by i2b 
     * @param file 
     * @return changed filename
     */
    private static String replaceBakExtension(String file) {
        // The last four characters are always dropped, whatever they are. "a.bak" and "a.i2b" both
        // give "a.i2b", and a name shorter than four characters throws.
        int len = ".bak".length();
        String realFile = 
            file.substring(0, file.length() - len) + ".i2b";
        return realFile;
    }


    /** open the store for writing, now that fileName is known.
     */
    void openForWriting(String fileName, String encoding)
        throws IOException
    {
        ((AsciiHandler)getStore()).open(fileName, encoding);
    }   
    

    /** Write document to file.  This method is *virtual* and varies with the
     * backend.
     * @param infos
     * @param views
     */
    @Override
    synchronized void writeDocument(InfoDataManager infos, LinkedList<Viewer> views){
        // The store is filled first and closed after; closing first would lose the data.
        writeAll(infos, getStore(), views);
        getStore().close();
        // This uses the field that saveFile set, not a parameter.
        updateRecentFiles(fileName);
    }


    /** Add the file to the recent file list, unless it is a .bak file. */
    final void updateRecentFiles(String fileName) {
        // The test ignores case and needs more than four characters, so a name that is just ".bak"
        // is still added.
        if (fileName.length() > 4 
                &&  fileName.substring(fileName.length() - 4).equalsIgnoreCase(".bak"))
            return;/* i2b backup files should not tank up the recent file list */
        // decorateName lets a subclass mark the entry, as WebFileBackend does with its prefix.
        getWindow().addRecentFile(decorateName(fileName));
    }


    /** Open file. Get the filename if needed, and read it through the
     * document store.
     *  
     * @param window
     * @param fileName File name to open.  If null, a file dialog
     *     is opened to ask for a filename.
     * @return true if successful.
     */
    @Override
    public final boolean openFile(MapFrame window, String fileName)
    {
        // A null name asks the user for one. Cancel or an empty name returns false.
        if (fileName == null) {
            fileName = chooseFile(window, "SelectFileToRead", this.fileName, FileDialog.LOAD);
            if (fileName == null || fileName.length() <= 0)
                return false;
            this.fileName = fileName;
        }

        // debug text, built but not used
        new StringBuilder("ClientBackEndASCII.prepareRead: filename vorher \n<").append(fileName)
                .append(">, len = ").append(fileName.length()).append("\n nachher \n<");

        // The wait cursor is reset in the finally block on every path.
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String upper = fileName.toUpperCase();
        // A name without .i2b or .bak gets ".i2b" appended, e.g. "map" becomes "map.i2b".
        String path = ensureI2bExtension(fileName, upper);

        try {
            // Do the reading from a stream.
            String loaded = ((AsciiHandler)getStore()).openForReading(window, path, encoding);

            // Update the current file title bar.
            setSubtitleFrom(loaded);

            // The current name becomes the one the store returned, which may differ from path.
            this.fileName = loaded;
        }
        catch (Exception e)
        {
            // The cursor is reset here as well, so it is normal while the modal dialog waits.
            window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The message shows the name before ".i2b" was appended.
            String msg = Messages.get("FileNotFound") + ": '" + fileName + "'.";
            InfoDialog dialog = new InfoDialog(window, "Information", msg, true);
            dialog.buildDialog();
            dialog.setVisible(true);
            return false;
        }
        finally {
            window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return true;
    }


    /** Read the records from the store, close the reader, reload the viewers
     * and update the recent file list.
     */   
    @Override
    public final synchronized String readDocument(MapFrame window) {
        // The reader is closed before the viewers reload. The recent-file update uses the name set
        // in openFile.
        String result = getStore().readRecords(window);
        ((AsciiHandler)getStore()).closeReader();

        // we have to call this on ALL important changes to viewers!
        getWindow().reloadViewers();

        // refresh recent files
        updateRecentFiles(fileName);
        return result;
    }

    
    /** called to decorate the filename before it goes into the recent file list.
     * Is overridden (general default does nothing).
     */
    String decorateName(String fileName) {
        // By default the name goes into the recent file list unchanged.
        return fileName;
    }


    /** set the window subtitle from the file name, without .i2b or .bak extension */
    private void setSubtitleFrom(String file) {
        // The ".i2b" or ".bak" ending is cut off the base name, e.g. "map.i2b" shows as "map". The
        // test is case-sensitive, so "MAP.I2B" keeps its ending.
        String baseName = MapperUtil.baseName(file);
        if (baseName.endsWith(".i2b")) {
            String base = baseName.substring(0, baseName.lastIndexOf(".i2b"));
            getWindow().setSubtitle(base);
        }
        else if (baseName.endsWith(".bak")) {
            String base = baseName.substring(0, baseName.lastIndexOf(".bak"));
            getWindow().setSubtitle(base);
        }
        else {
            getWindow().setSubtitle(baseName);
            String i2b = baseName + ".i2b";
        }
    }

    
    /** Test whether the specified name is the current file.  Since there
     * are different extensions involved (.bak and .i2b) we compare the
     * normalized path names.
     * @param name
     */
    public final boolean isCurrentFile(String name) {
        // With no current file, nothing matches.
        if (fileName == null) 
            return false;
        name = MapperUtil.normalizePath(name);
        // The current name's ending is mapped to .i2b before comparing, so a .bak current file
        // matches its .i2b name.
        String fileNamePath = MapperUtil.normalizePath(replaceBakExtension(fileName));
        return fileNamePath.equals(name);
    }
    
    
}
