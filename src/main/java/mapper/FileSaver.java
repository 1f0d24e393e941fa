/*
 * Builds a map from holder name to a list of that name, a dimension label and the holder's value
 * for that label, using only holders enabled in the view. The map is then re-sorted by holder
 * name. Separately, saveFile writes the report dialog's text to a file the user picks in a save
 * dialog.
 */
package mapper;

import app.dialog.ReportDialog;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * class for storing files
 */
public final class FileSaver {
    private Map entries;
    private ReportDialog editor;

    public FileSaver(Dialog app, MapFrame mapFrame, HolderList models) {
        editor = (ReportDialog) app;
        entries = new HashMap();
        Iterator it = mapFrame.getDimensions().getDimensions().iterator();
        while (it.hasNext()) {
            DimDesc dimDesc = (DimDesc) it.next();
            Iterator itt = models.iterator();
            while (itt.hasNext()) {
                List fields = new LinkedList();
                InfoViewHolder holder = (InfoViewHolder) itt.next();
				
                String label = dimDesc.getLabel();
                if (!holder.isEnabledInView())
                    continue;

                fields.add(holder.getInfoDataName());
                fields.add(label);
                fields.add(holder.getItemAttribute(label));
                // The map is keyed by holder name only, so when there are several dimensions, each
                // later dimension replaces the earlier entry for the same holder.
                entries.put(holder.getInfoDataName(), fields);
            }
        }
        // Copying into a TreeMap orders the entries by holder name.
        entries = new TreeMap(entries);
    }

    public final String saveFile(Frame mf, String title) {
        FileDialog fd = new FileDialog(mf, title, FileDialog.SAVE);
		
        fd.setFile(title);
        fd.setLocation(mf.getLocation().x + 30, mf.getLocation().y + 30);
        fd.setVisible(true);
        // A null file name means the dialog was cancelled, so nothing is written and null is
        // returned.
        if (fd.getFile() == null) {
            return null;
        }
		
        String filename =
                new StringBuilder()
                        .append(fd.getDirectory())
                        .append(fd.getFile())
                        .toString();
        if (filename != null && filename.length() > 0) {
            // Try-with-resources closes both writers. A write failure is only printed to standard
            // error, and the chosen path is still returned.
            try (FileWriter fileWriter = new FileWriter(filename);
                    BufferedWriter bw = new BufferedWriter(fileWriter)) {
                bw.write(editor.getTextArea().getText());
            } catch (Exception exc) {
                System.err.println(exc.toString());
            }
        }
        return filename;
    }
}
