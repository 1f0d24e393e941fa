package mapper;

import app.dialog.InputDialog;
import java.io.IOException;
import java.util.LinkedList;

/**
 * This backend stores documents through a CachingAsciiHandler, and the user types names into a text
 * dialog instead of choosing a file.
 */
final class WebFileBackend extends FileBackend
{
    /**
     * Provide custom store: Web store.
     */
    WebFileBackend(MapFrame window) {
        // The super constructor calls the initialise override below, so the store is a
        // CachingAsciiHandler from the start.
        super(window);
    }
    
    @Override
    protected final void initialise() {
        setStore(new CachingAsciiHandler());
    }

    
    /** open the web store with the base name of the file 
     * @param fileName
     */
    @Override
    final void openForWriting(String fileName, String encoding) throws IOException {
        ((CachingAsciiHandler)getStore()).open(MapperUtil.baseName(fileName), encoding);
    }

    
    /**
     * Choose a fileName using the input dialog for name entry.
     * @param window
     * @param title
     * @param defaultFile Default name to present in the input dialog
     * @param mode FileDialog.LOAD, FileDialog.SAVE -- ignored here
     * @return The chosen name (just the file name).
     */
    @Override
    protected final String chooseFile(MapFrame window, String title, String defaultFile, 
        @SuppressWarnings("unused") int mode) {
        // The mode is ignored; one text dialog serves both load and save.
        InputDialog dialog = new InputDialog(window, title, "NameOfFile", true /*modal*/);
        dialog.buildDialog();
        // The "temp.bak" placeholder is never offered as a default name.
        if (defaultFile != null && !defaultFile.equalsIgnoreCase("temp.bak"))
            dialog.setText(defaultFile);
        dialog.setVisible(true);
        
        // Method will block until user presses ok or cancel.  
        if (!dialog.getResult())
            return null;
        
        String result = dialog.getText();
        // An empty entry is treated like cancel, so callers return false.
        if (result == null || result.length() <= 0)
            return null;
        
        return result;
    }

    
    /** add the "web:" prefix. */
    @Override
    final String decorateName(String fileName) {
        // The "web:" prefix keeps web entries apart from local paths in the recent file list.
        return "web:" + fileName;
    }
    


    /** Save the document to the web.
     */
    @Override
    final synchronized void writeDocument(InfoDataManager canvas, LinkedList<Viewer> views){ 
        // The store must be filled before close. The name is read through getFileName because the
        // field is private to FileBackend.
        writeAll(canvas, getStore(), views);

        // Must be done after writeAll.
        ((CachingAsciiHandler)getStore()).close();
        // refresh recent files
        updateRecentFiles(getFileName());
    }
    
}
