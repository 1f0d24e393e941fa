package mapper;

import java.awt.FileDialog;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base class for file reading/saving. This class holds the filename(s), and
 * performs file-related work.
 */
public abstract class BaseFileHandler
{



    /** 
     * the RecordHandler does the file reading/writing.
     */
    private RecordHandler store;

    /**
     * The window reference is transient and is not serialized with the handler.
     */
    private transient MapFrame window;


    /** set the window */
    BaseFileHandler(MapFrame window)
    {
        this.window = window;
    }


    /** set the RecordHandler - is initialised in the derived class.
     * @param store
     */
    protected final void setStore(RecordHandler store) {
        // FileBackend's initialise sets the store during construction, so getStore is non-null
        // after the constructor.
        this.store = store;
    }

    
    /** public access to the file reading/writing.
     */
    public final RecordHandler getStore() {
        return store;
    }
    
    
    protected final MapFrame getWindow()
    {
        return window;
    }


    /** Save the document, asking for a file name where needed.
     * @return true if successful.
     */
    abstract boolean saveFile(MapFrame window, boolean backup, boolean askName);


    /** Write the state and the views to the store.
     */
    abstract void writeDocument(InfoDataManager stateManager, LinkedList<Viewer> views);


    /** Open the named file, or ask for one if the name is null.
     * @return true if successful.
     */
    abstract boolean openFile(MapFrame window, String fileName);


    /** Read the document from the store.
     */
    public abstract String readDocument(MapFrame window);


    //===================================================================


    /** Select *.i2b files.
     * @param window
     * @param title
     * @param initialFile
     * @param mode FileDialog.LOAD, FileDialog.SAVE
     * @return The file name chosen by the user.
     */
    protected String chooseFile(MapFrame window, String title, String initialFile, int mode)
    {
        // title is a message key and is translated here.
        FileDialog fileDialog = new FileDialog(window, Messages.get(title), mode);
        String filePart = window.getSubtitle();
        if (filePart == null)
            filePart = new String("");

        String dir = getWindow().getSettings().getDataDirectory();
        String sep = System.getProperty("file.separator");
        // On Windows every '/' in the stored directory becomes '\', e.g. "C:/maps/x" becomes
        // "C:\maps\x".
        if (sep.equals("\\"))
        {
            // Windows: don't use forward slash in this property ...
            boolean convert = true;
            while (convert)
            {
                int index = dir.indexOf('/');
                if (index >= 0)
                    dir = dir.substring(0, index) + '\\' + dir.substring(index + 1);
                else
                    convert = false;
            }
        }
        fileDialog.setDirectory(dir);
        // The dialog lists only .i2b and .bak names.
        fileDialog.setFilenameFilter(new I2bFileFilter(this));
        // FileDialog is modal, so this blocks until the user picks a file or cancels.
        fileDialog.setVisible(true);

        String fileName;
        // getFile is null on cancel, and the method then returns null.
        if (fileDialog.getFile() != null)
            fileName = fileDialog.getDirectory() + fileDialog.getFile();
        else
            fileName = null;

        return fileName;
    }



    /**
     * Write out all data that is saved in the main app.
     */
    protected final void writeAll(
        InfoDataManager stateManager, 
        RecordHandler store, 
        LinkedList<Viewer> views) 
    {
        // Entries go into this list in the order added: documents, state, dimensions, then each
        // viewer's state. writeTo receives them in that order.
        LinkedList<Object> list = new LinkedList<Object>();

        //-------------------------------------------------------------------
        // Write out all the documents
        //-------------------------------------------------------------------
        window.getDocManager().addVersionTo(list);
        stateManager.writeAll(list);
        
        //-------------------------------------------------------------------
        //  Save all dividers etc.
        //-------------------------------------------------------------------
        window.getDimensions().toDBRecords(list);

        // Each viewer appends its own state, in the order of the views list.
        Iterator<Viewer> iter = views.iterator();
        while (iter.hasNext()) {
            Viewer viewer = iter.next();
            viewer.saveState(list);
        }

        //-------------------------------------------------------------------
        //  Finally, write the whole shebang to the store.
        //-------------------------------------------------------------------
        store.writeRecords(window.getSubtitle(), list);
    }


    //===================================================================
}
