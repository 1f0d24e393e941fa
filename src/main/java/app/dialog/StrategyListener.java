package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Responds to the user choosing another import strategy.  */
final class StrategyListener implements ActionListener {
   private ImportBookmarksDialog wizard;
   StrategyListener(StrategyStep panel, ImportBookmarksDialog wizard) {
       this.wizard = wizard; }
   /**
    * Any strategy change refreshes the project information; the panel argument is not kept.
    */
   public final void actionPerformed(ActionEvent e) {
	   "Needs more doing to it!".concat(String.valueOf(e));
       wizard.refreshProjectInfo(); } }
