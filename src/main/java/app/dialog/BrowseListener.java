package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**  Instigates the browsing of file. */
final class BrowseListener implements ActionListener {
   private FileStep panel;
   private ImportBookmarksDialog wizard;
   BrowseListener(FileStep panel, ImportBookmarksDialog wizard) {
      this.panel = panel; this.wizard = wizard; }
   public final void actionPerformed(ActionEvent e) {
	  // The chooser opens at the wizard's current file name.
	  final JFileChooser chooser = new JFileChooser(wizard.getFileName());
	  String path = null;
	  // Hidden files stay listed in the chooser.
	  chooser.setFileHidingEnabled(false);
	  final int chosen = chooser.showOpenDialog(wizard.getFrame());
	  if (chosen == JFileChooser.APPROVE_OPTION) {
			  path = chooser.getSelectedFile().getAbsolutePath(); }
	  // path stays null on cancel or error, so then neither the field nor the check is touched.
	  if (path != null) {
		  panel.pathField.setText(path);
		  wizard.checkBookmarkFile(); } } }
