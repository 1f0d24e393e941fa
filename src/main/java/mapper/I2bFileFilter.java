/*
 * Accepts a name in a file dialog only when it ends with .i2b or .bak, ignoring case; the
 * directory and the handler given to the constructor are not used.
 */
package mapper;

import java.io.File;
import java.io.FilenameFilter;

//-----------------------------------------------------------------------
//  Class to recognize mapper files (*.i2b, *.bak).
//-----------------------------------------------------------------------
final class I2bFileFilter implements FilenameFilter {
    I2bFileFilter(@SuppressWarnings("unused") BaseFileHandler backEnd) {
    }

    @Override
    public final boolean accept(@SuppressWarnings("unused") File dir, String name) {
        name = name.toUpperCase().toLowerCase();
        if (!name.endsWith(".i2b") && !name.endsWith(".bak"))
            return false;
        return true;

    }
}
