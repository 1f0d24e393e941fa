package app.dialog;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only .i2b_templ template files for the import wizard's template list.
 * 
 */
final class TemplateFileFilter implements FilenameFilter {

    /**
     * Constructor for TemplateFileFilter
     * 
     * @param wizard
     *            not used
     */
    TemplateFileFilter(ImportWizard wizard) {
    }

    /**
     * @see java.io.FilenameFilter#accept(File, String)
     * @param directory
     *            not used
     * @param name
     *            the filename (without path)
     * @return true if this template file is accepted
     */
    @Override
    public final boolean accept(File directory, String name) {
        // The extension match ignores case, so ".I2B_TEMPL" is accepted too; the directory
        // argument is ignored.
        return name.toLowerCase().endsWith(".i2b_templ");
    }
}
