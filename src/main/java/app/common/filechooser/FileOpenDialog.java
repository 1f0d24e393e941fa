package app.common.filechooser;

import java.awt.FileDialog;

import mapper.MapFrame;
import mapper.Messages;

/**
 * Modal dialog that lets the user pick one file to open.
 */
public class FileOpenDialog extends FileDialog {
    private static final long serialVersionUID = 0L;

    public FileOpenDialog(MapFrame owner) {
        super(owner, Messages.get("SearchFiles"), FileDialog.LOAD);
    }

    /** Directory and name of the chosen file, or null when the dialog was cancelled. */
    public String getSelectedFile() {
        if (getFile() == null)
            return null;
        return getDirectory() + getFile();
    }
}
