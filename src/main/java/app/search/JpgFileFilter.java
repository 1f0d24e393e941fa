/*
 * Accepts only file names ending in ".jpg", in any letter case, for the export file dialog. The
 * constructor does not keep the exporter it is given.
 */
package app.search;

import java.io.File;
import java.io.FilenameFilter;

final class JpgFileFilter implements FilenameFilter {
    JpgFileFilter(GraphicExporter graphicExporter) {
    }

    @Override
    public final boolean accept(File arg0, String filename) {
        if (filename.toLowerCase().endsWith(".jpg")) {
            return true;
        } else {
            return false;
        }
    }
}
