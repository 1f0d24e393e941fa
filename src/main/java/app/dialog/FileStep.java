/*
 * First step of the bookmark import wizard: it shows a status area, a path field filled with an
 * auto-detected bookmarks path, and Browse and Confirm buttons. Browse puts the chosen file's path
 * into pathField and then asks the wizard to check the bookmark file; Confirm asks for the same
 * check without changing the path. getPath and setStatus expose the entered path and the status
 * text to the wizard.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import mapper.Messages;

/** 1st step in bookmark import, provides browse and manual file  */

final class FileStep extends WizardStep {
     private JTextArea statusArea;
    /**
     * Package access because BrowseListener writes the chosen path straight into this field.
     */
    JTextField pathField;
    /** Constructs the file entry panel for importing bookmarks.
  * this panel allow file choice and auto detection of the bookmarks file  */
    FileStep(ImportBookmarksDialog dlg) { super(dlg);
       // The detected location only seeds the field; the user can still overwrite it by typing or
       // browsing.
       final String path = new FirefoxBookmarks().locate();
       setBorder(new TitledBorder(
         new BevelBorder(BevelBorder.RAISED), Messages.get("Step1")));
         final JPanel controlPanel = new JPanel();
	     controlPanel.setLayout(new BorderLayout());
	     controlPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
	     final JPanel editPanel = new JPanel();
	     editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.Y_AXIS));
	     // wizard is the inherited field assigned by super(dlg), so it is already set here; the
	     // initial text remains until setStatus replaces it.
	     statusArea = wizard.createMessageArea("hello");
	     editPanel.add(statusArea);
	     pathField = new JTextField(path);
	     // The wizard itself receives the key events typed into the path field.
	     pathField.addKeyListener(wizard);
	     editPanel.add(pathField);
	     controlPanel.add(editPanel, BorderLayout.CENTER);
	 	 final JPanel buttonPanel = new JPanel();
	    final JButton browseBtn = new JButton(Messages.get("Browse"));
		 browseBtn.addActionListener(new BrowseListener(this, wizard));
		 browseBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		 buttonPanel.add(browseBtn);
		 final JButton confirm = new JButton(Messages.get("Confirm"));
		 confirm.addActionListener(new ConfirmListener(this));
		 confirm.setAlignmentX(Component.LEFT_ALIGNMENT);
		 buttonPanel.add(confirm);
		 controlPanel.add(buttonPanel, BorderLayout.SOUTH);
	     add(controlPanel);
        }
    protected final String getPath() {
       return pathField.getText(); }
    /** Sets the message at the top of the top panel. */
    final void setStatus(String text) {
      statusArea.setText(text); }
   }
