package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /** Instigates the update when the 'Confirm' button is pressed.  */
final class ConfirmListener implements ActionListener {
    private FileStep panel;
    ConfirmListener(FileStep panel) {
       this.panel = panel; }
 /**
  * No path is passed along; the check relies on state the wizard already holds.
  */
 public final void actionPerformed(ActionEvent e) {
     panel.wizard.checkBookmarkFile(); } }
